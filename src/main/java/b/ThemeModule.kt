package b

import dralalio.launcher.theming.ThemeController
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

// The theme controller, made at start, and the activity events it talks to
val themeModule = module {
    single { ActivityEventsImpl(androidContext(), get()) } bind ActivityEvents::class
    single(createdAtStart = true) {
        val context = androidContext()
        ThemeController(get(), context, get(), get(), get(), get(), get(), get(), get())
    }
}
