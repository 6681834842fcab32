package dralalio.launcher.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceActivity
import dralalio.launcher.R

// The settings screen: a switch for each setting the app reads
class SettingsActivity : PreferenceActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, section: String?) {
            val intent = Intent(context, SettingsActivity::class.java).putExtra("section", section)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.settings)
        @Suppress("DEPRECATION")
        addPreferencesFromResource(R.xml.settings)
    }
}
