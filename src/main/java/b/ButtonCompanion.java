package b;

public final class ButtonCompanion {
}
