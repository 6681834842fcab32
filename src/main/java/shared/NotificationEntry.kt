package shared

import android.app.Notification
import android.content.Context
import android.service.notification.StatusBarNotification
import android.text.TextUtils

class NotificationEntry(private val context: Context, val sbn: StatusBarNotification, val ranking: RankingInfo) {
    val key: String = sbn.key
    val keyHash = key.hashCode()
    val groupKey: String? = sbn.groupKey
    val isGroupSummary = sbn.notification.flags and Notification.FLAG_GROUP_SUMMARY != 0
    val packageUserKey = PackageUserKey(sbn.packageName, sbn.user)
    var removalReason: Int? = null
    var removalTime = 0L
    var title: CharSequence? = null
        private set
    var text: CharSequence? = null
        private set

    init {
        reload()
    }

    constructor(entry: NotificationEntry, ranking: RankingInfo) : this(entry.context, entry.sbn, ranking)

    /** Re-reads the notification's content; true when it changed. */
    fun reload(): Boolean {
        val extras = sbn.notification.extras
        val newTitle = extras.getCharSequence(Notification.EXTRA_TITLE)
        val newText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT) ?: extras.getCharSequence(Notification.EXTRA_TEXT)
        if (TextUtils.equals(newTitle, title) && TextUtils.equals(newText, text)) {
            return false
        }
        title = newTitle
        text = newText
        return true
    }
}
