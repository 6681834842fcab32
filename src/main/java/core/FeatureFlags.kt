package core

import android.os.Build

object FeatureFlags {
    // Intent.getParcelableExtra(String, Class) is API 33
    val supportsTypedParcelables get() = Build.VERSION.SDK_INT >= 33
}
