package b

import android.os.Build

// Platform gates, read at each use
object DeviceFeatures {
    val hasWallpaperColorsListener get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
    val hasDynamicColors get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    val hasSystemDarkTheme get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    val canFollowSystemNightMode get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
