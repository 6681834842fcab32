package dralalio.launcher.ui

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.SystemClock
import android.preference.Preference
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import android.app.Activity
import android.app.WallpaperManager
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import androidx.core.view.children
import core.ThemeListener
import dralalio.launcher.theming.ThemeController
import dralalio.launcher.theming.wallpapers.WallpaperCollectionActivity
import org.junit.Assert.assertNotNull
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWallpaperManager
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.RuntimeEnvironment
import core.LauncherPage
import core.PageController
import core.ScreenTracker
import core.ScreenTrackerImpl
import dralalio.launcher.AppTest
import dralalio.launcher.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

class HomeActivityTest : AppTest() {
    private val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
    private lateinit var controller: ActivityController<HomeActivity>
    private val activity get() = controller.get()
    private val pages get() = GlobalContext.get().get<PageController>()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    private fun install(label: String) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val info = ActivityInfo().apply { packageName = "org.example.${label.lowercase()}"; name = "$packageName.Main"; nonLocalizedLabel = label }
        pm.addOrUpdateActivity(info)
        pm.addIntentFilterForActivity(ComponentName(info.packageName, info.name), android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Before
    fun installApp() = install("Notes")

    private fun start() {
        controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(home)).setup()
        controller.windowFocusChanged(true)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    @Test
    fun startShowsFavouritesFabScrimsAndToolbar() {
        start()
        assertEquals(1, activity.workspace.recyclerView.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.largeFab.visibility)
        assertEquals(View.VISIBLE, activity.scrimViewTop.visibility)
        assertTrue(activity.toolbarController.isVisible)
    }

    @Test
    fun homePressOnHomeOpensSearchAndASecondPressWithin700msIsIgnored() {
        prefs.edit().putBoolean("dralalio.launcher.key.CHECK_FOR_SAMSUNG_RECENT_APPS_GESTURE", false).commit()
        start()
        controller.newIntent(Intent(home))
        assertEquals(LauncherPage.SEARCH, pages.currentPage())
        controller.newIntent(Intent(home))
        assertEquals(LauncherPage.SEARCH, pages.currentPage())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        controller.newIntent(Intent(home))
        assertEquals(LauncherPage.HOME, pages.currentPage())
    }

    @Test
    fun allAppsAndLinkIntentsAreHandledAndOwnLaunchesIgnored() {
        start()
        controller.newIntent(Intent(Intent.ACTION_ALL_APPS))
        assertEquals(LauncherPage.ALL, pages.currentPage())
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("dralalio.launcher://search?q=notes")))
        assertEquals(LauncherPage.SEARCH, pages.currentPage())
        assertEquals("notes", activity.toolbarController.searchField.text.toString())
        pages.showPage(LauncherPage.ALL)
        controller.newIntent(Intent(home).putExtra("dralalio.launcher.launchedItself", true))
        assertEquals(LauncherPage.ALL, pages.currentPage())
    }

    private fun key(code: Int, meta: Int = 0) = activity.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta))

    private fun nextStarted() = shadowOf(activity.application).nextStartedActivity.component!!.className

    @Test
    fun keysOpenSettingsWallpapersBookmarksUpgradeQuickActionAllAppsAndFavourites() {
        start()
        key(KeyEvent.KEYCODE_S, KeyEvent.META_CTRL_ON)
        assertEquals(SettingsActivity::class.java.name, nextStarted())
        key(KeyEvent.KEYCODE_W, KeyEvent.META_CTRL_ON)
        assertEquals(WallpaperCollectionActivity::class.java.name, nextStarted())
        key(KeyEvent.KEYCODE_B, KeyEvent.META_CTRL_ON)
        assertEquals(LauncherPage.BOOKMARKS, pages.currentPage())
        key(KeyEvent.KEYCODE_P, KeyEvent.META_CTRL_ON)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        key(KeyEvent.KEYCODE_A, KeyEvent.META_CTRL_ON)
        assertEquals(LauncherPage.SEARCH, pages.currentPage())
        key(KeyEvent.KEYCODE_TAB)
        assertEquals(LauncherPage.ALL, pages.currentPage())
        key(KeyEvent.KEYCODE_1)
        assertEquals("org.example.notes.Main", nextStarted())
    }

    @Test
    fun typingStartsSearchWithTheTypedText() {
        start()
        // ShadowActivity keeps the key mode HomeActivity sets to itself; hand it on to the platform's Activity
        Shadow.directlyOn<Unit, Activity>(activity, Activity::class.java, "setDefaultKeyMode",
            ClassParameter.from(Int::class.javaPrimitiveType, shadowOf(activity).defaultKeymode))
        key(KeyEvent.KEYCODE_N)
        assertEquals(LauncherPage.SEARCH, pages.currentPage())
        assertEquals("n", activity.toolbarController.searchField.text.toString())
    }

    @Test
    fun searchListsTheAppsFoundForTheTypedTextAndAllAppsWhenEmptied() {
        listOf("Camera", "Mail", "Maps").forEach(::install)
        start()
        val labels = { (0 until activity.workspace.favoriteCount()).map { activity.workspace.favoriteAt(it)!!.label } }
        assertEquals(listOf("Camera", "Mail", "Maps", "Notes"), labels())
        activity.startSearch("ma", false, null, false)
        assertEquals(listOf("Mail", "Maps"), labels())
        shadowOf(Looper.getMainLooper()).idle()
        activity.workspace.recyclerView.getChildAt(1).performClick()
        assertEquals("org.example.maps.Main", nextStarted())
        activity.toolbarController.searchField.setText("")
        assertEquals(listOf("Camera", "Mail", "Maps", "Notes"), labels())
    }

    @Test
    fun backGoesHomeAndNeverFinishes() {
        start()
        pages.showPage(LauncherPage.ALL)
        activity.onBackPressed()
        assertEquals(LauncherPage.HOME, pages.currentPage())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun returningAfterMoreThan3sOnAllAppsGoesHomeWithin3sItStays() {
        start()
        pages.showPage(LauncherPage.ALL)
        controller.pause().stop()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        controller.restart().resume()
        assertEquals(LauncherPage.ALL, pages.currentPage())
        controller.pause().stop()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4))
        controller.restart().resume()
        assertEquals(LauncherPage.HOME, pages.currentPage())
    }

    @Test
    fun landscapePreferenceFreesTheRotation() {
        start()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, activity.requestedOrientation)
        prefs.edit().putBoolean("dralalio.launcher.key.ALWAYS_ALLOW_LANDSCAPE_MODE", true).commit()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun pauseAndResumeTellTheScreenTrackerTheVisiblePage() {
        start()
        val tracker = GlobalContext.get().get<ScreenTracker>() as ScreenTrackerImpl
        assertEquals(LauncherPage.HOME, tracker.visiblePage)
        controller.pause()
        assertEquals(null, tracker.visiblePage)
    }

    @Test
    @Config(shadows = [OffsetShadow::class])
    fun statusBarAndWallpaperPreferencesHideTheBarAndShiftTheWallpaper() {
        start()
        val statusBarShown = { activity.window.decorView.rootWindowInsets.isVisible(WindowInsets.Type.statusBars()) }
        assertTrue(statusBarShown())
        assertEquals(0f, OffsetShadow.x)
        prefs.edit().putBoolean("dralalio.launcher.key.HIDE_STATUS_BAR", true).putBoolean("dralalio.launcher.key.SHIFT_WALLPAPER", true).commit()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(statusBarShown())
        assertEquals(0.5f, OffsetShadow.x)
    }

    @Test
    fun hideStatusBarSwitchedOnInSettingsIsStoredAndTheNextHomeScreenHidesTheBar() {
        start()
        key(KeyEvent.KEYCODE_S, KeyEvent.META_CTRL_ON)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(activity.application).nextStartedActivity).setup().get()
        val list = settings.listView
        val position = (0 until list.count).first { (list.getItemAtPosition(it) as Preference).title == "Hide status bar" }
        shadowOf(list).performItemClick(position)
        assertTrue(prefs.getBoolean("dralalio.launcher.key.HIDE_STATUS_BAR", false))
        controller.pause().stop().destroy()
        start()
        assertFalse(activity.window.decorView.rootWindowInsets.isVisible(WindowInsets.Type.statusBars()))
    }

    @Test
    fun gestureNavContractClosesTheAppIntoItsFavourite() {
        start()
        var position: RectF? = null
        val callback = Message.obtain().apply {
            replyTo = Messenger(Handler(Looper.getMainLooper()) { position = it.data.getParcelable("gesture_nav_contract_icon_position"); true })
        }
        val contract = Bundle().apply {
            putParcelable(Intent.EXTRA_COMPONENT_NAME, ComponentName("org.example.notes", "org.example.notes.Main"))
            putParcelable(Intent.EXTRA_USER, Process.myUserHandle())
            putParcelable("android.intent.extra.REMOTE_CALLBACK", callback)
        }
        controller.newIntent(Intent(home).putExtra("gesture_nav_contract_v1", contract))
        val icon = activity.workspace.recyclerView.getChildAt(0)
        assertEquals(0f, icon.alpha)
        assertTrue(activity.rootView.children.any { it is CloseAppAnimationView })
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(position)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1f, icon.alpha)
        assertFalse(activity.rootView.children.any { it is CloseAppAnimationView })
    }

    @Test
    @Config(qualifiers = "night")
    fun nightModeChangedSinceTheLastStartTellsThemeListenersAndIsStored() {
        var told = false
        GlobalContext.get().get<ThemeController>().listeners.add(object : ThemeListener {
            override fun onDarkModeChanged() { told = true }
        })
        start()
        assertTrue(told)
        assertTrue(prefs.getBoolean("dralalio.launcher.key.CACHED_IS_HOME_IN_DARK_MODE", false))
    }
}

@Implements(WallpaperManager::class)
class OffsetShadow : ShadowWallpaperManager() {
    companion object { var x = -1f }

    @Implementation
    fun setWallpaperOffsets(token: IBinder, x: Float, y: Float) { OffsetShadow.x = x }
}
