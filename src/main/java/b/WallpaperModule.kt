package b

import common.ConnectivityMonitor
import common.WallpaperApi
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

// What the wallpaper collection screen resolves
val wallpaperModule = module {
    single { WallpaperApi(get(), Json { ignoreUnknownKeys = true }) }
    single { ConnectivityMonitor(androidContext()) }
}
