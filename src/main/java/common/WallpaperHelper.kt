package common

import android.app.WallpaperManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URL

class WallpaperHelper(private val wallpaperManager: WallpaperManager) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Downloads the selected wallpaper and sets it as the device's wallpaper
    fun applyWallpaper(selection: WallpaperSelection) {
        scope.launch {
            try {
                URL(selection.item.imageUrl).openStream().use { wallpaperManager.setStream(it) }
            } catch (e: IOException) {
                CrashReporter.report(e)
            }
            withContext(Dispatchers.Main) { selection.onResult() }
        }
    }
}
