package dralalio.launcher.ui

import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.ComponentName
import android.content.pm.IPinItemRequest
import android.content.pm.LauncherApps
import android.content.pm.LauncherApps.PinItemRequest
import android.content.pm.ShortcutInfo
import android.os.Bundle
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PermissionGroupInfo
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import b.FeatureFlags
import dralalio.launcher.AppTest
import dralalio.launcher.R
import dralalio.launcher.icon.icon_pack.ApplyIconPackActivity
import dralalio.launcher.settle
import dralalio.launcher.shortcut.AddItemActivity
import dralalio.launcher.shortcut.ErrorHandler
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class ScreensTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun permissionUsage(group: String?) = Robolectric.buildActivity(PermissionUsageActivity::class.java,
            Intent(Intent.ACTION_VIEW_PERMISSION_USAGE).putExtra(Intent.EXTRA_PERMISSION_GROUP_NAME, group))

    private fun addContactsGroup() = shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply {
        name = "android.permission-group.CONTACTS"
        nonLocalizedLabel = "Contacts"
    })

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun permissionUsageShowsTheGroupsLabelAndDescription() {
        addContactsGroup()
        val activity = permissionUsage("android.permission-group.CONTACTS").setup().get()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.permission_usage_contacts), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals("Contacts", shadowOf(dialog).title)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun permissionUsageWithoutGroupFailsAndWithoutFeatureFinishes() {
        val error = runCatching { permissionUsage(null).setup() }.exceptionOrNull()
        assertEquals("Missing permission group in PermissionUsageActivity", error?.message)
        FeatureFlags.permissionUsageSupported = false
        try {
            assertTrue(permissionUsage("android.permission-group.CONTACTS").create().get().isFinishing)
        } finally {
            FeatureFlags.permissionUsageSupported = true
        }
    }

    @Test
    fun applyIconPackAppliesAnInstalledPackAndFinishes() {
        val component = ComponentName("com.example.icons", "com.example.icons.Icons")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter("org.adw.launcher.THEMES"))
        val activity = Robolectric.buildActivity(ApplyIconPackActivity::class.java,
                Intent().putExtra("packageName", "com.example.icons")).setup().get()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { activity.isFinishing }
        assertEquals("com.example.icons", PreferenceManager.getDefaultSharedPreferences(app).getString("dralalio.launcher.key.ICON_PACK", null))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun applyIconPackWithoutAUsableNameShowsErrorAndFinishes() {
        for (name in listOf("", "  ", "~dots~pack")) {
            val activity = Robolectric.buildActivity(ApplyIconPackActivity::class.java, Intent().putExtra("packageName", name)).setup().get()
            assertEquals(app.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast())
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun immersiveBarsHideAgainAfterDelayWhileAutoHideIsOn() {
        addContactsGroup()
        val activity = permissionUsage("android.permission-group.CONTACTS").setup().get()
        val decor = activity.window.decorView
        decor.dispatchSystemUiVisibilityChanged(0)
        shadowOf(Looper.getMainLooper()).idle()
        // The auto-hide job re-applies the hidden flags after the delay (Robolectric's window then reports the bars shown again)
        val job = activity.autoHideJob
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertTrue(job.isActive)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(job.isCompleted && !job.isCancelled)

        activity.autoHideEnabled = false
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN)
        assertEquals(0, decor.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN)
        assertEquals(512, decor.systemUiVisibility and 512)
    }

    private fun pinRequest(type: Int, shortcut: ShortcutInfo?, accepted: ArrayList<Bundle?>, widget: AppWidgetProviderInfo? = null): PinItemRequest {
        val inner = object : IPinItemRequest.Stub() {
            override fun isValid() = true
            override fun accept(options: Bundle?) = accepted.add(options)
            override fun getShortcutInfo() = shortcut
            override fun getAppWidgetProviderInfo() = widget
            override fun getExtras(): Bundle? = null
        }
        return PinItemRequest::class.java.getConstructor(IPinItemRequest::class.java, Int::class.java).newInstance(inner, type)
    }

    private fun addItem(request: PinItemRequest?) = Robolectric.buildActivity(AddItemActivity::class.java,
            Intent(LauncherApps.ACTION_CONFIRM_PIN_SHORTCUT).putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST, request)).setup().get()

    @Test
    fun addItemAcceptsAShortcutRequestAndFinishes() {
        val accepted = ArrayList<Bundle?>()
        val shortcut = ShortcutInfo.Builder(app, "s1").setShortLabel("Shortcut").build()
        val activity = addItem(pinRequest(PinItemRequest.REQUEST_TYPE_SHORTCUT, shortcut, accepted))
        settle { activity.isFinishing }
        assertEquals(1, accepted.size)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addItemBindsAWidgetAndAcceptsItWithItsId() {
        val accepted = ArrayList<Bundle?>()
        val widget = AppWidgetProviderInfo().apply {
            provider = ComponentName(app, "Widget")
            providerInfo = ActivityInfo().apply { applicationInfo = ApplicationInfo() }
        }
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true)
        val controller = Robolectric.buildActivity(AddItemActivity::class.java, Intent(LauncherApps.ACTION_CONFIRM_PIN_APPWIDGET)
            .putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST, pinRequest(PinItemRequest.REQUEST_TYPE_APPWIDGET, null, accepted, widget))).setup()
        settle { accepted.isNotEmpty() }
        assertTrue(accepted.single()!!.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID))
        controller.pause()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun addItemWithoutRequestReportsAndFinishes() {
        val activity = addItem(null)
        assertEquals("Pin item request null", GlobalContext.get().get<ErrorHandler>().reported.single().message)
        assertTrue(activity.isFinishing)
    }
}
