package b

import org.koin.core.module.Module

object KoinModules {
    @JvmField
    val modules: List<Module> = listOf(fontModule, accountModule, notificationModule, homeModule, viewsModule, wallpaperModule,
        themingModule, batchModule, dralalio.launcher.shortcut.pinItemModule, themeModule)
}
