package core

import android.content.Intent
import android.provider.Settings
import android.view.GestureDetector
import androidx.core.view.GestureDetectorCompat
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dralalio.launcher.settings.SettingsActivity
import dralalio.launcher.theming.BackgroundTintView
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.get

// 10: the FAB's tap does what its state says
class ClickAction(private val id: Int, private val activity: ComponentActivity) : View.OnClickListener {
    override fun onClick(view: View) = activity.get<FabViewModel>().perform()
}

class FabLongClickListener(private val activity: ComponentActivity) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        SettingsActivity.start(activity, null)
        return true
    }
}

// A swipe up from the FAB opens all apps, a swipe down opens search
class FabGestureListener(private val activity: ComponentActivity) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val pages = activity.get<PageController>()
        when {
            velocityY < 0 -> pages.showPage(pages.allAppsPage())
            velocityY > 0 -> pages.openSearch()
            else -> return false
        }
        return true
    }
}

// 2: the FAB's touches go through its gesture detector; taps and long presses stay with the view
class TouchAction(private val id: Int, private val gestures: GestureDetectorCompat) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        gestures.onTouchEvent(event)
        return false
    }
}

// 8: the FAB shows or hides with its state
class FabObserverFunction(
    private val viewModel: FabViewModel,
    private val fab: FloatingActionButton,
    private val activity: ComponentActivity,
    private val id: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if ((value as FabState).visible) fab.show() else fab.hide()
    }
}

// 5: the tint colour over the wallpaper
class ViewObserverFunction(private val id: Int, private val view: BackgroundTintView) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        view.tintColor = value as Int
    }
}

class HomeViewModelJob(private val activity: ComponentActivity, private val viewModel: HomeViewModel, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    // The view model's states are observed by the activity; the apps load when it comes to the foreground
    override suspend fun invoke(scope: CoroutineScope) {}
}

// Opened from its own icon while another app is the home screen: offer the home settings
class LauncherIntentJob(private val activity: ComponentActivity, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val home = activity.packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0)
        if (home?.activityInfo?.packageName != activity.packageName) {
            activity.startActivity(Intent(Settings.ACTION_HOME_SETTINGS))
        }
    }
}
