package core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.util.LruCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class IconLoader(private val context: Context) {
    private val cache = LruCache<AppKey, Drawable>(256)

    fun load(key: AppKey): Drawable? {
        cache.get(key)?.let { return it }
        val icon = try {
            context.packageManager.getActivityIcon(key.component)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return null
        cache.put(key, icon)
        return icon
    }
}

// One-time start work: the apps load each time the home screen comes to the foreground (LauncherModelImpl)
class StartupTask

// The app-wide scope for loading off the main thread
class BackgroundLoader {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}

// Loads the icons of the apps as they change
class CacheWarmer(appModel: AppModel, iconLoader: IconLoader) {
    init {
        appModel.apps.observeForever { apps -> apps.forEach { iconLoader.load(it.key) } }
    }
}

// App labels follow the language: reload the apps when the locale changes
class LocaleChangeReloader(context: Context, appModel: AppModel) {
    init {
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = appModel.load()
        }, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
    }
}

class AppIndex(appModel: AppModel) {
    @Volatile
    var entries: List<AppEntry> = emptyList()

    init {
        appModel.apps.observeForever { entries = it }
    }

    fun search(query: String) = entries.filter { it.label.contains(query, true) }
}

// Contacts are not searched: the app has no access to them
class ContactIndex

class SearchIndex(private val apps: AppIndex) {
    fun search(query: String): List<AppEntry> = apps.search(query)
}
