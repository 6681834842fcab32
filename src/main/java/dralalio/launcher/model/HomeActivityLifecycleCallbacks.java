/*
 * Lets coroutines suspend until an observed lifecycle owner starts. Listeners in a shared list get
 * onForeground when any owner reaches ON_START. They get onBackground only when the owner whose
 * hash was recorded at the last start reaches ON_STOP, so a stop from an older activity instance
 * is ignored. awaitForeground adds a listener that wraps a cancellable continuation, and it
 * attaches a cancellation handler built with that same listener.
 */
package dralalio.launcher.model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import b.CancelHandler;
import b.ContinuationForegroundListener;
import b.ForegroundListener;
import b.ListenerList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuationImpl;

import java.util.ArrayList;

public final class HomeActivityLifecycleCallbacks implements LifecycleEventObserver {
    /**
     * hashCode of the owner that most recently sent ON_START, compared on ON_STOP; it stays zero
     * until the first start.
     */
    public int activityHash;
    public final ListenerList listeners = new ListenerList();

    public final Object awaitForeground(Continuation continuation) {
        // Wraps the caller's intercepted continuation so the listener can resume the suspended
        // coroutine later.
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuationImpl.initCancellability();
        ContinuationForegroundListener continuationForegroundListener = new ContinuationForegroundListener(this, cancellableContinuationImpl);
        this.listeners.add(continuationForegroundListener);
        // Runs if the waiting coroutine is cancelled; it is given this object, the value 15 and
        // the registered listener.
        cancellableContinuationImpl.invokeOnCancellation(new CancelHandler(this, 15, continuationForegroundListener));
        Object result = cancellableContinuationImpl.getResult();
        // COROUTINE_SUSPENDED goes back to the caller while the coroutine is still waiting.
        // Otherwise it has already resumed, and Unit is the result.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {
        // Lifecycle.Event ordinals: 1 is ON_START and 4 is ON_STOP; every other event is ignored.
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
                // Example: a new activity starts and records its hash before the old one stops.
                // The old one's ON_STOP then carries a different hash and notifies no one.
                if (lifecycleOwner.hashCode() != this.activityHash) {
                    return;
                }
                ArrayList items = listenerList2.items;
                if (!items.isEmpty()) {
                    // Listeners get onBackground in the same newest-first order as on start.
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
