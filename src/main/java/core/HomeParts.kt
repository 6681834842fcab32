package core

import android.app.Activity
import android.app.AlertDialog
import android.content.SharedPreferences
import android.graphics.RectF
import androidx.lifecycle.Lifecycle
import b.DialogEntry
import b.DialogHandle
import b.DialogHost
import b.DialogManagers
import b.DialogTarget
import dralalio.launcher.R
import dralalio.launcher.dialog.DialogManagerImpl
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield
import org.koin.android.ext.android.get

class HomeButtonHandler(
    val activity: HomeActivity,
    val prefs: SharedPreferences,
    val appsRepository: AppModel,
    val dialogManager: Any,
    val searchSettings: SharedPreferences,
    val analytics: ScreenTracker,
    val pageController: PageController,
    val dialogHolder: DialogHolder,
    val layoutState: LayoutState,
    val clock: () -> Long
) {
    companion object {
        @JvmStatic
        var lastStartTime = 0L
        @JvmStatic
        var lastStopTime = 0L
    }

    var isStarted = false
    var hasWindowFocus = false
    var focusLostTime = 0L
    var lastHomePressTime = 0L
    var checkSamsungGesture = prefs.getBoolean("dralalio.launcher.key.CHECK_FOR_SAMSUNG_RECENT_APPS_GESTURE", true)

    // Closes the dialog and popups, clears the search and shows the top of the home page
    fun goHome(animate: Boolean) {
        (dialogManager as b.DialogManager).dismissDialog(activity, false)
        activity.popupController.dismiss()
        activity.get<SearchQuery>().text.value = ""
        pageController.showPage(LauncherPage.HOME)
        val list = activity.workspace.recyclerView
        if (animate) list.smoothScrollToPosition(0) else list.scrollToPosition(0)
    }
}

// 0: the favourites changed, 1: the drawer opened or closed, 2: the page changed
class HomeObserverFunction(private val activity: HomeActivity, private val id: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (id) {
            0 -> activity.scrollView.invalidate()
            1 -> activity.largeFab.isEnabled = value != true
            else -> {
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    (activity.screenTracker as ScreenTrackerImpl).setVisiblePage(value as LauncherPage?)
                }
                activity.updateClipBounds()
            }
        }
    }
}

// 1: a later theme than the one the activity was made with recreates it
class ThemeObserverFunction(private val activity: HomeActivity, private val id: Int, private val fabViewModel: FabViewModel) :
    (Any?) -> Unit {
    private var first = true
    private var last: Any? = null

    override fun invoke(value: Any?) {
        if (first) {
            first = false
        } else if (value != last) {
            activity.reloadTheme()
        }
        last = value
    }
}

class HomeLoadJob(private val activity: HomeActivity, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.workspace.applyInsets()
        activity.toolbarController.updateLayout()
    }
}

class ResumedJob(private val activity: HomeActivity, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.updateWindowFlags()
}

class RestoreJob(private val activity: HomeActivity, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.updateClipBounds()
}

// Lets the theme read the new setting first
class WallpaperShiftJob(private val activity: HomeActivity, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        yield()
        activity.updateWallpaperOffset()
    }
}

class HomeReturnJob(private val handler: HomeButtonHandler, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handler.activity.toolbarController.searchField.setText("")
    }
}

// Sends the favourite's position to the system, then waits for the close animation to end
class CloseAnimationJob(private val view: dralalio.launcher.ui.CloseAppAnimationView, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val contract = view.contract ?: return
        val workspace = view.activity.workspace
        val index = (0 until workspace.favoriteCount()).firstOrNull { workspace.favoriteAt(it)?.key == contract.appKey }
        val icon = index?.let { workspace.recyclerView.findViewHolderForAdapterPosition(it)?.itemView }
        if (icon != null) {
            val location = IntArray(2)
            icon.getLocationOnScreen(location)
            view.icon = icon
            icon.alpha = 0f
            contract.sendEndPosition(RectF(location[0].toFloat(), location[1].toFloat(),
                (location[0] + icon.width).toFloat(), (location[1] + icon.height).toFloat()), null)
            kotlinx.coroutines.delay(750)
        }
        view.recycle()
    }
}

// Shows a dialog on the home screen
fun showDialog(manager: Any, entry: DialogEntry) = (manager as DialogManagerImpl).replaceDialog(entry, DialogTarget.HOME)

// Tells that Samsung's recent-apps gesture takes the home press; once closed the launcher stops checking for it
class SamsungGestureHintDialog(private val handler: HomeButtonHandler) : DialogEntry() {
    override fun show(host: DialogHost): Any {
        val dialog = AlertDialog.Builder(host as Activity)
            .setMessage(R.string.samsung_gesture_hint)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        val handle = DialogHandle(this, dialog)
        dialog.setOnDismissListener {
            if (!handle.detached) DialogManagers.closeDialog(handler.dialogManager as DialogManagerImpl, this, true, DialogTarget.HOME, 0)
        }
        this.handle = handle
        dialog.show()
        return handle
    }

    override fun onClosed() {
        handler.checkSamsungGesture = false
        PreferenceWriter.putBoolean(handler.prefs, "dralalio.launcher.key.CHECK_FOR_SAMSUNG_RECENT_APPS_GESTURE", false)
    }
}
