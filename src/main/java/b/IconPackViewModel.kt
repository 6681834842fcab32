package b

import android.app.Application
import android.content.Intent
import android.preference.PreferenceManager
import androidx.lifecycle.AndroidViewModel

// Finds an installed icon pack and makes it the app's icon pack
class IconPackViewModel(application: Application) : AndroidViewModel(application) {
    // The icon pack's label, or null when no installed app offers an icon pack under that package
    fun load(packageName: String): CharSequence? {
        val packageManager = getApplication<Application>().packageManager
        for (action in ICON_PACK_ACTIONS) {
            val intent = Intent(action).setPackage(packageName)
            val info = packageManager.queryIntentActivities(intent, 0).firstOrNull() ?: continue
            return info.loadLabel(packageManager)
        }
        return null
    }

    fun apply(packageName: String) {
        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit()
                .putString("dralalio.launcher.key.ICON_PACK", packageName)
                .apply()
    }

    companion object {
        val ICON_PACK_ACTIONS = listOf("org.adw.launcher.THEMES", "com.novalauncher.THEME")
    }
}
