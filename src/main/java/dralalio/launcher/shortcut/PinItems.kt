package dralalio.launcher.shortcut

import android.app.Activity
import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.content.ComponentCallbacks
import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.LauncherApps.PinItemRequest
import android.content.pm.ShortcutInfo
import android.os.Bundle
import android.util.Log
import core.PendingWidget
import dralalio.launcher.widget.WidgetCreationException
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

// The host of the launcher's widgets
class WidgetHostProvider(context: Context) {
    val widgetHost = AppWidgetHost(context, 1024)
}

// The shortcuts pinned to the launcher
class ShortcutRepository {
    val shortcuts = ArrayList<ShortcutInfo>()
}

class ShortcutCoordinator(val repository: ShortcutRepository)

// Pins a requested shortcut: accepts the request that the activity was started with and keeps the shortcut
class ShortcutLauncher(private val repository: ShortcutRepository) {
    suspend fun runPinShortcutFlow(shortcut: ShortcutInfo?, activity: Activity) {
        val request = activity.intent.getParcelableExtra<PinItemRequest>(LauncherApps.EXTRA_PIN_ITEM_REQUEST)
        if (shortcut == null || request == null || !request.isValid || !request.accept()) {
            throw ShortcutCreationException("Shortcut could not be pinned")
        }
        repository.shortcuts.add(shortcut)
    }
}

class CreatedWidget(val widgetId: Int)

// Allocates a widget id and binds the requested provider to it
class WidgetManager(private val context: Context) {
    suspend fun createWidget(widget: PendingWidget, animateResize: Boolean, options: Bundle?, restore: Boolean, activity: Activity): CreatedWidget {
        val info = widget.info ?: throw WidgetCreationException("No widget provider")
        val widgetId = widget.host.allocateAppWidgetId()
        if (!AppWidgetManager.getInstance(context).bindAppWidgetIdIfAllowed(widgetId, info.provider, options)) {
            widget.host.deleteAppWidgetId(widgetId)
            throw WidgetCreationException("Widget could not be bound")
        }
        return CreatedWidget(widgetId)
    }
}

class WidgetBinder(val manager: WidgetManager)

class SettingsProvider {
    val bundleWith3DWidgetResizingAnimation = false
}

// Reports the errors of pinning items
class ErrorHandler {
    val reported = ArrayList<Throwable>()

    fun report(error: Throwable) {
        reported.add(error)
        Log.w("AddItem", error)
    }
}

class ErrorReporter(val handler: ErrorHandler)

val pinItemModule = module {
    single { WidgetHostProvider(androidContext()) }
    single { ShortcutRepository() }
    single { ShortcutCoordinator(get()) }
    single { ShortcutLauncher(get()) }
    single { WidgetManager(androidContext()) }
    single { WidgetBinder(get()) }
    single { SettingsProvider() }
    single { ErrorHandler() }
    single { ErrorReporter(get()) }
}

fun createShortcutWidget(screen: ComponentCallbacks) = screen.get<WidgetHostProvider>()
fun createShortcutCoordinator(screen: ComponentCallbacks) = screen.get<ShortcutCoordinator>()
fun createShortcutRepository(screen: ComponentCallbacks) = screen.get<ShortcutRepository>()
fun createShortcutLauncher(screen: ComponentCallbacks) = screen.get<ShortcutLauncher>()
fun createWidgetManager(screen: ComponentCallbacks) = screen.get<WidgetManager>()
fun createWidgetBinder(screen: ComponentCallbacks) = screen.get<WidgetBinder>()
fun createThemeProvider(screen: ComponentCallbacks) = screen.get<b.ThemeProvider>()
fun createSettingsProvider(screen: ComponentCallbacks) = screen.get<SettingsProvider>()
fun createErrorReporter(screen: ComponentCallbacks) = screen.get<ErrorReporter>()
fun createErrorHandler(screen: ComponentCallbacks) = screen.get<ErrorHandler>()

val PinItemRequest.shortcutItem: ShortcutInfo? get() = shortcutInfo
