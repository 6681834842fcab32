package b;

import org.koin.core.Koin;

public final class StartupStats {
    public final long startTimeMillis = System.currentTimeMillis();
    public Koin koin;
}
