package b

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

interface ActivityEvents

// Keeps the app's live themed activities and hands theme events to them
class ActivityEventsImpl(context: Context, private val scope: AppScope) : ActivityEvents, Application.ActivityLifecycleCallbacks {
    val activities = ListenerList<ThemeActivity>()
    private var resumed: WeakReference<ThemeActivity>? = null
    private val waiting = ArrayList<CancellableContinuation<WeakReference<ThemeActivity>>>()

    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    // Tells the activities that the palette or the dark-text mode changed
    fun dispatch(scope: CoroutineScope) {
        scope.launch {
            for (activity in activities.items.reversed()) {
                activity.onThemeChanged()
            }
        }
    }

    // Runs a one-shot action on each live activity
    fun post(action: suspend (ThemeActivity) -> Unit) {
        scope.launch {
            for (activity in activities.items.reversed()) {
                action(activity)
            }
        }
    }

    // The resumed activity, waiting for one if none is
    suspend fun awaitActivity(): WeakReference<ThemeActivity> {
        val current = resumed
        if (current?.get() != null) return current
        return suspendCancellableCoroutine { waiting.add(it) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is ThemeActivity) activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity !is ThemeActivity) return
        val reference = WeakReference(activity)
        resumed = reference
        val continuations = ArrayList(waiting)
        waiting.clear()
        for (continuation in continuations) {
            if (continuation.isActive) continuation.resume(reference)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumed?.get() === activity) resumed = null
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

// Recreates an activity so that a new tint style applies
class PaletteChangeAction(continuation: Continuation<*>?) : suspend (ThemeActivity) -> Unit {
    override suspend fun invoke(activity: ThemeActivity) {
        activity.reloadTheme()
    }
}
