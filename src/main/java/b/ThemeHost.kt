package b

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import kotlinx.coroutines.launch

interface ThemeHost

// Hands wallpaper-change broadcasts (the system's and Muzei's) to its listeners where no colours listener exists (below API 27)
class ThemeHostImpl(context: Context) : ThemeHost, BroadcastReceiver() {
    val listeners = ListenerList<IntentListener>()

    init {
        val filter = IntentFilter(Intent.ACTION_WALLPAPER_CHANGED)
        filter.addAction("com.google.android.apps.muzei.ACTION_ARTWORK_CHANGED")
        registerExported(context, this, filter)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        if (DeviceFeatures.hasWallpaperColorsListener) return
        val items = listeners.items
        for (index in items.size - 1 downTo 0) {
            items[index].onWallpaperIntent(intent, action)
        }
    }
}

interface ThemeProvider

// Tells its listeners once the user is unlocked, when the wallpaper can be read
class ThemeProviderImpl(context: Context, private val scope: AppScope) : ThemeProvider, BroadcastReceiver() {
    val listeners = ListenerList<ReadyListener>()

    init {
        registerExported(context, this, IntentFilter(Intent.ACTION_USER_UNLOCKED))
    }

    override fun onReceive(context: Context, intent: Intent) {
        val items = ArrayList(listeners.items)
        scope.launch {
            for (index in items.size - 1 downTo 0) {
                items[index].onReady()
            }
        }
    }
}

internal fun registerExported(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    } else {
        context.registerReceiver(receiver, filter)
    }
}
