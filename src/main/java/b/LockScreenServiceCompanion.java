package b;

public final class LockScreenServiceCompanion {
}
