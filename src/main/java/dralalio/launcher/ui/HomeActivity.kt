/*
 * Runs the launcher's home screen activity. onCreate resolves its collaborators from
 * componentScope, inflates home_activity, wires the FAB, scrims, toolbar, workspace, popups and
 * view-model observers, and registers itself for insets, layout, preference and status-bar
 * callbacks. Window insets flow through onApplyWindowInsets into the shared LayoutStateImpl, and
 * updateInsets turns that state into guideline positions, scrim sizes, scrollbar insets, toolbar
 * layout and workspace padding, but only after the first global layout has set hasLaidOut. Intents
 * go through handleIntent: MAIN intents may start a pooled close-app animation, and HOME presses
 * reach handleHomePress, which filters them with timestamps that onStart, onStop and
 * onWindowFocusChanged record on homeButtonHandler. onDestroy detaches the workspace and removes
 * the preference, status-bar, layout-state and app-event registrations made in onCreate.
 */
package dralalio.launcher.ui

import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.os.SystemClock
import android.os.UserHandle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import dralalio.launcher.dialog.DialogManagerImpl
import dralalio.launcher.notification.NotificationListener
import dralalio.launcher.scrollbar.ScrollbarHandle
import dralalio.launcher.scrollbar.ScrollbarView
import dralalio.launcher.settings.SettingsActivity
import dralalio.launcher.theming.BackgroundTintView
import dralalio.launcher.theming.wallpapers.WallpaperCollectionActivity
import core.ActivityRegistry
import core.ActivityRegistryImpl
import androidx.lifecycle.lifecycleScope
import core.ActivityValueFunction
import core.AnimationSettings
import core.AppEventReceiver
import core.AppEventSource
import core.AppEventSourceImpl
import core.AppIndex
import core.AppKey
import core.AppModelImpl
import core.BackgroundLoader
import core.BundleParcels
import core.CacheWarmer
import core.ClickAction
import core.CloseAnimationJob
import core.CloseAppContract
import core.ScrimGradient
import core.ContactIndex
import kotlinx.coroutines.launch
import core.DebugTrace
import android.os.Build
import core.FabGestureListener
import core.FabLongClickListener
import core.FabObserverFunction
import core.FabViewModel
import core.FeatureFlags
import core.SamsungGestureHintDialog
import core.HomeButtonDependencies
import core.HomeButtonHandler
import core.HomeLoadJob
import core.HomeObserverFunction
import core.HomeReturnJob
import core.HomeViewModel
import core.HomeViewModelJob
import core.IconShapeSettings
import core.IconShapeSettingsImpl
import core.IndexedRunnable
import core.InsetsListeners
import core.LauncherIntentJob
import core.LauncherModelImpl
import core.LauncherPage
import core.LayoutState
import core.LayoutStateAction
import core.LayoutStateImpl
import core.ModalDialog
import core.ObserverAdapter
import core.PopupController
import core.PopupDependencies
import core.PreferenceWriter
import core.PromptJob
import core.PromptManager
import core.PromptManagerImpl
import core.PromptSource
import core.QuickAction
import core.RecentItemsCache
import core.ReferencePredicate
import core.ResourceColors
import core.RestoreJob
import core.ResumedJob
import core.ScreenTracker
import core.ScreenTrackerImpl
import b.ContainerType
import core.SearchIndex
import core.StartupTask
import core.StatusBarController
import core.StatusBarControllerImpl
import core.StatusBarState
import core.StatusBarStateListener
import core.LocaleChangeReloader
import core.SystemGestureDependencies
import core.SystemGestureHandler
import core.SystemGestureView
import core.ThemeListener
import core.LayoutDirectionState
import core.ThemeObserverFunction
import core.Timing
import core.ToolbarController
import core.ToolbarDependencies
import core.TopPaddingListener
import core.TouchAction
import core.UpgradePrompt
import core.UpgradePromptImpl
import core.UriHandler
import core.UriHandlerDependencies
import core.ViewInsets
import core.ViewObserverFunction
import core.ViewPool
import core.ViewStack
import core.Workspace
import core.WallpaperShiftJob
import core.WhenStartedJob
import core.WorkspaceDependencies
import core.WorkspaceLayoutCallback
import core.componentScope
import core.showDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.roundToInt

