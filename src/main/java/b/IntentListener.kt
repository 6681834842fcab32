package b

import android.content.Intent

interface IntentListener {
    fun onWallpaperIntent(intent: Intent, action: String)
}

interface ReadyListener {
    suspend fun onReady()
}
