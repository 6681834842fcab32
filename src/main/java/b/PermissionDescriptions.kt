package b

import android.content.Context
import dralalio.launcher.R

// What the app uses each permission group for
class PermissionDescriptions(private val context: Context) {
    fun getGroupDescription(group: String): CharSequence = context.getText(
        when (group) {
            "android.permission-group.CONTACTS" -> R.string.permission_usage_contacts
            "android.permission-group.CALENDAR" -> R.string.permission_usage_calendar
            "android.permission-group.LOCATION" -> R.string.permission_usage_location
            "android.permission-group.NOTIFICATIONS" -> R.string.permission_usage_notifications
            "android.permission-group.READ_MEDIA_VISUAL", "android.permission-group.STORAGE" -> R.string.permission_usage_media
            else -> R.string.permission_usage_other
        }
    )
}
