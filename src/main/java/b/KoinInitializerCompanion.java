package b;

public final class KoinInitializerCompanion {
}
