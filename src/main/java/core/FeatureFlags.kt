package core

import android.os.Build

object FeatureFlags {
    @JvmField
    val supportsGestureInsets = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    @JvmField
    val supportsGestureNavContract = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    @JvmField
    val hasTypedParcelables = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    @JvmField
    val supportsTypedParcelables = hasTypedParcelables
    @JvmField
    val supportsLightStatusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    @JvmField
    val supportsLightNavigationBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    @JvmField
    val supportsWallpaperPolicy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    @JvmField
    val isLatestPlatform = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    @JvmField
    val restoresOnRecreate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    @JvmField
    val stopsListeningWhenHidden = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
