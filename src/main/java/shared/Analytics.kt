package shared

import android.util.Log

class Analytics {
    fun logEvent(name: String) {
        Log.i("Analytics", name)
    }
}
