package shared

import android.os.Build

object NotificationAccess {
    // from API 24 the listener's callbacks arrive on the main thread and requestUnbind exists
    val isEnabled: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    val needsPostPermission: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    // the batch summary is posted on its own notification channel
    val batchingSupported: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
