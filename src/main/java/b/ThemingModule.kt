package b

import dralalio.launcher.dialog.DialogManagerImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

// Theming's parts, the dialog manager and the screens' helpers
val themingModule = module {
    single { AppScope() }
    single { ColorExtractionSettings() }
    single { JsonCodec() }
    single { EventTracker() }
    single { ThemeProviderImpl(androidContext(), get()) } bind ThemeProvider::class
    single { ThemeHostImpl(androidContext()) } bind ThemeHost::class
    single { DialogRepository() }
    single { DialogDispatcher() }
    single { DialogScheduler() }
    single { DialogManagerImpl(androidContext(), get(), get(), get()) } bind DialogManager::class
    single { PermissionDescriptions(androidContext()) }
}
