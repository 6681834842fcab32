package b

import org.koin.core.module.Module

object KoinModules {
    @JvmField
    val modules: List<Module> = listOf(themingModule, dralalio.launcher.shortcut.pinItemModule)
}
