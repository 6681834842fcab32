package shared

import android.app.Notification
import android.app.NotificationManager
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.Icon
import dralalio.launcher.notification.NotificationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds the notifications of the summary group's apps (and silent ones, when the user asks for it)
 * out of the home screen and stands for them with one summary notification.
 */
class NotificationBatcher(
    private val listener: NotificationListener,
    private val allowNotify: Boolean,
    private val scope: CoroutineScope,
    private val preferences: SharedPreferences,
    private val notificationManager: NotificationManager,
    private val appsRepository: PackageManager,
    private val iconLoader: (String) -> Icon?,
    private val summaryBuilder: SummaryBuilder,
    private val channelManager: () -> String,
    private val remoteFlags: RemoteFlags,
    private val analytics: Analytics,
    private val clock: () -> Long
) {
    private val held = LinkedHashMap<String, NotificationEntry>()
    private var summaryJob: Job? = null
    private var stopped = false

    /** The notifications held for the summary, oldest first. */
    val heldEntries: Collection<NotificationEntry> get() = held.values

    /** True when [entry] is held for the summary instead of being shown. */
    fun handle(entry: NotificationEntry): Boolean {
        if (stopped || !isBatched(entry)) {
            return false
        }
        held.remove(entry.key)
        held[entry.key] = entry
        if (summaryJob?.isActive != true) {
            summaryJob = scope.launch { postSummary() }
        }
        return true
    }

    private fun isBatched(entry: NotificationEntry): Boolean {
        val sbn = entry.sbn
        if (sbn.packageName == listener.packageName || sbn.isOngoing) {
            return false
        }
        return sbn.packageName in listener.summaryGroup.packages ||
                (preferences.getBoolean("dralalio.launcher.key.BATCH_SILENT_NOTIFICATIONS", false) &&
                        entry.ranking.importance <= NotificationManager.IMPORTANCE_LOW)
    }

    private fun postSummary() {
        if (stopped || held.isEmpty() || remoteFlags.getBoolean("allow_notification_summary") == false) {
            return
        }
        val packages = held.values.map { it.sbn.packageName }.distinct()
        val labels = packages.map { packageName ->
            try {
                appsRepository.getApplicationLabel(appsRepository.getApplicationInfo(packageName, 0))
            } catch (e: PackageManager.NameNotFoundException) {
                packageName
            }
        }
        val summary: Notification = summaryBuilder.build(channelManager(), held.size, labels, iconLoader(packages.last()), clock(), allowNotify)
        notificationManager.notify(SummaryBuilder.NOTIFICATION_ID, summary)
    }

    /** Drops the held notification with [key] once its app cancels it, and counts the summary again. */
    fun remove(key: String) {
        if (held.remove(key) == null) return
        if (held.isEmpty()) notificationManager.cancel(SummaryBuilder.NOTIFICATION_ID) else postSummary()
    }

    /** Stops batching; with [restore] the held notifications go back to the home screen. */
    fun stop(restore: Boolean) {
        stopped = true
        summaryJob?.cancel()
        notificationManager.cancel(SummaryBuilder.NOTIFICATION_ID)
        if (restore) {
            for (entry in held.values) {
                listener.showNotification(entry)
            }
        }
        held.clear()
    }
}
