package dralalio.launcher.core

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import dralalio.launcher.core.startup.KoinInitializer
import org.koin.core.context.GlobalContext

// WorkManager starts on first use with the default configuration
class LauncherApplication : Application(), Configuration.Provider {
    override fun onCreate() {
        super.onCreate()
        ensureInitialized(this)
    }

    override fun getWorkManagerConfiguration() = Configuration.Builder().build()

    companion object {
        // Entry points other than the activities (receivers, services) start the app's graph here
        @JvmStatic
        fun ensureInitialized(context: Context) {
            synchronized(this) {
                if (GlobalContext.getOrNull() == null) {
                    KoinInitializer().create(context.applicationContext)
                }
            }
        }
    }
}
