package dralalio.launcher.core

import android.app.Application
import android.content.Context
import dralalio.launcher.core.startup.KoinInitializer
import org.koin.core.context.GlobalContext

class LauncherApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ensureInitialized(this)
    }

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
