package shared

import android.app.Activity

interface PermissionResultListener {
    fun onPermissionResult(activity: Activity, permission: String, granted: Boolean)
}
