package b

import android.content.SharedPreferences
import core.ActivityRegistry
import core.ActivityRegistryImpl
import core.AnimationSettings
import core.AppEventSource
import core.AppEventSourceImpl
import core.AppIndex
import core.AppLauncher
import core.AppModel
import core.AppModelImpl
import core.BackgroundLoader
import core.CacheWarmer
import core.ContactIndex
import core.FabViewModel
import core.HomeViewModel
import core.IconLoader
import core.IconShapeSettings
import core.IconShapeSettingsImpl
import core.LauncherModel
import core.LauncherModelImpl
import core.LayoutState
import core.LayoutStateImpl
import core.NotificationModel
import core.Notifier
import core.PageController
import core.PopupDependencies
import core.PromptManager
import core.PromptManagerImpl
import core.QuickAction
import core.RecentItemsCache
import core.ScreenTracker
import core.ScreenTrackerImpl
import core.SearchEngines
import core.SearchIndex
import core.SearchQuery
import core.StartupTask
import core.StatusBarController
import core.StatusBarControllerImpl
import core.LocaleChangeReloader
import core.SystemGestureDependencies
import core.UpgradePrompt
import core.UpgradePromptImpl
import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import core.DialogHolder
import core.HomeButtonDependencies
import core.ToolbarDependencies
import core.UriHandlerDependencies
import core.WorkspaceDependencies
import dralalio.launcher.theming.ThemeController
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

// The home screen's model, pages and services
val homeModule = module {
    single<AppModel> { AppModelImpl(androidContext()) }
    single { AppLauncher(androidContext()) }
    single { IconLoader(androidContext()) }
    single { PageController(get()) }
    single<LauncherModel> { LauncherModelImpl(get()) }
    single { HomeViewModel(get(), get()) }
    single { FabViewModel(get(), androidContext()) }
    single { RecentItemsCache() }
    single { AnimationSettings(get<SharedPreferences>()) }
    single { StartupTask() }
    single { BackgroundLoader() }
    single { CacheWarmer(get(), get()) }
    single { LocaleChangeReloader(androidContext(), get()) }
    single { AppIndex(get()) }
    single { ContactIndex() }
    single { SearchIndex(get()) }
    single { SearchQuery() }
    single { SearchEngines() }
    single<LayoutState> { LayoutStateImpl(androidContext(), get<SharedPreferences>()) }
    single<StatusBarController> { StatusBarControllerImpl(androidContext()) }
    single<ScreenTracker> { ScreenTrackerImpl() }
    single<PromptManager> { PromptManagerImpl() }
    single { ActivityRegistryImpl() }
    single<ActivityRegistry> { get<ActivityRegistryImpl>() }
    single<UpgradePrompt> { UpgradePromptImpl(get()) }
    single<AppEventSource> { AppEventSourceImpl(androidContext()) }
    single<IconShapeSettings> { IconShapeSettingsImpl(get<SharedPreferences>()) }
    single { QuickAction(get()) }
    single { Notifier(androidContext()) }
    single { NotificationModel() }
    single { PopupDependencies(get()) }
    single { SystemGestureDependencies(get<SharedPreferences>(), get(), get()) }
    single { DialogHolder(get<DialogManager>()) }
    single {
        val prefs = get<SharedPreferences>()
        HomeButtonDependencies(prefs, get(), get<DialogManager>(), prefs, get(), get(), get(), get()) { SystemClock.uptimeMillis() }
    }
    single {
        ToolbarDependencies(get<SharedPreferences>(), get(), get(), get<DialogManager>(), get<ThemeController>())
    }
    single {
        UriHandlerDependencies(get(), get(), get(), get(), get<DialogManager>(), get(), get<SharedPreferences>(),
            get(), get(), get(), androidContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager, get())
    }
    single {
        WorkspaceDependencies(get<SharedPreferences>(), get(), get(), get<DialogManager>(), get(), get())
    }
}
