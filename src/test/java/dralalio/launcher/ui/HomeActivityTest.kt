package dralalio.launcher.ui

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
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

    @Before
    fun installApp() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val app = ComponentName("org.example.notes", "org.example.notes.Main")
        pm.addActivityIfNotPresent(app)
        pm.addIntentFilterForActivity(app, android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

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

    @Test
    fun keysOpenSettingsAllAppsAndFavourites() {
        start()
        activity.onKeyDown(KeyEvent.KEYCODE_S, KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S, 0, KeyEvent.META_CTRL_ON))
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.onKeyDown(KeyEvent.KEYCODE_TAB, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB))
        assertEquals(LauncherPage.ALL, pages.currentPage())
        activity.onKeyDown(KeyEvent.KEYCODE_1, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1))
        assertEquals("org.example.notes.Main", shadowOf(activity.application).nextStartedActivity.component!!.className)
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
}
