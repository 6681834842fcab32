package dralalio.launcher.notification

import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import b.ChangelogStore
import dralalio.launcher.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class OwnNotificationDismissedReceiverTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val morningMode = "dralalio.launcher.key.MORNING_MODE_ACTIVE"

    private fun send(action: String?) {
        app.sendBroadcast(Intent().setAction(action).setClass(app, OwnNotificationDismissedReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun changelogSeen() = GlobalContext.get().get<ChangelogStore>().preferences
            .getInt("dralalio.launcher.key.CHANGELOG_VERSION_CODE", 0)

    @Test
    fun dismissedChangelogNotificationMarksVersion1102Seen() {
        send("changelog_notification_dismissed")
        assertEquals(1102, changelogSeen())
    }

    @Test
    fun morningModeActionDeactivatesItAndOtherActionsDoNothing() {
        val prefs = GlobalContext.get().get<SharedPreferences>()
        prefs.edit().putBoolean(morningMode, true).commit()
        send("something_else")
        send(null)
        assertTrue(prefs.getBoolean(morningMode, false))
        assertEquals(0, changelogSeen())
        send("deactivate_morning_mode")
        assertFalse(prefs.getBoolean(morningMode, true))
    }
}
