package shared

import android.util.Log

object Logging {
    fun logEvent(analytics: Analytics, name: String) {
        analytics.logEvent(name)
    }

    fun logException(e: Throwable) {
        Log.e("Logging", "unexpected failure", e)
    }
}
