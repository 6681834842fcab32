package core

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.pm.LauncherApps.PinItemRequest
import android.os.Bundle

// A screen of the launcher itself
interface LauncherScreen

val PinItemRequest.uncheckedCompatRequestType: Int get() = requestType

// The widget a pin request asks for, or null for a shortcut request
fun PinItemRequest.getWidgetOrNull(context: Context): AppWidgetProviderInfo? = getAppWidgetProviderInfo(context)

fun PinItemRequest.acceptCompat(options: Bundle?): Boolean = accept(options)

// A widget to be made: its id (0 until one is allocated), its provider and the host that will hold it
class PendingWidget(val widgetId: Int, val info: AppWidgetProviderInfo?, val host: AppWidgetHost)
