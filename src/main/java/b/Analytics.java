package b;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;

public final class Analytics {
    // Cancels the scope (an activity's, on destroy); mask bit 1 leaves the cause out
    public static void cancel(CoroutineScope scope, CancellationException cause, boolean unused, Object marker, int mask) {
        CoroutineScopeKt.cancel(scope, (mask & 1) != 0 ? null : cause);
    }
}
