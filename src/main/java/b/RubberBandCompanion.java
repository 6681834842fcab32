package b;

public final class RubberBandCompanion {
}
