package b;

public final class TextSection extends Section {
    public String text;

    public TextSection(String text) {
        this.text = text;
    }
}
