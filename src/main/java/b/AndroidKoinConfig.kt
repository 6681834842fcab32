package b

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

class AndroidKoinConfig(private val context: Context, private val id: Int) : (KoinApplication) -> Unit {
    override fun invoke(app: KoinApplication) {
        app.androidContext(context)
        app.modules(KoinModules.modules)
        KoinStartupTracker.getInstance().stats.koin = app.koin
    }
}
