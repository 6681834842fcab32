package b;

import java.util.ArrayList;

public final class ListenerList<T> {
    public final ArrayList<T> items = new ArrayList<>();

    public final void add(T listener) {
        items.add(listener);
    }

    public final void addListener(T listener) {
        items.add(listener);
    }

    public final void register(T listener) {
        items.add(listener);
    }

    public final void unregister(Object listener) {
        items.remove(listener);
    }

    public final void remove(Object listener) {
        items.remove(listener);
    }
}
