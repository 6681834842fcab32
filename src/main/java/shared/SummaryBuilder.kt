package shared

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import dralalio.launcher.R

/** Builds the notification that stands for the batched notifications and opens them. */
class SummaryBuilder(private val context: Context) {
    fun build(channelId: String, count: Int, labels: List<CharSequence>, icon: Icon?, time: Long, alert: Boolean): Notification {
        val intent = Intent().setClassName(context, "dralalio.launcher.notification.batching.BatchedNotificationsActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return Notification.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setLargeIcon(icon)
                .setContentTitle(context.resources.getQuantityString(R.plurals.notification_summary_title, count, count))
                .setContentText(labels.joinToString(", "))
                .setWhen(time)
                .setOnlyAlertOnce(!alert)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .build()
    }

    companion object {
        const val CHANNEL_ID = "notification_summary"
        const val NOTIFICATION_ID = 1
    }
}
