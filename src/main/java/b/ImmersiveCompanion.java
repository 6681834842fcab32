package b;

public final class ImmersiveCompanion {
}
