package common

import android.os.Bundle
import android.util.Log

object AppLog {
    @JvmStatic
    fun info(msg: String) {
        Log.i("Niagarald", msg)
    }
}

object CrashReporter {
    // Records a non-fatal error
    @JvmStatic
    fun report(e: Throwable) {
        Log.e("CrashReporter", "Non-fatal error", e)
    }
}

interface AnalyticsTracker {
    fun logEvent(params: Bundle, name: String)
}

class AnalyticsLogger : AnalyticsTracker {
    override fun logEvent(params: Bundle, name: String) {
        Log.i("Analytics", "$name $params")
    }
}
