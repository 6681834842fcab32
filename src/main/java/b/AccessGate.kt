package b

import android.app.Activity
import android.content.ComponentCallbacks
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import dralalio.launcher.R
import common.UserDataListener
import dralalio.launcher.niagarald.NiagaraldAuthRepository
import dralalio.launcher.settings.SettingsActivity
import dralalio.launcher.util.exception.VeException
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

// The access gate as a plain UpdateQueue listener
class AccessDeniedStateListener(listener: AccessStateListener) : UserDataListener by listener

class DependencyFactory(private val owner: ComponentCallbacks, private val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        11 -> owner.get<AppComponent2>()
        else -> throw IllegalArgumentException("Unknown factory $id")
    }
}

// The access gate's positive button: 0 opens the account settings to sign in, 1 refreshes the session's access
class AccessDeniedClickListener(private val activity: ComponentActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> SettingsActivity.start(activity, "account")
            1 -> activity.lifecycleScope.launch {
                try {
                    activity.get<NiagaraldAuthRepository>().refreshUserData()
                } catch (e: VeException) {
                    Toast.makeText(activity, R.string.access_denied_refresh_failed, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}

// Opens the system's home-app settings, to leave for another launcher
class SwitchLauncherClickListener(private val activity: Activity, private val id: Int, button: TextView) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.startActivity(Intent(Settings.ACTION_HOME_SETTINGS))
    }
}
