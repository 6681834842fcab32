package b

import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import shared.Analytics
import shared.BatcherDependencies
import shared.PermissionManager
import shared.RemoteFlags
import shared.SummaryController

val notificationModule = module {
    single<CoroutineScope> { MainScope() }
    single<SharedPreferences> {
        PreferenceManager.getDefaultSharedPreferences(androidContext())
    }
    single { RemoteFlags() }
    single { Analytics() }
    single { SummaryController() }
    single { PermissionManager(androidContext()) }
    single { BatcherDependencies(androidContext(), get(), get(), get(), get()) }
    single { ChangelogStore(get()) }
    single { MorningModeController(get()) }
}
