/*
 * Shows a scrollable collection of wallpapers loaded from a server manifest, and can shrink an
 * enlarged preview back into its card. onCreate wires the views, layout manager, adapter and back
 * handling, then starts loadCollections. loadCollections calls fetchManifest off the main thread
 * and fills the adapter with either wallpaper items or a retry item. refreshJob is shared between
 * those calls so that at most one wait-for-connection reload is pending. collapseWallpaper
 * reverses the enlarged preview, and resetFabs shows the buttons that go with it.
 */
package dralalio.launcher.theming.wallpapers

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import dralalio.launcher.ui.MotionLayoutRubberBandChild
import dralalio.launcher.ui.RubberBandLayout
import dralalio.launcher.util.exception.ServerConnectionException
import dralalio.launcher.util.exception.ServerUnreachableException
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.color.MaterialColors
import com.google.android.material.floatingactionbutton.FloatingActionButton
import common.CollapseAnimatorListener
import b.ThemeActivity
import common.ConnectivityMonitor
import common.CrashReporter
import common.HeaderItem
import common.RetryItem
import b.ContainerType
import core.FeatureFlags
import common.SystemBarsController
import common.UpdateMode
import common.WallpaperApi
import common.WallpaperCollectionAdapter
import common.WallpaperHelper
import common.WallpaperItem
import common.WallpaperSelection
import common.applyWindowInsets
import common.computeSharedElementTransform
import common.createClipAnimator
import common.fadeInterpolator
import common.setAnimationColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class WallpaperCollectionActivity : ThemeActivity() {
    private lateinit var rootView: ViewGroup
    lateinit var windowController: SystemBarsController

    lateinit var loadingAnimationView: LottieAnimationView

    lateinit var backCallback: OnBackPressedCallback
    /**
     * Non-null only while a coroutine is waiting for connectivity to reload. A successful load
     * cancels it and clears it.
     */
    var refreshJob: Job? = null

    var placeholderDrawable: Drawable? = null
    var isLoading: Boolean = false

    lateinit var rubberBandLayout: RubberBandLayout

    lateinit var headerTextView: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var collectionAdapter: WallpaperCollectionAdapter

    lateinit var expandedWallpaperView: ImageView
    /**
     * The card the enlarged image shrinks back onto. When null, collapsing just hides the enlarged
     * view without animating.
     */
    var expandedWallpaperSource: ImageView? = null

    lateinit var largeFab: FloatingActionButton
    lateinit var smallFab: FloatingActionButton

    /**
     * Applied by the large FAB. While null, tapping that FAB does nothing.
     */
    var pendingSelection: WallpaperSelection? = null

    override val containerType: ContainerType = ContainerType.NIAGARA_WALLPAPERS

    val wallpaperApi: WallpaperApi by inject()
    val connectivityMonitor: ConnectivityMonitor by inject()

    /**
     * A property initializer, so it runs during construction, before onCreate, and reads
     * themeController at that point.
     */
    val wallpaperHelper: WallpaperHelper = WallpaperHelper(themeController.wallpaperManager)

    init {
        // Registering in init meets the rule that result launchers are registered before the
        // activity starts. Whatever result comes back, the loading animation fades out.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { hideLoading() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set before setContentView so inflated views pick it up. The overlay is
        // forced over it so its attributes win.
        setTheme(if (themeController.useBlackAsDarkTheme) R.style.SettingsTheme_Black else R.style.SettingsTheme)
        theme.applyStyle(R.style.WallpapersThemeOverlay, true)
        setContentView(R.layout.wallpapers_activity)

        rootView = findViewById(R.id.root_view)

        // Content is drawn behind the system bars, so each view must handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        windowController = SystemBarsController(window, window.decorView)
        // Captures whether the status bar was light at startup. collapseWallpaper restores this
        // after resetFabs forces dark bars.
        lightSystemBars = FeatureFlags.supportsLightStatusBar
                && (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        rubberBandLayout = findViewById(R.id.rubber_band_layout)
        headerTextView = findViewById(R.id.header_text_view)
        recyclerView = findViewById(R.id.recycler_view)
        loadingAnimationView = findViewById(R.id.loading_animation_view)
        expandedWallpaperView = findViewById(R.id.wallpaper_expanded)

        largeFab = findViewById(R.id.large_fab)
        smallFab = findViewById(R.id.small_fab)

        val toolbarBackground: View? = findViewById(R.id.toolbar_background)

        val bottomInsetLayout = findViewById<MotionLayoutRubberBandChild>(R.id.motion_layout)
        applyWindowInsets(bottomInsetLayout) { _, insets -> insets }
        bottomInsetLayout.setRubberBandLayout(rubberBandLayout)

        ViewCompat.setOnApplyWindowInsetsListener(getRootView()) { _, insets -> insets }

        collectionAdapter = WallpaperCollectionAdapter(this)
        recyclerView.apply {
            val layoutManager = WallpaperLayoutManager(
                this@WallpaperCollectionActivity,
                rubberBandLayout)
            // The header fades as the list scrolls, using the alpha the layout manager computes.
            layoutManager.onScrollChanged = { headerTextView.alpha = layoutManager.headerAlpha }
            this.layoutManager = layoutManager
            collectionAdapter.layoutManager = layoutManager
            adapter = collectionAdapter
            // Leave room for the toolbar background once its height is known.
            doOnLayout {
                toolbarBackground?.let { background ->
                    val headerHeight = background.height
                    // Example: a 112px toolbar background clips items above y=56 and adds 112px of
                    // top padding. The Int.MAX_VALUE bottom leaves the bottom unclipped. The list
                    // then scrolls back to the first item so it sits below the new padding.
                    clipBounds = Rect(0, headerHeight / 2, width, Int.MAX_VALUE)
                    setPadding(paddingLeft, headerHeight + paddingTop, paddingRight, paddingBottom)
                    scrollToPosition(0)
                }
            }
        }

        smallFab.setOnClickListener { collapseWallpaper() }

        // Starts disabled, so Back behaves normally until something enables it. collapseWallpaper
        // disables it again.
        val backCallback = onBackPressedDispatcher.addCallback(this, false) { collapseWallpaper() }
        this.backCallback = backCallback

        // Tied to the lifecycle, so the load and any reconnect waiter are cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            loadCollections()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            windowController.applyFocusedState()
        } else {
            windowController.applyUnfocusedState()
        }
    }

    override fun getRootView(): ViewGroup {
        return rootView
    }

    suspend fun loadCollections() {
        // The animation is tinted with the theme's onBackgroundColor.
        showLoading(MaterialColors.getColor(loadingAnimationView.context, R.attr.onBackgroundColor, ""))
        // The same header list, whose action finishes the activity, is shown above both the
        // wallpapers and the retry item.
        val headerItems = buildList { add(HeaderItem { finish() }) }
        fetchManifest()
            .onSuccess { manifest ->
                refreshJob?.cancel()
                largeFab.setOnClickListener { pendingSelection?.let { wallpaperHelper.applyWallpaper(it) } }
                hideLoading()
                // Each wallpaper is paired with the manifest's baseUrl.
                collectionAdapter.submitItems(
                    UpdateMode.DEFAULT,
                    manifest.wallpapers.map { WallpaperItem(it, manifest.baseUrl) },
                    headerItems)
                recyclerView.layoutManager?.scrollToPosition(0)
                refreshJob = null
            }
            .onFailure { error ->
                val retryItem = RetryItem { lifecycleScope.launch { loadCollections() } }
                // The failure is held for half a second before anything changes on screen.
                delay(500L)
                // Throwables that are not Exceptions are rethrown rather than shown as a retry.
                if (error !is Exception) {
                    throw error
                }
                hideLoading()
                if (error is ServerUnreachableException) {
                    collectionAdapter.submitErrorItems(listOf(retryItem), UpdateMode.DEFAULT, headerItems)
                    // Launches only one waiter. Once connectivity returns, it clears refreshJob
                    // before reloading, so a second failure can start a new waiter.
                    if (refreshJob == null) {
                        // Reload once the server can be reached again.
                        refreshJob = lifecycleScope.launch {
                            connectivityMonitor.awaitConnection()
                            refreshJob = null
                            loadCollections()
                        }
                    }
                } else {
                    // Other failures are reported and the adapter is left unchanged.
                    CrashReporter.report(error)
                    hideLoading()
                }
            }
    }

    /**
     * Runs the network call on Dispatchers.IO. Only ServerConnectionException becomes a failure
     * Result; anything else, including cancellation, propagates to the caller.
     */
    suspend fun fetchManifest(): Result<WallpaperCollectionManifest> {
        return try {
            Result.success(withContext(Dispatchers.IO) { wallpaperApi.fetchCollectionManifest() })
        } catch (e: ServerConnectionException) {
            Result.failure(e)
        }
    }

    /**
     * Hides both FABs and disables the back callback before animating, so neither can trigger a
     * second collapse while it runs.
     */
    fun collapseWallpaper() {
        largeFab.hide()
        smallFab.hide()
        backCallback.isEnabled = false

        windowController.setLightStatusBars(lightSystemBars)
        windowController.setLightNavigationBars(lightSystemBars)

        val source = expandedWallpaperSource
        if (source != null) {
            val view = expandedWallpaperView
            val transform = computeSharedElementTransform(source, view)
            val transitionAnimator = AnimatorSet()

            val duration = 250L
            // Corner radius of the collapsed 16dp card, compensated for the target scale.
            val cornerRadius = 16 * view.resources.displayMetrics.density

            val scale = transform.scale
            // Clip, position and scale all animate together over the same 250ms decelerating
            // curve.
            transitionAnimator
                .play(createClipAnimator(view, transform.startClip, transform.endClip, 0.0f, cornerRadius / scale))
                .with(ObjectAnimator.ofFloat(view, View.X, transform.targetBounds.left))
                .with(ObjectAnimator.ofFloat(view, View.Y, transform.targetBounds.top))
                .with(ObjectAnimator.ofFloat(view, View.SCALE_X, scale))
                .with(ObjectAnimator.ofFloat(view, View.SCALE_Y, scale))

            // Receives the starting clip along with an empty completion block.
            transitionAnimator.addListener(CollapseAnimatorListener(view, transform.startClip) {})
            transitionAnimator.setInterpolator(DecelerateInterpolator())
            transitionAnimator.setDuration(duration)
            transitionAnimator.start()
        } else {
            expandedWallpaperView.visibility = View.INVISIBLE
        }
    }

    /**
     * Forces dark system bars for the enlarged image. The large FAB appears only if setting the
     * wallpaper is allowed or the policy check isn't supported. A selected wallpaper also starts
     * the loading animation in white.
     */
    fun resetFabs(isSelected: Boolean) {
        windowController.setLightStatusBars(false)
        windowController.setLightNavigationBars(false)

        if (!FeatureFlags.supportsWallpaperPolicy || themeController.wallpaperManager.isSetWallpaperAllowed) {
            largeFab.show()
        }
        if (isSelected) {
            showLoading(Color.WHITE)
        }
        smallFab.show()
    }

    fun showLoading(color: Int) {
        // The "**" key path matches every layer of the Lottie animation, so the whole animation
        // takes the color.
        setAnimationColor(loadingAnimationView, color, "**")
        // Fades in over 300ms and starts playback.
        loadingAnimationView.animate().alpha(1f).setInterpolator(fadeInterpolator).setDuration(300).start()
        loadingAnimationView.playAnimation()
    }

    /**
     * Only fades to transparent and does not stop playback. The fade is launched in
     * lifecycleScope, so it is skipped once the activity is destroyed.
     */
    fun hideLoading() {
        lifecycleScope.launch {
            loadingAnimationView.animate().alpha(0f).setInterpolator(fadeInterpolator).setDuration(300).start()
        }
    }

    companion object
}
