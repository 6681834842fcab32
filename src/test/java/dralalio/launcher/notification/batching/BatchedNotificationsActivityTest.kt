package dralalio.launcher.notification.batching

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.SharedPreferences
import android.os.Process
import android.service.notification.NotificationListenerService.Ranking
import android.service.notification.NotificationListenerService.RankingMap
import android.service.notification.StatusBarNotification
import android.widget.TextView
import dralalio.launcher.AppTest
import dralalio.launcher.notification.NotificationListener
import dralalio.launcher.settle
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

class BatchedNotificationsActivityTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun dropListener() {
        NotificationListener.instance = null
    }

    private fun screen() = Robolectric.buildActivity(BatchedNotificationsActivity::class.java).setup().get()

    @Test
    fun withTheListenerConnectedTheScreenShowsTheHeldNotifications() {
        val listener = Robolectric.buildService(NotificationListener::class.java).create().get()
        listener.onListenerConnected()
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        GlobalContext.get().get<SharedPreferences>().edit().putBoolean("dralalio.launcher.key.NOTIFICATION_BATCHING_ENABLED", true)
                .putBoolean("dralalio.launcher.key.BATCH_SILENT_NOTIFICATIONS", true).commit()
        val n = Notification.Builder(app, "c").setContentTitle("Lunch").setContentText("at noon").build()
        val sbn = StatusBarNotification("com.chat", "com.chat", 1, null, 10001, 0, 0, n, Process.myUserHandle(), 1L)
        val ranking = Ranking().also {
            ReflectionHelpers.setField(it, "mKey", sbn.key)
            ReflectionHelpers.setField(it, "mImportance", NotificationManager.IMPORTANCE_LOW)
        }
        listener.onNotificationPosted(sbn, RankingMap(arrayOf(ranking)))
        val screen = screen()
        settle { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("1 notification", shadowOf(dialog).title.toString())
        assertEquals("Lunch: at noon", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withoutAConnectedListenerTheScreenFinishes() {
        assertTrue(screen().isFinishing)
    }
}
