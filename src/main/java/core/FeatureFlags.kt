package core

import android.os.Build

object FeatureFlags {
    @JvmField
    val supportsGestureInsets = Build.VERSION.SDK_INT >= 29
    @JvmField
    val supportsGestureNavContract = Build.VERSION.SDK_INT >= 30
    @JvmField
    val hasTypedParcelables = Build.VERSION.SDK_INT >= 33
    @JvmField
    val supportsTypedParcelables = hasTypedParcelables
    @JvmField
    val supportsLightStatusBar = Build.VERSION.SDK_INT >= 23
    @JvmField
    val supportsLightNavigationBar = Build.VERSION.SDK_INT >= 26
    @JvmField
    val supportsWallpaperPolicy = Build.VERSION.SDK_INT >= 24
    @JvmField
    val isLatestPlatform = Build.VERSION.SDK_INT >= 31
    @JvmField
    val restoresOnRecreate = Build.VERSION.SDK_INT >= 24
    @JvmField
    val stopsListeningWhenHidden = Build.VERSION.SDK_INT >= 26
}
