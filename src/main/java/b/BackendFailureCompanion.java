package b;

public final class BackendFailureCompanion {
}
