package dralalio.launcher.notification

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.Looper
import android.os.Process
import android.service.notification.NotificationListenerService
import android.service.notification.NotificationListenerService.Ranking
import android.service.notification.NotificationListenerService.RankingMap
import android.service.notification.StatusBarNotification
import android.widget.TextView
import core.NotificationModel
import dralalio.launcher.AppTest
import dralalio.launcher.ui.HomeActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNotificationListenerService
import org.robolectric.util.ReflectionHelpers
import shared.*

private fun rankings(vararg ranks: Pair<String, Int>) = RankingMap(ranks.map { (key, importance) ->
    Ranking().also { ReflectionHelpers.setField(it, "mKey", key); ReflectionHelpers.setField(it, "mImportance", importance) }
}.toTypedArray())

// Android ranks every active notification; Robolectric's own shadow answers an empty map
@Implements(NotificationListenerService::class)
class RankedListenerShadow : ShadowNotificationListenerService() {
    @Implementation
    public override fun getCurrentRanking(): RankingMap =
            rankings(*getActiveNotifications(null, 0).map { it.key to NotificationManager.IMPORTANCE_DEFAULT }.toTypedArray())
}

class NotificationListenerTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs: SharedPreferences get() = GlobalContext.get().get()
    private val home = ComponentName("org.example.notes", "org.example.notes.Main").let {
        shadowOf(app.packageManager).addActivityIfNotPresent(it)
        shadowOf(app.packageManager).addIntentFilterForActivity(it, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        Robolectric.buildActivity(HomeActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get()
    }
    private val session = NotificationListener.activeSession as NotificationModel
    private val service = Robolectric.buildService(NotificationListener::class.java).create()
    private val listener = service.get()

    @After
    fun detach() {
        NotificationListener.activeSession = null
    }

    private fun sbn(id: Int, pkg: String = "com.chat", group: String? = null, token: MediaSession.Token? = null): StatusBarNotification {
        val n = Notification.Builder(app, "c").setContentTitle("t$id").setGroup(group).build()
        token?.let { n.extras.putParcelable(Notification.EXTRA_MEDIA_SESSION, it) }
        return StatusBarNotification(pkg, pkg, id, null, 10001, 0, 0, n, Process.myUserHandle(), 1L)
    }

    private fun entries(pkg: String) = session.store!!.getGroup(PackageUserKey(pkg, Process.myUserHandle()))?.entries.orEmpty()

    private fun post(sbn: StatusBarNotification, importance: Int = 3) = listener.onNotificationPosted(sbn, rankings(sbn.key to importance))

    private fun player(): MediaController = MediaSession(app, "player").controller.also {
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(it)
    }

    private fun batching(on: Boolean) = prefs.edit().putBoolean("dralalio.launcher.key.NOTIFICATION_BATCHING_ENABLED", on)
            .putBoolean("dralalio.launcher.key.BATCH_SILENT_NOTIFICATIONS", on).commit()

    private fun summaries() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    @Config(shadows = [RankedListenerShadow::class])
    fun connectedListenerLoadsActiveNotificationsAndReportsToTheHomeSession() {
        val player = player()
        Shadow.extract<ShadowNotificationListenerService>(listener).apply {
            addActiveNotification(sbn(1))
            addActiveNotification(sbn(2, "com.music", token = player.sessionToken))
        }
        listener.onListenerConnected()
        assertSame(listener, NotificationListener.instance?.get())
        assertEquals(listOf(player), listener.sessionTracker.controllers)
        assertEquals(3, entries("com.chat").single().ranking.importance)
        assertEquals(1, entries("com.music").size)
        assertTrue(session.listenerConnected)
        assertSame(player, session.mediaController)
    }

    @Test
    fun postedNotificationMarksItsAppOnTheHomeScreenAndItsRemovalClearsTheMark() {
        listener.onListenerConnected()
        val row = { shadowOf(Looper.getMainLooper()).idle(); (home.workspace.recyclerView.getChildAt(0) as TextView).text.toString() }
        val label = row()
        val notification = sbn(1, "org.example.notes")
        post(notification)
        assertEquals("$label •", row())
        listener.onNotificationRemoved(notification, rankings(), NotificationListenerService.REASON_CANCEL)
        assertEquals(label, row())
    }

    @Test
    fun postedNotificationIsStoredOrWhileBatchingTakenByTheBatcher() {
        listener.onListenerConnected()
        post(sbn(1))
        assertEquals("t1", entries("com.chat").single().title)
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        batching(true)
        post(sbn(2, "com.news"), NotificationManager.IMPORTANCE_LOW)
        val canceled = sbn(3, "com.news")
        post(canceled, NotificationManager.IMPORTANCE_LOW)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(entries("com.news").isEmpty())
        listener.onNotificationRemoved(canceled, rankings(), NotificationListenerService.REASON_APP_CANCEL)
        assertEquals("1 notification", summaries().single().extras.getString(Notification.EXTRA_TITLE))
        batching(false)
        assertNull(listener.batcher)
        assertEquals(1, entries("com.news").size)
        assertTrue(summaries().isEmpty())
    }

    @Test
    fun batchingNeedsPostPermissionAndSummaryApps() {
        listener.onListenerConnected()
        prefs.edit().putBoolean("dralalio.launcher.key.NOTIFICATION_BATCHING_ENABLED", true).commit()
        assertNull(listener.batcher)
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        GlobalContext.get().get<PermissionManager>().onPermissionResult(Activity(), POST_NOTIFICATIONS, true)
        assertNull(listener.batcher)
        GlobalContext.get().get<SummaryController>().setPackages(listOf("com.chat"))
        assertNotNull(listener.batcher)
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "notification_summary_enabled" })
        post(sbn(1))
        assertTrue(entries("com.chat").isEmpty())
    }

    @Test
    fun removedNotificationKeepsItsReasonLeavesItsGroupAndSiblingsReload() {
        val player = player()
        listener.onListenerConnected()
        val removed = sbn(1, group = "g", token = player.sessionToken)
        val sibling = sbn(2, group = "g")
        post(removed)
        post(sibling)
        val (entry, other) = entries("com.chat")
        assertSame(player, session.mediaController)
        sibling.notification.extras.putCharSequence(Notification.EXTRA_TITLE, "2 new")
        listener.onNotificationRemoved(removed, rankings(), NotificationListenerService.REASON_CANCEL)
        assertEquals(NotificationListenerService.REASON_CANCEL, entry.removalReason)
        assertTrue(entry.removalTime > 0)
        assertEquals(listOf(other), entries("com.chat"))
        assertNull(session.mediaController)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (other.title == "2 new") break
            Thread.sleep(10)
        }
        assertEquals("2 new", other.title)
        listener.onNotificationRemoved(sibling, rankings(), 999)
        assertEquals(0, other.removalReason)
    }

    @Test
    fun rankingUpdateRepostsOnlyTheEntriesWhoseRankingChanged() {
        listener.onListenerConnected()
        post(sbn(1))
        post(sbn(2))
        val (kept, changed) = entries("com.chat")
        listener.onNotificationRankingUpdate(rankings(kept.key to 3, changed.key to 1))
        val (first, second) = entries("com.chat")
        assertSame(kept, first)
        assertEquals(1, second.ranking.importance)
    }

    @Test
    fun disconnectClearsTheStoreAndTrackerAndDestroyUnregisters() {
        val player = player()
        listener.onListenerConnected()
        post(sbn(1, token = player.sessionToken))
        listener.onListenerDisconnected()
        assertTrue(session.store!!.groups.isEmpty())
        assertTrue(listener.sessionTracker.controllers.isEmpty())
        assertNull(session.mediaController)
        assertNull(NotificationListener.instance)
        listener.onListenerConnected()
        service.destroy()
        assertEquals(1, Shadow.extract<ShadowNotificationListenerService>(listener).unbindRequestCount)
        assertFalse(listener in GlobalContext.get().get<SummaryController>().observers)
        assertTrue(GlobalContext.get().get<PermissionManager>().listeners.items.isEmpty())
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        batching(true)
        assertNull(listener.batcher)
    }
}
