package b;

public interface ForegroundListener {
    void onForeground();

    void onBackground();
}
