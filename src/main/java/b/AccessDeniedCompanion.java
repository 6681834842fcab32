package b;

public final class AccessDeniedCompanion {
}
