package core

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.AdaptiveIconDrawable
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import b.ListenerList
import dralalio.launcher.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import java.lang.ref.WeakReference

interface LayoutState

// The layout metrics of the home screen, shared by the views laid out against them
class LayoutStateImpl(val context: Context, val prefs: SharedPreferences) : LayoutState {
    var systemInsets: Insets = Insets.NONE
    var gestureInsets: Insets = Insets.NONE
    var windowInsets: WindowInsetsCompat? = null
    var imeHeight = 0
    var rootHeight = 0
    var toolbarMarginVertical = 0
    var toolbarHeight = 0
    var topPadding = 0
    var favoritesTopPadding = 0
    var density = 0f
    val listeners = ListenerList<TopPaddingListener>()

    val insetsAnimationCallback = object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {
        override fun onProgress(insets: WindowInsetsCompat, running: MutableList<WindowInsetsAnimationCompat>): WindowInsetsCompat {
            val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            if (height != imeHeight) {
                imeHeight = height
                listeners.dispatch(LayoutStateAction(this@LayoutStateImpl, 0))
            }
            return insets
        }
    }

    // The list starts below the toolbar and its margins
    fun computeTopPadding(rootHeight: Int, topInset: Int) =
        (topInset + toolbarHeight + 2 * toolbarMarginVertical).coerceAtMost(rootHeight)

    fun maxFavoritesPadding() = (rootHeight - topPadding) / 3

    fun coerceFavoritesPadding(padding: Int) = padding.coerceIn(0, maxOf(0, maxFavoritesPadding()))
}

// 0: the IME height changed, 1: the metrics changed
class LayoutStateAction(private val state: LayoutStateImpl, private val id: Int) : (TopPaddingListener) -> Unit {
    override fun invoke(listener: TopPaddingListener) {
        when (id) {
            0 -> listener.requestRelayout()
            else -> listener.onTopPaddingChanged()
        }
    }
}

interface StatusBarController

// The status bar can be hidden unless a display cutout sits in it
class StatusBarControllerImpl(private val context: Context) : StatusBarController {
    val listeners = ListenerList<StatusBarStateListener>()

    fun canHideStatusBar(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true
        }
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        return display.cutout == null
    }
}

interface ScreenTracker

// Times how long each page of the home screen is visible, per session
class ScreenTrackerImpl : ScreenTracker {
    class Session(val startTime: Long) {
        lateinit var tracker: ScreenTrackerImpl
        val pageTimes = mutableMapOf<LauncherPage, Long>()
    }

    class SessionFactory {
        fun newSession() = Session(SystemClock.elapsedRealtime())
    }

    val sessionFactory = SessionFactory()
    lateinit var session: Session
    var visiblePage: LauncherPage? = null
        private set
    private var visibleSince = 0L

    fun attach(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) setVisiblePage(null)
        })
    }

    fun setVisiblePage(page: LauncherPage?) {
        val now = SystemClock.elapsedRealtime()
        visiblePage?.let { session.pageTimes[it] = (session.pageTimes[it] ?: 0L) + now - visibleSince }
        visiblePage = page
        visibleSince = now
    }
}

interface PromptManager

class PromptManagerImpl : PromptManager {
    val hasPendingPrompt = MutableStateFlow(false)
}

interface UpgradePrompt

// The upgrade sheet; without a purchase the features stay locked
class UpgradePromptImpl(private val registry: ActivityRegistryImpl) : UpgradePrompt {
    var dialog: AlertDialog? = null

    fun show(feature: Any?, source: PromptSource) {
        val activity = registry.activity ?: return
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.upgrade_title)
            .setMessage(R.string.upgrade_message)
            .setNegativeButton(R.string.upgrade_not_now, null)
            .show()
    }
}

class PromptJob(private val activity: ComponentActivity, private val prompts: PromptManagerImpl, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (activity.get<UpgradePrompt>() as UpgradePromptImpl).show(null, PromptSource.UNKNOWN)
        prompts.hasPendingPrompt.value = false
    }
}

class QuickAction(private val pageController: PageController) {
    fun perform() = pageController.openSearch()
}

interface IconShapeSettings

// Shape 1 follows the system's adaptive icon mask
class IconShapeSettingsImpl(val prefs: SharedPreferences) : IconShapeSettings {
    var systemShape: Path? = null
    val listeners = ListenerList<() -> Unit>()

    fun updateShape(notify: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemShape = AdaptiveIconDrawable(null, null).iconMask
        }
        if (notify) {
            listeners.dispatch { it() }
        }
    }
}

interface ActivityRegistry

class ActivityRegistryImpl : ActivityRegistry {
    private var reference: WeakReference<Activity>? = null
    val activity get() = reference?.get()?.takeUnless { it.isDestroyed }

    fun register(activity: Activity) {
        reference = WeakReference(activity)
    }
}

interface AppEventSource

// Package changes, sent to every live receiver
class AppEventSourceImpl(context: Context) : AppEventSource {
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
    val receivers = mutableListOf<WeakReference<AppEventReceiver>>()

    init {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_CHANGED)
            addDataScheme("package")
        }
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                receivers.toList().forEach { it.get()?.onAppsChanged() }
            }
        }, filter)
    }
}

// Reloads the apps on a package change; while inactive the change waits for the next activation
class AppEventReceiver(private val activity: ComponentActivity, private val dispatcher: CoroutineDispatcher) {
    val registrations = mutableListOf<AppEventSourceImpl>()
    private var active = false
    private var pending = false

    fun setActive(active: Boolean) {
        this.active = active
        if (active && pending) {
            onAppsChanged()
        }
    }

    fun onAppsChanged() {
        if (!active) {
            pending = true
            return
        }
        pending = false
        CoroutineScope(dispatcher).launch { activity.get<AppModel>().load() }
    }
}

class PopupDependencies(val layoutState: LayoutState)

// Item popups shown over the home screen
class PopupController(val container: View, private val dependencies: PopupDependencies) {
    fun show(popup: View) {
        (container as ViewGroup).addView(popup)
    }

    fun dismiss() = (container as ViewGroup).removeAllViews()
}

class SystemGestureDependencies(val prefs: SharedPreferences, val pageController: PageController, val layoutState: LayoutState)

// Carries the rectangles where the system's back gesture gives way to the home screen
class SystemGestureView(context: Context) : View(context)

// Keeps the scrollbar column out of the system's edge gestures
class SystemGestureHandler(
    private val activity: Activity,
    private val callback: WorkspaceLayoutCallback,
    private val prefs: SharedPreferences,
    private val pageController: PageController,
    private val layoutState: LayoutState
) : TopPaddingListener {
    init {
        (layoutState as LayoutStateImpl).listeners.add(this)
    }

    override fun onTopPaddingChanged() = requestRelayout()

    override fun requestRelayout() {
        val root = activity.findViewById<ViewGroup>(R.id.root_view) ?: return
        val view = (0 until root.childCount).map(root::getChildAt).firstOrNull { it is SystemGestureView } ?: return
        val width = activity.resources.getDimensionPixelSize(R.dimen.scrollbar_width)
        val rect = Rect(root.width - width, 0, root.width, root.height)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.systemGestureExclusionRects = listOf(rect)
        }
    }
}
