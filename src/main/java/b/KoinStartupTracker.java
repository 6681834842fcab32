package b;

public final class KoinStartupTracker {
    private static final KoinStartupTracker INSTANCE = new KoinStartupTracker();
    public final StartupStats stats = new StartupStats();

    public static KoinStartupTracker getInstance() {
        return INSTANCE;
    }
}
