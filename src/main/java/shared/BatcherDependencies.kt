package shared

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.Icon
import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope

class BatcherDependencies(
    context: Context,
    val scope: CoroutineScope,
    val preferences: SharedPreferences,
    val remoteFlags: RemoteFlags,
    val analytics: Analytics
) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val appsRepository: PackageManager = context.packageManager
    val iconLoader: (String) -> Icon? = { packageName ->
        try {
            val icon = appsRepository.getApplicationInfo(packageName, 0).icon
            if (icon != 0) Icon.createWithResource(packageName, icon) else null
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
    val summaryBuilder = SummaryBuilder(context)
    /** Makes sure the summary's channel exists and returns its id. */
    val channelManager: () -> String = {
        notificationManager.createNotificationChannel(NotificationChannel(SummaryBuilder.CHANNEL_ID,
                context.getString(R.string.notification_summary_channel), NotificationManager.IMPORTANCE_DEFAULT))
        SummaryBuilder.CHANNEL_ID
    }
    val clock: () -> Long = System::currentTimeMillis
}
