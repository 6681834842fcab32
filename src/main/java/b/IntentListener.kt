package b

import android.content.Intent

interface IntentListener {
    fun onWallpaperIntent(intent: Intent, action: String)
}

interface ReadyListener {
    suspend fun onReady()
}

interface ThemeSource

// Resolves styles through the controller it holds
class ThemeStyles(val controller: ThemeSource)
