package dralalio.launcher

import android.os.Looper
import org.robolectric.Shadows.shadowOf

// Runs the main looper until the condition holds, while background work finishes
fun settle(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition() || System.currentTimeMillis() > end) return
        Thread.sleep(10)
    }
}
