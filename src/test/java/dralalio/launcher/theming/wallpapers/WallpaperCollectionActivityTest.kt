package dralalio.launcher.theming.wallpapers

import android.app.WallpaperManager
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat
import dralalio.launcher.AppTest
import dralalio.launcher.stub.BackendStub
import dralalio.launcher.util.exception.HttpException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.net.ServerSocket
import java.time.Duration

class WallpaperCollectionActivityTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val wallpapers = BackendStub.WALLPAPER_COLORS.size
    private lateinit var stub: BackendStub
    private lateinit var controller: ActivityController<WallpaperCollectionActivity>
    private val activity get() = controller.get()
    private val items get() = activity.recyclerView.adapter!!.itemCount

    @Before
    fun startBackend() {
        stub = BackendStub.start(0)
        pointAt("http://127.0.0.1:${stub.port}/")
    }

    @After
    fun stopBackend() = stub.stop()

    private fun pointAt(url: String) =
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dralalio.launcher.key.BACKEND_BASE_URL", url).commit()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    private fun start() {
        controller = Robolectric.buildActivity(WallpaperCollectionActivity::class.java).setup()
    }

    private fun startLoaded() {
        start()
        waitFor { items == 1 + wallpapers }
    }

    private fun tapWallpaper() {
        waitFor { activity.recyclerView.findViewHolderForAdapterPosition(1) != null }
        activity.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { activity.smallFab.visibility == View.VISIBLE && activity.loadingAnimationView.alpha == 0f }
    }

    @Test
    fun openingShowsTheHeaderAndACardPerWallpaperAndFadesTheLoaderOut() {
        startLoaded()
        assertEquals(listOf(0) + List(wallpapers) { 2 }, List(items) { activity.recyclerView.adapter!!.getItemViewType(it) })
        waitFor { activity.loadingAnimationView.alpha == 0f }
    }

    @Test
    fun unreachableServerShowsTheRetryRowAndLoadsOnceTheConnectionIsBack() {
        val port = ServerSocket(0).use { it.localPort }
        pointAt("http://127.0.0.1:$port/")
        start()
        waitFor { items == 2 }
        assertEquals(1, activity.recyclerView.adapter!!.getItemViewType(1))
        stub.stop()
        stub = BackendStub.start(port)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.networkCallbacks.toList().forEach { it.onAvailable(app.getSystemService(ConnectivityManager::class.java).activeNetwork!!) }
        waitFor { items == 1 + wallpapers }
        assertTrue(connectivity.networkCallbacks.isEmpty())
    }

    @Test
    fun httpErrorIsReportedAndHidesTheLoaderWithoutRetryRow() {
        pointAt("http://127.0.0.1:${stub.port}/missing/")
        start()
        waitFor { ShadowLog.getLogsForTag("CrashReporter").isNotEmpty() }
        assertEquals(404, (ShadowLog.getLogsForTag("CrashReporter").single().throwable as HttpException).statusCode)
        waitFor { activity.loadingAnimationView.alpha == 0f }
        assertEquals(0, items)
    }

    @Test
    fun tappingAWallpaperExpandsItWithoutApplyButtonWhereThePolicyForbidsIt() {
        shadowOf(app.getSystemService(WallpaperManager::class.java)).setIsSetWallpaperAllowed(false)
        startLoaded()
        tapWallpaper()
        assertEquals(View.VISIBLE, activity.expandedWallpaperView.visibility)
        assertEquals("dusk", activity.pendingSelection!!.item.wallpaper.id)
        assertTrue(activity.backCallback.isEnabled)
        assertFalse(activity.largeFab.visibility == View.VISIBLE)
    }

    @Test
    fun failedFullSizeDownloadStillFadesTheLoaderOut() {
        startLoaded()
        stub.stop()
        tapWallpaper()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { activity.loadingAnimationView.alpha == 0f }
    }

    @Test
    fun applyingSetsTheSelectedFullSizeImageAsWallpaper() {
        startLoaded()
        tapWallpaper()
        waitFor { activity.largeFab.visibility == View.VISIBLE }
        activity.largeFab.performClick()
        val wallpaperManager = shadowOf(app.getSystemService(WallpaperManager::class.java))
        waitFor { wallpaperManager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
        assertEquals(90, wallpaperManager.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.width)
    }

    @Test
    fun smallButtonOrBackCollapsesThenBackFinishes() {
        startLoaded()
        tapWallpaper()
        activity.smallFab.performClick()
        waitFor { activity.expandedWallpaperView.visibility == View.INVISIBLE && activity.smallFab.visibility != View.VISIBLE }
        tapWallpaper()
        activity.onBackPressed()
        waitFor { activity.expandedWallpaperView.visibility == View.INVISIBLE }
        assertFalse(activity.backCallback.isEnabled)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun focusLostAndRegainedSwitchTheSystemBars() {
        startLoaded()
        val bars = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        controller.windowFocusChanged(false)
        assertFalse(bars.isAppearanceLightStatusBars)
        controller.windowFocusChanged(true)
        assertTrue(bars.isAppearanceLightStatusBars)
    }
}
