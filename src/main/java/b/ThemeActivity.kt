package b

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import dralalio.launcher.dialog.DialogManagerImpl
import dralalio.launcher.theming.ThemeController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import core.LauncherModel
import core.PageController
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

// The base of the app's activities: theme, dialogs, system bars and the screen each one is
abstract class ThemeActivity : AppCompatActivity(), DialogHostActivity {
    val themeController: ThemeController by inject()
    val dialogManager: DialogManager by inject()

    @JvmField
    val descriptionProvider: Lazy<PermissionDescriptions> = inject()
    val prefsLazy: Lazy<SharedPreferences> = inject()
    val wallpaperController by lazy { WallpaperController(this) }
    val lifecycleCallbacks by lazy { LifecycleCallbacks(lifecycle) }

    // The activity's own scope, cancelled when it is destroyed
    val scope: CoroutineScope = MainScope()

    override var dialogHandle: DialogHandle? = null

    @JvmField
    var statusBarHidden = false
    var statusBarTransition: StatusBarTransition? = null
    var statusBarScrim: View? = null
    var lightSystemBars = false

    open val containerType: ContainerType get() = ContainerType.NONE

    override fun dialogTarget(): DialogTarget = containerType

    open fun getRootView(): View? = null

    open val darkBackgroundMode: View? get() = getRootView()

    open fun contentRoot(): View? = darkBackgroundMode

    open val extraSystemUiFlags: Int get() = 0

    open fun shouldAnimateExit() = true

    open fun onBackAction() = false

    fun pageController(): PageController = get()

    fun launcherModel(): LauncherModel = get()

    // Re-applies the theme
    open fun reloadTheme() {
        recreate()
    }

    // Hears that the palette or the dark-text mode changed
    open fun onThemeChanged() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = dialogManager as DialogManagerImpl
        // The current dialog shows while this activity is started and aimed at its screen
        manager.dialogState.observe(this) { entry -> updateDialog(manager, entry) }
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                updateDialog(manager, manager.getCurrentDialogState())
            } else if (event == Lifecycle.Event.ON_STOP) {
                dialogHandle?.dismiss()
                dialogHandle = null
            }
        })
    }

    private fun updateDialog(manager: DialogManagerImpl, entry: DialogEntry?) {
        lifecycleScope.launch { manager.updateStartedDialog(this@ThemeActivity, entry) }
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onBackPressed() {
        if (dialogManager.dismissDialog(this, false) || onBackAction()) return
        super.onBackPressed()
    }

    // Closes the screen, without the exit animation where the screen asks for none
    fun dismiss() {
        finish()
        if (!shouldAnimateExit()) overridePendingTransition(0, 0)
    }

    fun setStatusBarHidden(hidden: Boolean) {
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        if (hidden) {
            controller.hide(WindowInsetsCompat.Type.statusBars())
        } else {
            controller.show(WindowInsetsCompat.Type.statusBars())
        }
        statusBarScrim?.let { statusBarTransition = StatusBarTransition(it, hidden) }
    }
}

// Fades the status-bar scrim out while the bar is hidden; update resets it to the visible bar
class StatusBarTransition(private val scrim: View, hidden: Boolean) {
    init {
        scrim.animate().alpha(if (hidden) 0f else 1f).setDuration(200)
    }

    fun update(value: Any?) {
        scrim.animate().cancel()
        scrim.alpha = 1f
    }
}

class LifecycleCallbacks(private val lifecycle: Lifecycle) {
    fun add(observer: LifecycleObserver) = lifecycle.addObserver(observer)
}

// Moves the wallpaper to the offset the theme's shift setting asks for
class WallpaperController(private val activity: ThemeActivity) {
    fun shiftWallpaper(animate: Boolean = true) {
        val controller = activity.themeController
        val token = activity.window.peekDecorView()?.windowToken ?: return
        controller.wallpaperManager.setWallpaperOffsets(token, if (controller.shiftWallpaper) 0.5f else 0f, 0.5f)
    }
}
