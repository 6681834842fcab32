package b

import dralalio.launcher.ui.ImmersiveActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

// Hides the system bars again a while after they were shown
class AutoHideCoroutine(private val activity: ImmersiveActivity, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000)
        activity.applySystemUiVisibility(true, false)
    }
}
