package b;

public final class ReceiverCompanion {
}
