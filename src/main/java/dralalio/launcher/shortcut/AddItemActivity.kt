/*
 * Completes a system pin request for a shortcut or an app widget. onCreate reads the request from
 * the intent, keeps it only if its type is shortcut or app widget, then shows an empty layout and
 * starts handlePinItemRequest in a lifecycle coroutine. For widgets, the widget is created, its id
 * is written into an options bundle, and that bundle is handed to acceptCompat. For shortcuts, the
 * shortcut item goes to shortcutLauncher on the main dispatcher. The widgetBound flag, set once a
 * widget is created, makes onPause close the screen.
 */
package dralalio.launcher.shortcut

import android.appwidget.AppWidgetManager
import android.content.pm.LauncherApps
import android.content.pm.LauncherApps.PinItemRequest
import android.content.pm.LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET
import android.content.pm.LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import b.ContainerType
import core.FeatureFlags
import core.LauncherScreen
import core.PendingWidget
import core.acceptCompat
import core.getWidgetOrNull
import core.uncheckedCompatRequestType

import dralalio.launcher.R
import dralalio.launcher.ui.ImmersiveActivity
import dralalio.launcher.util.SwitchCaseException
import dralalio.launcher.widget.UserCanceledWidgetCreationException
import dralalio.launcher.widget.WidgetCreationException

class AddItemActivity() : ImmersiveActivity(), LauncherScreen {
    
    /**
     * Each collaborator below is built from this activity on first access, and the synchronized
     * lazy lets only one thread run the factory.
     */
    private val widgetHostProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createShortcutWidget(this)
    }
    
    private val shortcutCoordinator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createShortcutCoordinator(this)
    }
    
    private val shortcutRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createShortcutRepository(this)
    }
    
    private val shortcutLauncher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createShortcutLauncher(this)
    }
    
    private val widgetManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createWidgetManager(this)
    }
    
    private val widgetBinder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createWidgetBinder(this)
    }
    
    private val themeProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createThemeProvider(this)
    }
    
    private val settingsProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createSettingsProvider(this)
    }
    
    private val errorReporter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createErrorReporter(this)
    }
    
    private val errorHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createErrorHandler(this)
    }
    
    /**
     * Assigned in onCreate only after the null check, before the coroutine that reads it is
     * launched.
     */
    private lateinit var pinItemRequest: PinItemRequest
    
    /**
     * darkBackgroundMode returns this view, so reading that property before onCreate assigns it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: ViewGroup
    
    override val containerType get() = ContainerType.ADD_ITEM
    
    override val darkBackgroundMode get() = rootView
    
    /**
     * Recreated for each widget request; the same instance goes to createWidget and later, holding
     * the widget id, to acceptCompat.
     */
    private var widgetOptions: Bundle? = null
    
    /**
     * Stays false when creation fails or is canceled, so onPause then leaves the activity open.
     */
    private var widgetBound = false
    
    override val extraSystemUiFlags get() = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Typed extra lookup where available, untyped lookup otherwise
        val pinItemRequest = (if (FeatureFlags.supportsTypedParcelables) {
            intent.getParcelableExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST, PinItemRequest::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(LauncherApps.EXTRA_PIN_ITEM_REQUEST)
        } as PinItemRequest?)?.takeIf { request ->
            request.uncheckedCompatRequestType in listOf(REQUEST_TYPE_SHORTCUT, REQUEST_TYPE_APPWIDGET)
        }
        
        // Null means the extra was absent or its request type was neither shortcut nor app widget;
        // the activity finishes before any layout is set.
        if (pinItemRequest == null) {
            errorHandler.report(NullPointerException("Pin item request null"))
            finish()
            return
        }
        
        this.pinItemRequest = pinItemRequest
        // The theme is applied before setContentView so the inflated layout uses it.
        setTheme(themeController.getDetailsTheme())
        setContentView(R.layout.empty_activity)
        rootView = findViewById(R.id.root_view)
        
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            handlePinItemRequest()
        }
    }
    
    private suspend fun handlePinItemRequest() {
        when (pinItemRequest.uncheckedCompatRequestType) {
            REQUEST_TYPE_APPWIDGET -> {
                widgetOptions = Bundle()
                
                // A null result is passed on unchanged into the PendingWidget.
                val widget = pinItemRequest.getWidgetOrNull(this)
                
                val provider = PendingWidget(0, widget, widgetHostProvider.widgetHost)
                
                try {
                    // A user cancel is caught and ignored, so neither acceptCompat nor dismiss
                    // runs and the activity stays open.
                    val widget = widgetManager.createWidget(
                        provider,
                        settingsProvider.bundleWith3DWidgetResizingAnimation,
                        widgetOptions,
                        false,
                        this,
                    )
                    
                    val widgetId = widget.widgetId
                    widgetBound = true
                    // The safe call never skips here, because the bundle was assigned at the start
                    // of this branch.
                    widgetOptions?.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    pinItemRequest.acceptCompat(widgetOptions)
                    
                    dismiss()
                } catch (e: UserCanceledWidgetCreationException) {
                    // Do nothing
                } catch (e: WidgetCreationException) {
                    errorHandler.report(e)
                }
                
            }
            REQUEST_TYPE_SHORTCUT -> {
                try {
                    // The pin flow runs on the main dispatcher and receives this activity.
                    withContext(Main) {
                        shortcutLauncher.runPinShortcutFlow(
                            shortcut = pinItemRequest.shortcutItem,
                            activity = this@AddItemActivity,
                        )
                    }
                    
                    dismiss()
                } catch (e: ShortcutCreationException) {
                    errorHandler.report(e)
                }
                
            }
            else -> throw SwitchCaseException(pinItemRequest.uncheckedCompatRequestType)
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        
        // The wallpaper is shifted without animation once the activity is destroyed.
        wallpaperController.shiftWallpaper(animate = false)
    }
    
    override fun onPause() {
        super.onPause()
        
        // After a widget is bound, leaving the screen finishes the activity.
        if (widgetBound) {
            finish()
        }
    }
    
    companion object {
        const val defaultFlags = 0
    }
}
