package b;

import org.koin.core.Koin;

public final class StartedEvent {
    public final long elapsedMillis;
    public final String label;

    public StartedEvent(Koin koin, long elapsedMillis, String label) {
        this.elapsedMillis = elapsedMillis;
        this.label = label;
    }

    @Override
    public String toString() {
        return label + " in " + elapsedMillis + " ms";
    }
}
