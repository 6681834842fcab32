package b

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.os.Build
import dralalio.launcher.theming.ThemeController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

// API 27+: the system wallpaper's new colours refresh the theme
class WallpaperColorsListener(private val controller: ThemeController) : WallpaperManager.OnColorsChangedListener {
    override fun onColorsChanged(colors: WallpaperColors?, which: Int) {
        if (which and WallpaperManager.FLAG_SYSTEM != 0) {
            ThemeController.refreshTheme(controller, false, false, colors)
        }
    }
}

// Watches the wallpaper id for changes that come with no callback or broadcast
class WallpaperMonitorTask(private val controller: ThemeController, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        val wallpaperManager = controller.wallpaperManager
        var id = wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM)
        while (true) {
            delay(60_000)
            val next = wallpaperManager.getWallpaperId(WallpaperManager.FLAG_SYSTEM)
            if (next != id) {
                id = next
                ThemeController.refreshTheme(controller, false)
            }
        }
    }
}