// Home screen of the launcher.
class HomeActivity : ImmersiveActivity(), ViewTreeObserver.OnGlobalLayoutListener,
    OnApplyWindowInsetsListener, StatusBarStateListener, SharedPreferences.OnSharedPreferenceChangeListener,
    View.OnLayoutChangeListener {

    companion object {}

    lateinit var scrimViewTop: View
    lateinit var largeFab: FloatingActionButton
    lateinit var screenTracker: ScreenTracker
    lateinit var workspaceLayoutCallback: WorkspaceLayoutCallback
    lateinit var uriHandler: UriHandler
    lateinit var statusBarController: StatusBarController
    /**
     * When true, updateWindowFlags hides the status bar whatever the preference says, and
     * extraSystemUiFlags also hides the navigation bar.
     */
    @JvmField var immersive = false
    lateinit var appEventReceiver: AppEventReceiver
    lateinit var guidelineBottom: Guideline
    lateinit var workspace: Workspace
    lateinit var guidelineTop: Guideline
    lateinit var popupController: PopupController
    lateinit var layoutState: LayoutState
    lateinit var toolbarController: ToolbarController
    lateinit var scrollbarHandle: ScrollbarHandle
    lateinit var scrimViewBottom: View
    lateinit var promptManager: PromptManager
    /**
     * Set by the one-shot onGlobalLayout. Until then onApplyWindowInsets and onLayoutChange only
     * record state and skip updateInsets, so the first full pass runs once the root has a real
     * height.
     */
    var hasLaidOut = false
    lateinit var appEventSource: AppEventSource
    lateinit var backgroundTintView: BackgroundTintView
    lateinit var animationSettings: AnimationSettings
    lateinit var homeButtonHandler: HomeButtonHandler
    lateinit var guidelineEnd: Guideline
    lateinit var rootView: ViewGroup
    lateinit var scrollView: ScrollbarView
    /**
     * Lazily computed value handed to both UriHandler and ToolbarController in onCreate; its
     * factory does not run until the value is first read.
     */
    val lazyDependency: Lazy<Any?> = lazy(ActivityValueFunction(28, this))
    /**
     * Recycles views by layout id. handleMainIntent pops CloseAppAnimationView instances from the
     * ViewStack stored under R.layout.close_app_animation_view before it inflates a new one.
     */
    val viewPool = ViewPool(10)

    /**
     * Lets orientation follow the system when the always-allow-landscape preference is on or the
     * device is flagged as a tablet; otherwise uses SCREEN_ORIENTATION_NOSENSOR.
     * onSharedPreferenceChanged reruns this when that key changes.
     */
    fun updateOrientation() {
        requestedOrientation = if (prefsLazy.value.getBoolean("dralalio.launcher.key.ALWAYS_ALLOW_LANDSCAPE_MODE", false)
            || resources.getBoolean(R.bool.is_tablet)
        ) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }
    }

    /**
     * Combines the HIDE_STATUS_BAR preference, the controller's canHideStatusBar check and the
     * immersive flag into one hidden state. It applies that state only when it differs from
     * statusBarHidden, so repeated calls from preference and status-bar callbacks do no work. When
     * the bar becomes visible, statusBarTransition gets update(null) before setStatusBarHidden
     * runs.
     */
    fun updateWindowFlags() {
        val hideStatusBar = prefsLazy.value.getBoolean("dralalio.launcher.key.HIDE_STATUS_BAR", false)
            && (statusBarController as StatusBarControllerImpl).canHideStatusBar()
        val hidden = hideStatusBar || immersive
        if (statusBarHidden != hidden) {
            statusBarHidden = hidden
            if (!hidden) {
                statusBarTransition?.update(null)
            }
            setStatusBarHidden(hidden)
        }
    }

    /**
     * Recycles every CloseAppAnimationView among the root's children. The loop runs from the last
     * index to the first, so a child removed during recycle does not shift the indices still to be
     * visited.
     */
    fun cancelCloseAnimations() {
        val rootView = rootView
        for (i in rootView.childCount - 1 downTo 0) {
            val child = rootView.getChildAt(i)
            if (child is CloseAppAnimationView) {
                child.recycle()
            }
        }
    }

    // Also hides the navigation bar while immersive
    override val extraSystemUiFlags: Int get() {
        // LAYOUT_HIDE_NAVIGATION is set in both branches, so content is always laid out behind the
        // navigation bar; this is why updateInsets pads the workspace using systemInsets.
        return if (immersive) View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        else View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }

    // Update the interface affected by insets (i.e. status bar, navigation bar)
    fun updateInsets(animate: Boolean) {
        val tracer = DebugTrace.tracer
        tracer.mark("onInsetsOrHeightChanged")
        // systemInsets are read ignoring visibility in onApplyWindowInsets, so hidden bars still
        // reserve their space here.
        val systemInsets = (layoutState as LayoutStateImpl).systemInsets
        val topInset = systemInsets.top
        // Start and end are mapped from left and right by layout direction: with left 0 and right
        // 40, RTL gives startInset 40 and endInset 0, LTR the reverse.
        val rtl = LayoutDirectionState.isRtl
        val startInset = if (rtl) systemInsets.right else systemInsets.left
        val endInset = if (rtl) systemInsets.left else systemInsets.right
        guidelineTop.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // Each guideline's layout params are reassigned only when the value differs, because
            // assigning layoutParams requests a new layout.
            if (params.guideBegin != topInset) {
                params.guideBegin = topInset
                layoutParams = params
            }
        }
        val bottomInset = systemInsets.bottom
        guidelineBottom.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            if (params.guideEnd != bottomInset) {
                params.guideEnd = bottomInset
                layoutParams = params
            }
        }
        guidelineEnd.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // The end guideline leaves room for the scrollbar: scrollbar_width plus the end inset,
            // e.g. 24 + 0 = 24 px in portrait or 24 + 40 = 64 px beside a side navigation bar.
            val guideEnd = ResourceColors.dimensionPixelSize(this@HomeActivity, R.dimen.scrollbar_width) + endInset
            if (params.guideEnd != guideEnd) {
                params.guideEnd = guideEnd
                layoutParams = params
            }
        }
        val state = layoutState as LayoutStateImpl
        // Bottom padding is a fixed minimum plus the larger of the navigation bar inset and the
        // keyboard height: minimum 16, bottom inset 48 and IME 300 give 316; with the keyboard
        // closed it is 64.
        val paddingBottom = ResourceColors.dimensionPixelSize(this, R.dimen.home_activity_min_bottom_padding) +
            max(state.systemInsets.bottom, state.imeHeight)
        // The padding never drops below the bottom gesture inset, so content stays clear of the
        // system gesture area: 64 is raised to 72 when gestureInsets.bottom is 72.
        val paddingBottomAdjusted = when {
            paddingBottom < state.gestureInsets.bottom -> state.gestureInsets.bottom
            else -> paddingBottom
        }
        // Apply top scrim inset
        val scrimViewMargin = (topInset * 2.5).toInt().let {
            // The top scrim is 2.5 times the status bar height, truncated, with the top gesture
            // inset as a floor: topInset 63 gives 157, and topInset 0 with a gesture inset of 30
            // gives 30.
            val scrimViewMarginHeightMin = state.gestureInsets.top
            when {
                it < scrimViewMarginHeightMin -> scrimViewMarginHeightMin
                else -> it
            }
        }
        scrimViewTop.apply {
            val params = layoutParams
            params.height = scrimViewMargin
            layoutParams = params
        }
        val maxGestureNavBarSize = ResourceColors.dimension(this, R.dimen.max_gesture_nav_bar_size)
        // The bottom scrim is shown only when the bottom inset exceeds max_gesture_nav_bar_size,
        // that is, for bars taller than a gesture handle; its height then equals the adjusted
        // bottom padding.
        val scrimViewBottomVisible = bottomInset > maxGestureNavBarSize
        scrimViewBottom.visibility = when {
            scrimViewBottomVisible -> View.VISIBLE
            else -> View.GONE
        }
        if (scrimViewBottomVisible) {
            val params = scrimViewBottom.layoutParams
            params.height = paddingBottomAdjusted
            scrimViewBottom.layoutParams = params
        }
        // Apply scrollbarView inset
        scrollView.let {
            // Scrollbar insets: the top is 1.5 times the status bar height, truncated (63 gives
            // 94); the bottom equals the bottom scrim height and is 0 while that scrim is hidden.
            val scrollTopInset = (topInset * 1.5f).toInt()
            val scrollBottomInset = when (scrimViewBottomVisible) {
                true -> paddingBottomAdjusted
                else -> 0
            }
            if (it.topInset != scrollTopInset) {
                it.topInset = scrollTopInset
                it.hasTopInset = scrollTopInset != 0
                // Dirty bit 1 marks a changed top inset and bit 2 a changed bottom inset;
                // invalidate runs only when some bit is set.
                it.dirtyFlags = it.dirtyFlags or 1
            }
            if (it.bottomInset != scrollBottomInset) {
                it.bottomInset = scrollBottomInset
                it.hasBottomInset = scrollBottomInset != 0
                it.dirtyFlags = it.dirtyFlags or 2
            }
            if (it.dirtyFlags != 0) {
                it.invalidate()
            }
        }
        val height = rootView.height
        tracer.mark("onHeightOrInsetsChanged")
        // Refreshes the cached metrics in LayoutStateImpl from the current root height and theme
        // dimensions before any listener is notified, so listeners see consistent values.
        state.rootHeight = height
        val context = state.context
        state.toolbarMarginVertical = ResourceColors.rawDimension(context, R.dimen.toolbar_box_margin_vertical).toInt()
        // Reads the theme's actionBarSize; the TypedArray is recycled in finally so it is released
        // even if getDimension throws. Toolbar height is that size plus material8.
        val array = context.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        val actionBarSize = try {
            array.getDimension(0, 0.0f)
        } finally {
            array.recycle()
        }
        state.toolbarHeight = ResourceColors.dimensionPixelOffset(context, R.dimen.material8) + actionBarSize.toInt()
        val previousTopPadding = state.topPadding
        // topPadding is recomputed from the root height and status bar inset. favoritesTopPadding
        // scales maxFavoritesPadding by the stored percentage (default 1.0), rounds it and then
        // coerces it: 200 * 0.5 gives 100 before coercion.
        state.topPadding = state.computeTopPadding(state.rootHeight, state.systemInsets.top)
        val percent = state.prefs.getFloat("dralalio.launcher.key.FAVORITES_TOP_PADDING_PERCENTAGE", 1.0f)
        state.favoritesTopPadding = state.coerceFavoritesPadding((state.maxFavoritesPadding() * percent).roundToInt())
        val listeners = state.listeners
        // Every layout listener gets action 1 first. Only if topPadding changed do the listeners
        // also get onTopPaddingChanged and requestRelayout, walked from last to first; each entry
        // is cast to TopPaddingListener, so the list must hold only that type.
        listeners.dispatch(LayoutStateAction(state, 1))
        if (state.topPadding != previousTopPadding) {
            tracer.mark("onTopPaddingChanged")
            val items = listeners.items
            if (items.isNotEmpty()) {
                for (i in items.size - 1 downTo 0) {
                    val listener = items[i] as TopPaddingListener
                    listener.onTopPaddingChanged()
                    listener.requestRelayout()
                }
            }
        }
        // Toolbar layout and clip bounds read toolbarHeight and toolbarMarginVertical, so they
        // must run after the state update above.
        toolbarController.updateLayout()
        updateClipBounds()
        workspace.run {
            // Workspace insets are reapplied only if one of the four insets changed or the caller
            // passed animate true, as configuration and layout changes do.
            if (insetTop != topInset
                || insetBottom != paddingBottomAdjusted
                || insetStart != startInset
                || insetEnd != endInset
                || animate
            ) {
                tracer.mark("onInsetsOrHeightChanged")
                // Whether the list showed its first item is captured before applyInsets; if it did
                // and scrollState.offset is 0, the list is scrolled back to position 0 after the
                // padding or grid margin changes.
                val wasAtTop = firstVisiblePosition() == 0
                insetTop = topInset
                insetBottom = paddingBottomAdjusted
                insetStart = startInset
                insetEnd = endInset
                applyInsets()
                val gridContext = context
                // marginPolicy decides the grid margin; on a change it switches between
                // tile_grid_margin and 0 and recomputes grid spacing.
                val useMargin = marginPolicy.shouldUseMargin(gridContext)
                if (useGridMargin != useMargin) {
                    useGridMargin = useMargin
                    gridMargin = when (useMargin) {
                        true -> ResourceColors.dimensionPixelSize(gridContext, R.dimen.tile_grid_margin)
                        else -> 0
                    }
                    updateGridSpacing()
                }
                if (wasAtTop && scrollState.offset == 0) {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
        // The root is laid out and redrawn last so guideline, scrim and padding changes take
        // effect together.
        rootView.requestLayout()
        rootView.invalidate()
    }

    /**
     * Opts out of the exit animation by returning false.
     */
    override fun shouldAnimateExit(): Boolean {
        return false
    }

    /**
     * Stores the raw insets, system bar plus display cutout insets, keyboard height and gesture
     * insets in LayoutStateImpl, and returns the insets unchanged so child views still receive
     * them. Nothing is stored once the activity is destroyed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (!isDestroyed) {
            val state = layoutState as LayoutStateImpl
            val prevInsets = state.windowInsets
            state.windowInsets = insets
            state.systemInsets = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // Layout listeners get action 0 only when the keyboard height actually changes.
            if (state.imeHeight != imeHeight) {
                state.imeHeight = imeHeight
                state.listeners.dispatch(LayoutStateAction(state, 0))
            }
            // Without gesture inset support, gestureInsets is Insets.NONE, so the gesture floors
            // in updateInsets become 0.
            state.gestureInsets = when {
                FeatureFlags.supportsGestureInsets -> insets.getInsets(WindowInsetsCompat.Type.systemGestures())
                else -> Insets.NONE
            }
            // Update insets if changed after the first layout
            if (prevInsets != insets && hasLaidOut) {
                updateInsets(false)
            }
        }
        return insets
    }

    /**
     * Any status-bar state change re-evaluates the hidden state through updateWindowFlags.
     */
    override fun onStatusBarStateChanged(state: StatusBarState) {
        updateWindowFlags()
    }

    /**
     * Routes by action: MAIN goes to handleMainIntent, ALL_APPS shows the all-apps page, and VIEW
     * passes its data URI to uriHandler. An intent without an action, VIEW without data, and other
     * actions are ignored. initial is true only for the intent handled from onCreate.
     */
    fun handleIntent(intent: Intent, initial: Boolean) {
        val action = intent.action ?: return
        when (action) {
            Intent.ACTION_MAIN -> handleMainIntent(intent, initial)
            Intent.ACTION_ALL_APPS -> {
                val pages = pageController()
                pages.showPage(pages.allAppsPage())
            }
            Intent.ACTION_VIEW -> {
                val data = intent.data ?: return
                uriHandler.handle(data)
            }
        }
    }

    /**
     * Intents flagged launchedItself return at once. For later intents with the close animation
     * enabled, a gesture navigation contract bundle is parsed into a CloseAppContract that drives
     * a pooled CloseAppAnimationView; afterwards the HOME and LAUNCHER categories are handled.
     */
    private fun handleMainIntent(intent: Intent, initial: Boolean) {
        if (intent.getBooleanExtra("dralalio.launcher.launchedItself", false)) {
            return
        }

        // Start the close animation when the intent carries a gesture navigation contract
        if (!initial && animationSettings.closeAppAnimationEnabled) {
            var contract: CloseAppContract? = null
            if (FeatureFlags.supportsGestureNavContract) {
                // The contract extra is removed once read, so a later read of this same intent no
                // longer finds it.
                val data = intent.getBundleExtra("gesture_nav_contract_v1")
                if (data != null) {
                    intent.removeExtra("gesture_nav_contract_v1")
                    // Parcelables are read with the typed BundleParcels helpers when available,
                    // otherwise with untyped getParcelable. Component, user and a callback Message
                    // with a non-null replyTo are all required; if any is missing, contract stays
                    // null and no animation starts.
                    val typedParcelables = FeatureFlags.hasTypedParcelables
                    val component = (if (typedParcelables) BundleParcels.componentName(data)
                    else data.getParcelable<Parcelable>("android.intent.extra.COMPONENT_NAME")) as ComponentName?
                    val user = (if (typedParcelables) BundleParcels.user(data)
                    else data.getParcelable<Parcelable>("android.intent.extra.USER")) as UserHandle?
                    val callbackMessage = (if (typedParcelables) BundleParcels.remoteCallback(data)
                    else data.getParcelable<Parcelable>("android.intent.extra.REMOTE_CALLBACK")) as Message?
                    if (component != null && user != null && callbackMessage != null && callbackMessage.replyTo != null) {
                        contract = CloseAppContract(AppKey(component, user), callbackMessage)
                    }
                }
            }

            if (contract != null) {
                // Existing close animation views are recycled before a new one is taken.
                cancelCloseAnimations()

                val rootView = rootView
                val pools = viewPool.pools
                var pool = pools.get(R.layout.close_app_animation_view) as ViewStack?
                if (pool == null) {
                    pool = ViewStack()
                    pools.put(R.layout.close_app_animation_view, pool)
                }
                // Pops the top of the ViewStack: with size 3 it takes views[2], nulls that slot
                // and leaves size 2. An empty stack inflates a new view, using rootView only for
                // layout params without attaching it.
                var size = pool.size
                val newView: View?
                if (size > 0) {
                    size--
                    pool.size = size
                    val views = pool.views
                    newView = views[size]
                    views[size] = null
                } else {
                    newView = LayoutInflater.from(this).inflate(R.layout.close_app_animation_view, rootView, false)
                }

                // The view gets this activity and the contract before it is attached.
                val closeAnimationView = newView as CloseAppAnimationView
                closeAnimationView.activity = this
                closeAnimationView.contract = contract

                // Reset the recorded picture
                with(closeAnimationView.picture) {
                    // Recording an empty 1x1 picture discards whatever the view recorded the last
                    // time it was used.
                    beginRecording(1, 1)
                    endRecording()
                }

                // The view is removed from the root in case the pooled instance is still its
                // child, since addView fails for a view that already has a parent; it is then
                // added on top of the other children.
                closeAnimationView.activity.rootView.removeViewInLayout(closeAnimationView)
                this.rootView.addView(closeAnimationView)

                // The job is stored on the view and runs in lifecycleScope, so it is cancelled
                // when the activity is destroyed.
                closeAnimationView.animationJob = lifecycleScope.launch(block =
                    CloseAnimationJob(closeAnimationView, null))
            }
        }

        // If this was a HOME launch, then handle the press
        val categories = intent.categories
        if (categories != null) {
            when {
                // HOME is checked first, so an intent with both categories counts as a home press;
                // that press is skipped for the initial intent. LAUNCHER starts LauncherIntentJob.
                categories.contains(Intent.CATEGORY_HOME) -> if (!initial) handleHomePress()
                categories.contains(Intent.CATEGORY_LAUNCHER) -> {
                    lifecycleScope.launch(block = LauncherIntentJob(this, null))
                }
            }
        }
    }

    /**
     * First moves the scrollbar handle to its rest position and animates it there from 0. The
     * press is then dropped unless the window has focus or lost it within the last 100 ms, and
     * dropped if a previous press or onStart happened within 700 ms.
     */
    private fun handleHomePress() {
        val scrollView = scrollView
        scrollView.handlePosition = scrollView.restPosition
        val target = scrollView.handlePosition
        val animation = scrollView.handleAnimation
        animation.from = 0.0f
        animation.to = target
        animation.running = true
        animation.start()
        scrollView.invalidate()

        val handler = homeButtonHandler
        val now = SystemClock.uptimeMillis()
        if (!handler.hasWindowFocus && !Timing.isWithin(handler.focusLostTime, 100L, now)) {
            return
        }
        DebugTrace.tracer.mark("onHomeButtonPressed")
        if (Timing.isWithin(handler.lastHomePressTime, 700L, now)) {
            return
        }
        // The press time is stored before the onStart check, so a press swallowed by that check
        // still debounces the next one.
        handler.lastHomePressTime = now
        if (Timing.isWithin(HomeButtonHandler.lastStartTime, 700L, now)) {
            return
        }
        val pages = handler.pageController
        // On the home page with HOME_SEARCH on (default true) and no dialog open, the press opens
        // search unless the handler's one-time gesture check is pending. A modal dialog, any open
        // dialog, another page or search turned off all lead to goHome(true).
        if (pages.currentPage() == LauncherPage.HOME) {
            val prefs = handler.prefs
            if (prefs.getBoolean("dralalio.launcher.key.HOME_SEARCH", true)) {
                val dialog = (handler.dialogHolder.manager as DialogManagerImpl).currentDialog()
                if (dialog !is ModalDialog) {
                    val dialogManager = handler.dialogManager
                    if ((dialogManager as DialogManagerImpl).currentDialog() == null) {
                        // While the one-time check flag is set and the manufacturer matches, the
                        // hint dialog is shown when side gesture insets exist and the bottom
                        // gesture inset is larger than the navigation bar inset; the flag then
                        // stays set. In every other case the flag is cleared, persisted as false,
                        // and this press does nothing more.
                        if (handler.checkSamsungGesture) {
                            if (Build.MANUFACTURER.equals("samsung", true)) {
                                val state = handler.layoutState as LayoutStateImpl
                                var showGestureHint = true
                                if (FeatureFlags.supportsGestureInsets) {
                                    val gestureInsets = state.gestureInsets
                                    if (gestureInsets.left != 0 || gestureInsets.right != 0) {
                                        // windowInsets can be null before the first insets pass;
                                        // Insets.NONE then gives a navigation bottom of 0.
                                        val navigationInsets = state.windowInsets?.getInsets(WindowInsetsCompat.Type.navigationBars()) ?: Insets.NONE
                                        if (state.gestureInsets.bottom <= navigationInsets.bottom) {
                                            showGestureHint = false
                                        }
                                    } else {
                                        showGestureHint = false
                                    }
                                } else {
                                    showGestureHint = false
                                }
                                if (showGestureHint) {
                                    showDialog(dialogManager, SamsungGestureHintDialog(handler))
                                    return
                                }
                            }
                            handler.checkSamsungGesture = false
                            PreferenceWriter.putBoolean(prefs,
                                "dralalio.launcher.key.CHECK_FOR_SAMSUNG_RECENT_APPS_GESTURE", false)
                            return
                        }
                        pages.openSearch()
                        return
                    }
                }
            }
        }
        handler.goHome(true)
    }

    override fun contentRoot(): ViewGroup {
        return rootView
    }

    /**
     * Wallpaper offsets need a window token, which exists once attached; onGlobalLayout repeats
     * the call after the first layout.
     */
    override fun onAttachedToWindow() {
        updateWallpaperOffset()
    }

    /**
     * Configuration changes rerun updateInsets with animate true, forcing the workspace to reapply
     * insets even when the numbers are unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateInsets(true)
    }

    override fun onCreate(bundle: Bundle?) {
        autoHideEnabled = false // the status bar stays shown unless HIDE_STATUS_BAR or immersive hides it
        super.onCreate(bundle)

        val tracer = DebugTrace.tracer
        tracer.mark("onCreate")

        // These lookups discard their results; only the side effects of resolving them from
        // componentScope matter here.
        componentScope(this).get(null, StartupTask::class, null)
        componentScope(this).get(null, BackgroundLoader::class, null)
        componentScope(this).get(null, CacheWarmer::class, null)
        componentScope(this).get(null, LocaleChangeReloader::class, null)
        // The tracker gets a fresh session linked back to it before onResume reports any visible
        // page.
        val tracker = componentScope(this).get(null, ScreenTracker::class, null) as ScreenTrackerImpl
        tracker.session = tracker.sessionFactory.newSession()
        tracker.session.tracker = tracker
        componentScope(this).get(null, AppIndex::class, null)
        componentScope(this).get(null, ContactIndex::class, null)
        componentScope(this).get(null, SearchIndex::class, null)
        layoutState = componentScope(this).get(null, LayoutState::class, null) as LayoutState
        appEventSource = componentScope(this).get(null, AppEventSource::class, null) as AppEventSource
        statusBarController = componentScope(this).get(null, StatusBarController::class, null) as StatusBarController
        screenTracker = componentScope(this).get(null, ScreenTracker::class, null) as ScreenTracker
        promptManager = componentScope(this).get(null, PromptManager::class, null) as PromptManager
        val homeButtonDependencies =
            componentScope(this).get(null, HomeButtonDependencies::class, null) as HomeButtonDependencies
        homeButtonHandler = HomeButtonHandler(this, homeButtonDependencies.prefs,
            homeButtonDependencies.appsRepository, homeButtonDependencies.dialogManager,
            homeButtonDependencies.searchSettings, homeButtonDependencies.analytics,
            homeButtonDependencies.pageController, homeButtonDependencies.dialogHolder,
            homeButtonDependencies.layoutState, homeButtonDependencies.clock)
        val uriDependencies = componentScope(this).get(null, UriHandlerDependencies::class, null) as UriHandlerDependencies
        val lazyDependency = lazyDependency
        val scope = lifecycleScope
        uriHandler = UriHandler(lazyDependency, scope, uriDependencies.appsRepository,
            uriDependencies.shortcutRepository, uriDependencies.contactsRepository, uriDependencies.searchEngines,
            uriDependencies.dialogManager, uriDependencies.pageController, uriDependencies.prefs,
            uriDependencies.analytics, uriDependencies.appLauncher, uriDependencies.iconLoader,
            uriDependencies.clipboard, uriDependencies.notifier)
        // RTL is recorded before any inset work, because updateInsets reads
        // LayoutDirectionState.isRtl to map left and right to start and end.
        LayoutDirectionState.isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

        val state = layoutState as LayoutStateImpl
        val density = state.context.resources.displayMetrics.density
        // Density is written only on change, and the trace records the old and new value.
        if (density != state.density) {
            val previousDensity = state.density
            state.density = density
            tracer.mark("dp pixel size changed from $previousDensity to $density")
        }

        // Orientation and theme are set before setContentView so the layout inflates with the
        // chosen theme.
        updateOrientation()
        setTheme(themeController.getBaseThemeRes())
        setContentView(R.layout.home_activity)

        // A null bundle means a fresh start rather than a recreation; Workspace and the RestoreJob
        // condition below use this.
        val firstCreate = bundle == null

        rootView = findViewById(R.id.root_view)
        scrollView = rootView.findViewById(R.id.scroll_view)
        scrollbarHandle = rootView.findViewById(R.id.scrollbar_handle)
        val recyclerView = scrollView.findViewById<RecyclerView>(R.id.recycler_view)
        largeFab = rootView.findViewById(R.id.large_fab)
        guidelineTop = rootView.findViewById(R.id.guideline_top)
        guidelineBottom = rootView.findViewById(R.id.guideline_bottom)
        guidelineEnd = rootView.findViewById(R.id.guideline_end)
        backgroundTintView = rootView.findViewById(R.id.background_tint_view)

        // The gesture detector receives FAB touches with long-press detection off; long clicks go
        // to FabLongClickListener instead.
        val fabGestures = GestureDetectorCompat(this, FabGestureListener(this))
        fabGestures.setIsLongpressEnabled(false)
        largeFab.setOnClickListener(ClickAction(10, this))
        largeFab.setOnLongClickListener(FabLongClickListener(this))
        largeFab.setOnTouchListener(TouchAction(2, fabGestures))

        // Bottom scrim
        scrimViewBottom = rootView.findViewById(R.id.scrim_view_bottom)

        // Top scrim
        val scrimViewTop = rootView.findViewById<View>(R.id.scrim_view_top)
        this.scrimViewTop = scrimViewTop
        val scrimViewBottom = scrimViewBottom
        // The top scrim also serves as the statusBarScrim used by the base class.
        statusBarScrim = scrimViewTop

        // Light system bars
        val lightBarsSupported = FeatureFlags.supportsLightStatusBar
        val lightBars = lightBarsSupported && ResourceColors.useLightSystemBars(this)
        lightSystemBars = lightBars
        // Light bar flags are set or cleared explicitly so switching to dark bars removes them;
        // the navigation bar flag is touched only where supported.
        if (lightBarsSupported) {
            val decorView = window.decorView
            var visibility = decorView.systemUiVisibility
            visibility = if (lightBars) {
                visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            if (FeatureFlags.supportsLightNavigationBar) {
                visibility = if (lightBars) {
                    visibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    visibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
            }
            decorView.systemUiVisibility = visibility
        }
        // Gradient scrims are drawn only under non-light system bars, fading from the top and
        // bottom edges.
        if (!lightSystemBars) {
            val scrimColor = ContextCompat.getColor(this, R.color.scrim)
            scrimViewTop.background = ScrimGradient.create(scrimColor, Gravity.TOP)
            scrimViewBottom.background = ScrimGradient.create(scrimColor, Gravity.BOTTOM)
        }

        scrimViewTop.visibility = View.VISIBLE
        scrimViewBottom.visibility = View.VISIBLE

        val toolbarDependencies = componentScope(this).get(null, ToolbarDependencies::class, null) as ToolbarDependencies
        toolbarController = ToolbarController(this, recyclerView, lazyDependency, toolbarDependencies.prefs,
            toolbarDependencies.pageController, toolbarDependencies.searchEngines,
            toolbarDependencies.dialogManager, toolbarDependencies.themeManager)
        animationSettings = componentScope(this).get(null, AnimationSettings::class, null) as AnimationSettings
        val workspaceDependencies =
            componentScope(this).get(null, WorkspaceDependencies::class, null) as WorkspaceDependencies
        workspace = Workspace(this, recyclerView, scrollView, scrollbarHandle, firstCreate,
            workspaceDependencies.prefs, workspaceDependencies.appModel, workspaceDependencies.iconLoader,
            workspaceDependencies.dialogManager, workspaceDependencies.pageController,
            workspaceDependencies.layoutState)
        workspaceLayoutCallback = workspace.layoutCallback
        NotificationListener.activeSession = workspace.notifications
        // With gesture insets supported, a full-size SystemGestureView is inserted at index 0,
        // behind every other child, and a SystemGestureHandler is built with the workspace layout
        // callback; the handler is not stored in a field.
        if (FeatureFlags.supportsGestureInsets) {
            val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
            params.startToStart = 0
            params.topToTop = 0
            params.endToEnd = 0
            params.bottomToBottom = 0
            rootView.addView(SystemGestureView(rootView.context), 0, params)
            val gestureDependencies =
                componentScope(this).get(null, SystemGestureDependencies::class, null) as SystemGestureDependencies
            val callback = workspaceLayoutCallback
            SystemGestureHandler(this, callback, gestureDependencies.prefs, gestureDependencies.pageController,
                gestureDependencies.layoutState)
        }
        val popupDependencies = componentScope(this).get(null, PopupDependencies::class, null) as PopupDependencies
        popupController = PopupController(rootView.findViewById<View>(R.id.popup_container), popupDependencies)
        (layoutState as LayoutStateImpl).listeners.add(workspaceLayoutCallback)
        // Insets, inset animations, layout changes and the one-shot global layout all lead to
        // updateInsets.
        InsetsListeners.setOnApplyInsetsListener(rootView, this)
        ViewInsets.setInsetsAnimationCallback(rootView, (layoutState as LayoutStateImpl).insetsAnimationCallback)
        rootView.addOnLayoutChangeListener(this)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)

        val homeViewModel = componentScope(this).get(null, HomeViewModel::class, null) as HomeViewModel
        // Home, drawer, FAB, tint, palette and page observers are bound to this activity's
        // lifecycle, so they stop with it.
        homeViewModel.homeState.observe(this, ObserverAdapter(7, HomeObserverFunction(this, 0)))
        homeViewModel.drawerState.observe(this, ObserverAdapter(7, HomeObserverFunction(this, 1)))
        val fabViewModel = componentScope(this).get(null, FabViewModel::class, null) as FabViewModel
        val fab = largeFab
        fabViewModel.fabState.observe(this, ObserverAdapter(6, FabObserverFunction(fabViewModel, fab, this, 8)))
        val tintView = backgroundTintView
        fabViewModel.tintColor.observe(this, ObserverAdapter(6, ViewObserverFunction(5, tintView)))
        themeController.paletteState
            .observe(this, ObserverAdapter(7, ThemeObserverFunction(this, 1, fabViewModel)))
        lifecycleScope.launch(block = HomeLoadJob(this, null))
        lifecycleScope.launch(block = HomeViewModelJob(this, homeViewModel, null))
        val startedScope = lifecycleScope
        // ResumedJob is not launched directly but handed to WhenStartedJob, which runs in
        // lifecycleScope.
        val resumedJob = ResumedJob(this, null)
        startedScope.launch(block = WhenStartedJob(startedScope, resumedJob, null))

        // Preferences
        prefsLazy.value.registerOnSharedPreferenceChangeListener(this)
        (statusBarController as StatusBarControllerImpl).listeners.add(this)
        val iconShapeSettings = componentScope(this).get(null, IconShapeSettings::class, null) as IconShapeSettingsImpl
        if (iconShapeSettings.prefs.getInt("dralalio.launcher.key.ICON_SHAPE", 3) == 1) {
            iconShapeSettings.updateShape(false)
        }
        (componentScope(this).get(null, ActivityRegistry::class, null) as ActivityRegistryImpl).register(this)
        val homeActivityCallbacks = (launcherModel() as LauncherModelImpl).homeActivityCallbacks
        lifecycleCallbacks.add(homeActivityCallbacks)
        updateWindowFlags()
        val recentItems = componentScope(this).get(null, RecentItemsCache::class, null) as RecentItemsCache
        // The recent items cache is emptied on every create, both the item list and the key set.
        recentItems.items.clear()
        recentItems.keys.clear()
        (screenTracker as ScreenTrackerImpl).attach(this)
        pageController().pageState.observe(this, ObserverAdapter(7, HomeObserverFunction(this, 2)))
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL)
        // Restore runs whenever isLatestPlatform is set; otherwise only when recreated from a
        // saved bundle on platforms flagged restoresOnRecreate.
        if (FeatureFlags.isLatestPlatform || !firstCreate && FeatureFlags.restoresOnRecreate) {
            lifecycleScope.launch(block = RestoreJob(this, null))
        }

        // Notify theme listeners when the dark mode changed since the last start
        val theme = themeController
        // The preference and the cached flag are updated before listeners are told, and the
        // listeners are walked from last to first.
        val cachedDarkMode = theme.cachedHomeDarkMode.get()
        val darkMode = ResourceColors.isNightMode(this)
        if (cachedDarkMode != darkMode) {
            PreferenceWriter.putBoolean(theme.preferences, "dralalio.launcher.key.CACHED_IS_HOME_IN_DARK_MODE", darkMode)
            theme.cachedHomeDarkMode.set(darkMode)
            val listeners = theme.listeners.items
            if (listeners.isNotEmpty()) {
                for (i in listeners.size - 1 downTo 0) {
                    (listeners[i] as ThemeListener).onDarkModeChanged()
                }
            }
        }

        // Receiver and event source register with each other, the source holding only a
        // WeakReference; onDestroy deactivates the receiver and removes both links.
        appEventReceiver = AppEventReceiver(this, (appEventSource as AppEventSourceImpl).dispatcher)
        appEventReceiver.setActive(true)
        val eventSource = appEventSource as AppEventSourceImpl
        val receiver = appEventReceiver
        receiver.registrations.add(eventSource)
        eventSource.receivers.add(WeakReference(receiver))

        val prompts = promptManager as PromptManagerImpl
        // Pending prompts start PromptJob only if hasPendingPrompt is already true at create time.
        if (prompts.hasPendingPrompt.value) {
            lifecycleScope.launch(block = PromptJob(this, prompts, null))
        }

        // The launch intent is handled last with initial true, so no home press is replayed and no
        // close animation starts.
        handleIntent(intent, true)
    }

    /**
     * Detaches the workspace adapter, drag helper, model listener and notifications, clears the
     * shared NotificationListener session, and removes the event, preference, status-bar and
     * layout-state registrations.
     */
    override fun onDestroy() {
        super.onDestroy()
        val grid = workspace
        grid.recyclerView.adapter = null
        grid.dragHelper.attach(null)
        (grid.appModel as AppModelImpl).listeners.remove(grid)
        grid.notifications.workspace = null
        NotificationListener.activeSession = null
        val eventSource = appEventSource as AppEventSourceImpl
        val receiver = appEventReceiver
        receiver.setActive(false)
        eventSource.receivers.removeAll(ReferencePredicate(0, receiver))
        receiver.registrations.remove(eventSource)
        prefsLazy.value.unregisterOnSharedPreferenceChangeListener(this)
        (statusBarController as StatusBarControllerImpl).listeners.remove(this)
        (layoutState as LayoutStateImpl).listeners.remove(workspaceLayoutCallback)
    }

    /**
     * Below the newest platform, with gesture contracts supported, close animation views are
     * recycled once the enter animation ends.
     */
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()

        if (!FeatureFlags.isLatestPlatform && FeatureFlags.supportsGestureNavContract) {
            cancelCloseAnimations()
        }
    }

    /**
     * Runs once: it removes itself first, then sets hasLaidOut so later inset and layout callbacks
     * take effect, and does the first full updateInsets pass and wallpaper offset unless the
     * activity is already destroyed.
     */
    override fun onGlobalLayout() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        hasLaidOut = true
        if (isDestroyed) {
            return
        }
        updateInsets(false)
        updateWallpaperOffset()
    }

    /**
     * With Ctrl: A runs the quick action, B shows bookmarks, P shows the upgrade prompt, S opens
     * settings and W the wallpaper collection. Without Ctrl, handled keys return true and
     * everything else falls through to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            var handled = false
            if (event.isCtrlPressed) {
                when (keyCode) {
                    KeyEvent.KEYCODE_A -> {
                        (componentScope(this).get(null, QuickAction::class, null) as QuickAction).perform()
                        handled = true
                    }
                    KeyEvent.KEYCODE_B -> {
                        pageController().showBookmarks(false)
                        handled = true
                    }
                    KeyEvent.KEYCODE_P -> {
                        val upgradePrompt = componentScope(this).get(null, UpgradePrompt::class, null) as UpgradePrompt
                        (upgradePrompt as UpgradePromptImpl).show(null, PromptSource.UNKNOWN)
                        handled = true
                    }
                    KeyEvent.KEYCODE_S -> {
                        SettingsActivity.start(this, null)
                        handled = true
                    }
                    KeyEvent.KEYCODE_W -> {
                        startActivity(Intent(this, WallpaperCollectionActivity::class.java))
                        handled = true
                    }
                }
            } else {
                // Tab and the gamepad X, Y, L1, R1, L2 and R2 buttons show all apps; digits 1 to 9
                // launch the favorite at that position, e.g. KEYCODE_3 gives 3.
                val showsAllApps = when (keyCode) {
                    KeyEvent.KEYCODE_TAB, KeyEvent.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_Y,
                    KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_R1,
                    KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.KEYCODE_BUTTON_R2 -> true
                    else -> false
                }
                if (showsAllApps) {
                    val pages = pageController()
                    pages.showPage(pages.allAppsPage())
                    handled = true
                } else if (keyCode in KeyEvent.KEYCODE_1..KeyEvent.KEYCODE_9) {
                    // Digits 1-9 launch the favorite at that position
                    pageController().launchFavorite(workspace, keyCode - KeyEvent.KEYCODE_1 + 1)
                    handled = true
                }
            }
            if (handled) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyShortcut(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyShortcut(keyCode, event)
    }

    /**
     * Ignored before the first global layout; afterwards any change of the root's bounds reruns
     * updateInsets with animate true.
     */
    override fun onLayoutChange(
        view: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (!hasLaidOut) {
            return
        }
        if (top != oldTop || bottom != oldBottom || left != oldLeft || right != oldRight) {
            updateInsets(true)
        }
    }

    /**
     * Later intents are handled with initial false, which enables the home press and close
     * animation paths.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent, false)
    }

    /**
     * The visible page is cleared before the pause is passed on; onResume sets it back to the
     * current page.
     */
    override fun onPause() {
        (screenTracker as ScreenTrackerImpl).setVisiblePage(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val tracker = screenTracker
        val page = pageController().currentPage()
        (tracker as ScreenTrackerImpl).setVisiblePage(page)
    }

    /**
     * Only three keys react: landscape mode reruns updateOrientation, status bar reruns
     * updateWindowFlags, and wallpaper shift launches WallpaperShiftJob; other keys and a null key
     * do nothing.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, s: String?) {
        when (s) {
            "dralalio.launcher.key.ALWAYS_ALLOW_LANDSCAPE_MODE" -> updateOrientation()
            "dralalio.launcher.key.HIDE_STATUS_BAR" -> updateWindowFlags()
            "dralalio.launcher.key.SHIFT_WALLPAPER" -> {
                lifecycleScope.launch(block = WallpaperShiftJob(this, null))
            }
        }
    }

    /**
     * Records the start time used by handleHomePress's 700 ms check. On the first onStart since a
     * stop that was not within 3000 ms, a launcher on the home, all-apps or search page is sent
     * home; if it was not already on home, HomeReturnJob launches and a workspace runnable is
     * posted.
     */
    override fun onStart() {
        super.onStart()
        val handler = homeButtonHandler
        val now = SystemClock.uptimeMillis()
        HomeButtonHandler.lastStartTime = now
        if (!handler.isStarted) {
            handler.isStarted = true
            if (!Timing.isWithin(HomeButtonHandler.lastStopTime, 3000L, now)) {
                // Return to the home page after the launcher was in the background for a while
                val page = handler.pageController.currentPage()
                val home = LauncherPage.HOME
                if (page == home || page == LauncherPage.ALL || page == LauncherPage.SEARCH) {
                    handler.goHome(true)
                    if (page != home) {
                        val activity = handler.activity
                        activity.lifecycleScope.launch(block =
                            HomeReturnJob(handler, null))
                        val grid = activity.workspace
                        grid.recyclerView.post(IndexedRunnable(11, grid))
                    }
                }
            }
        }
        val receiver = appEventReceiver
        // Where stopsListeningWhenHidden is set, the app event receiver is active only while
        // started, paired with onStop.
        if (FeatureFlags.stopsListeningWhenHidden) {
            receiver.setActive(true)
        }
    }

    /**
     * The stop time and cleared isStarted flag feed the 3000 ms return rule in onStart.
     */
    override fun onStop() {
        super.onStop()
        val handler = homeButtonHandler
        HomeButtonHandler.lastStopTime = SystemClock.uptimeMillis()
        handler.isStarted = false
        val receiver = appEventReceiver
        if (FeatureFlags.stopsListeningWhenHidden) {
            receiver.setActive(false)
        }
    }

    /**
     * The focus-loss time lets handleHomePress accept a home press that arrives within 100 ms
     * after focus was lost.
     */
    override fun onWindowFocusChanged(z: Boolean) {
        super.onWindowFocusChanged(z)
        val handler = homeButtonHandler
        if (!z) {
            handler.focusLostTime = SystemClock.uptimeMillis()
        }
        handler.hasWindowFocus = z
    }

    // Clip the scroll view below the middle of the toolbar while the toolbar is shown
    fun updateClipBounds() {
        val scrollView = scrollView
        var clipBounds: Rect? = null
        val toolbar = toolbarController
        if (toolbar.isVisible && !toolbar.isHiding) {
            val state = layoutState as LayoutStateImpl
            val toolbarTop = state.systemInsets.top + state.toolbarMarginVertical
            // Clip top equals status inset plus toolbar margin plus half the toolbar height: 63 +
            // 8 + 64 / 2 = 103. A hidden or hiding toolbar leaves clipBounds null, removing the
            // clip.
            val clipTop = state.toolbarHeight / 2 + toolbarTop
            clipBounds = Rect(0, clipTop, this.scrollView.width, this.scrollView.height)
        }
        scrollView.clipBounds = clipBounds
    }

    /**
     * Opens the search page and, given a query, fills the toolbar field with the cursor at its
     * end, or with all text selected when selectInitialQuery is true; appSearchData and
     * globalSearch are not used.
     */
    override fun startSearch(initialQuery: String?, selectInitialQuery: Boolean, appSearchData: Bundle?, globalSearch: Boolean) {
        pageController().openSearch()
        if (initialQuery != null) {
            val searchField = toolbarController.searchField
            searchField.setText(initialQuery)
            searchField.setSelection(initialQuery.length)
            if (selectInitialQuery) {
                searchField.selectAll()
            }
        }
    }

    /**
     * Does nothing until the decor view has a window token. The x offset is 0.5 with wallpaper
     * shift on and 0.0 otherwise, and y is always 0.5.
     */
    fun updateWallpaperOffset() {
        val view = window.peekDecorView()
        val windowToken = view?.windowToken ?: return
        val theme = themeController
        val xOffset = if (theme.shiftWallpaper) 0.5f else 0.0f
        try {
            theme.wallpaperManager.setWallpaperOffsets(windowToken, xOffset, 0.5f)
        } catch (e: Exception) {
            // Failures to set the offset are ignored
        }
    }

    override val containerType: ContainerType
        get() = ContainerType.HOME

    /**
     * Back goes home with goHome(false) and always reports the action as handled.
     */
    override fun onBackAction(): Boolean {
        homeButtonHandler.goHome(false)
        return true
    }
}
