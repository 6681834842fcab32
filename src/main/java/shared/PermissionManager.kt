package shared

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import b.ListenerList

class PermissionManager(private val context: Context) {
    val listeners = ListenerList<PermissionResultListener>()

    fun isGranted(permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Called by the activity that asked for [permission]. */
    fun onPermissionResult(activity: Activity, permission: String, granted: Boolean) {
        for (i in listeners.items.indices.reversed()) {
            listeners.items[i].onPermissionResult(activity, permission, granted)
        }
    }
}
