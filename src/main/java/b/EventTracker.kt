package b

import android.util.Log

// The app's analytics events
class EventTracker {
    val events = ArrayList<String>()

    fun track(name: String) {
        events.add(name)
        Log.i("EventTracker", name)
    }
}

object EventTracking {
    @JvmStatic
    fun track(tracker: EventTracker, name: String) = tracker.track(name)
}
