package b

import dralalio.launcher.model.HomeActivityLifecycleCallbacks
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ContinuationForegroundListener(
    private val owner: HomeActivityLifecycleCallbacks,
    private val continuation: CancellableContinuation<Unit>
) : ForegroundListener {
    override fun onForeground() {
        owner.listeners.remove(this)
        if (continuation.isActive) continuation.resume(Unit)
    }

    override fun onBackground() {}
}
