package b;

public abstract class Section {
}
