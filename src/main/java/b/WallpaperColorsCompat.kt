package b

import android.app.WallpaperManager
import android.os.Handler
import android.os.Looper

object WallpaperColorsCompat {
    fun addListener(wallpaperManager: WallpaperManager, listener: WallpaperManager.OnColorsChangedListener) {
        wallpaperManager.addOnColorsChangedListener(listener, Handler(Looper.getMainLooper()))
    }
}
