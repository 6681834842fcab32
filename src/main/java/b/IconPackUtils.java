package b;

public final class IconPackUtils {
    public static final IconPackUtils Companion = new IconPackUtils();
}
