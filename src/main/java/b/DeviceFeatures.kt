package b

import android.os.Build

// Platform gates, read at each use
object DeviceFeatures {
    val hasWallpaperColorsListener get() = Build.VERSION.SDK_INT >= 27
    val hasDynamicColors get() = Build.VERSION.SDK_INT >= 31
    val hasSystemDarkTheme get() = Build.VERSION.SDK_INT >= 29
    val canFollowSystemNightMode get() = Build.VERSION.SDK_INT >= 29
}
