package b;

import java.util.ArrayList;

public final class ListenerList<T> {
    public final ArrayList<T> items = new ArrayList<>();

    public final void add(T listener) {
        items.add(listener);
    }

    public final void remove(Object listener) {
        items.remove(listener);
    }

    // Calls the action on every listener, the most recently added first
    public final void dispatch(kotlin.jvm.functions.Function1<? super T, kotlin.Unit> action) {
        for (int i = items.size() - 1; i >= 0; i--) {
            action.invoke(items.get(i));
        }
    }
}
