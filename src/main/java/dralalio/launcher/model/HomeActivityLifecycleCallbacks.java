package dralalio.launcher.model;

import b.CancelHandler;
import b.ContinuationForegroundListener;
import b.ContinuationHandle;
import b.ContinuationUtils;
import b.CoroutineMarkers;
import b.ForegroundListener;
import b.LifecycleEvent;
import b.LifecycleEventListener;
import b.LifecycleHost;
import b.ListenerList;
import b.ResumableContinuation;
import b.UnitValue;

import java.util.ArrayList;

public final class HomeActivityLifecycleCallbacks implements LifecycleEventListener {
    public int activityHash;
    public final ListenerList listeners = new ListenerList();

    public final Object awaitForeground(ContinuationHandle continuation) {
        ResumableContinuation cancellableContinuationImpl = new ResumableContinuation(1, ContinuationUtils.intercepted(continuation));
        cancellableContinuationImpl.initCancellability();
        ContinuationForegroundListener continuationForegroundListener = new ContinuationForegroundListener(this, cancellableContinuationImpl);
        this.listeners.addListener(continuationForegroundListener);
        cancellableContinuationImpl.invokeOnCancellation(new CancelHandler(this, 15, continuationForegroundListener));
        Object result = cancellableContinuationImpl.getResult();
        if (result == CoroutineMarkers.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final void onLifecycleEvent(LifecycleHost lifecycleOwner, LifecycleEvent lifecycleEvent) {
        int ordinal = lifecycleEvent.ordinal();
        ListenerList listenerList2 = this.listeners;
        switch (ordinal) {
            case 1: {
                this.activityHash = lifecycleOwner.hashCode();
                ArrayList items = listenerList2.items;
                if (!items.isEmpty()) {
                    // Listeners are notified from the most recently added one
                    for (int index = items.size() - 1; index >= 0; index--) {
                        ((ForegroundListener) items.get(index)).onForeground();
                    }
                }
                return;
            }
            case 4: {
                if (lifecycleOwner.hashCode() != this.activityHash) {
                    return;
                }
                ArrayList items = listenerList2.items;
                if (!items.isEmpty()) {
                    for (int index = items.size() - 1; index >= 0; index--) {
                        ((ForegroundListener) items.get(index)).onBackground();
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
