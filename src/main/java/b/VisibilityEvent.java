package b;

// A change of the system bars' visibility, kept in the activity's list of events
public final class VisibilityEvent {
    public final int visibility;
    private final int id;

    public VisibilityEvent(int visibility, int id) {
        this.visibility = visibility;
        this.id = id;
    }
}
