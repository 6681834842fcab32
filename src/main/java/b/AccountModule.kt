package b

import common.AnalyticsLogger
import common.AnalyticsTracker
import common.ApiClient
import common.AuthRepository
import common.CrashReporter
import common.DatabaseHolder
import common.TokenStore
import common.UserDataStore
import dralalio.launcher.niagarald.NiagaraldAuthRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import java.io.File

private val accountJson = Json { ignoreUnknownKeys = true }

// The Niagarald account repository and what it works with
val accountModule = module {
    single { DatabaseHolder() }
    single { ApiClient(get(), accountJson) }
    single<AnalyticsTracker> { AnalyticsLogger() }
    single {
        val context = androidContext()
        val apiClient = get<ApiClient>()
        val initialUserData = runCatching {
            UserDataStore.read(File(context.filesDir, "niagarald_data"), apiClient.getDeviceCredentials())
        }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e -> CrashReporter.report(e) })
        NiagaraldAuthRepository(
            initialUserData, scope, accountJson, get(), context, get(),
            initialUserData.getOrNull()?.tokenStore ?: TokenStore(null), apiClient, get()
        )
    } bind AuthRepository::class
}
