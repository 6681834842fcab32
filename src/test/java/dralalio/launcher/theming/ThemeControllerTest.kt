package dralalio.launcher.theming

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatDelegate
import b.JsonCodec
import b.WallpaperColorsListener
import b.themeModule
import core.ThemeListener
import dralalio.launcher.AppTest
import dralalio.launcher.R
import dralalio.launcher.settle
import dralalio.launcher.util.SwitchCaseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

class ThemeControllerTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private val json = JsonCodec()

    private fun controller() = GlobalContext.get().get<ThemeController>()

    private fun storeWallpaper(hints: Int) = prefs.edit().putString("dralalio.launcher.key.WALLPAPER_COLOR_PALETTE",
            json.encode(WallpaperColorPalette.serializer(), WallpaperColorPalette(Color.BLUE, null, null, hints))).commit()

    // The app's Koin definition makes the controller again, as at a start with these settings
    private fun restart(): ThemeController {
        unloadKoinModules(themeModule)
        loadKoinModules(themeModule)
        return controller()
    }

    private class Counter : ThemeListener {
        var palette = 0
        var darkText = 0
        override fun onPaletteChanged() { palette++ }
        override fun onDarkTextChanged() { darkText++ }
        override fun onDarkModeChanged() {}
    }

    @Test
    fun startSetsNightModeAndDarkTextFromSettingsAndWallpaperHints() {
        storeWallpaper(3)
        prefs.edit().putInt("dralalio.launcher.key.DARK_BACKGROUND_MODE", 3).putInt("dralalio.launcher.key.DARK_TEXT_MODE", 0).commit()
        assertTrue(restart().isDark)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        prefs.edit().putInt("dralalio.launcher.key.DARK_BACKGROUND_MODE", 1).putInt("dralalio.launcher.key.DARK_TEXT_MODE", 1).commit()
        val controller = restart()
        assertEquals(false, controller.isDark)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        val error = runCatching { controller.setDarkTextMode(7) }.exceptionOrNull()
        assertTrue(error is SwitchCaseException && error.message!!.contains("7"))
    }

    @Test
    fun wallpaperColorsChangeStoresPalettesAndTellsListeners() {
        val controller = controller()
        storeWallpaper(0)
        val counter = Counter()
        controller.listeners.add(counter)
        val colors = WallpaperColors(Color.valueOf(Color.RED), null, null, WallpaperColors.HINT_SUPPORTS_DARK_TEXT)

        WallpaperColorsListener(controller).onColorsChanged(colors, WallpaperManager.FLAG_SYSTEM)
        settle { counter.palette > 0 }
        assertEquals(Color.RED, controller.wallpaperPalette.primaryColor)
        assertEquals(1, counter.darkText)
        assertEquals(controller.palette, json.decode(ColorPalette.serializer(), prefs.getString("dralalio.launcher.key.THEME_COLOR_PALETTE", null)!!))

        WallpaperColorsListener(controller).onColorsChanged(colors, WallpaperManager.FLAG_SYSTEM)
        settle { false }
        assertEquals(1, counter.palette)
    }

    @Test
    fun colorOverrideRecomputesPaletteAndTintStyle() {
        val controller = controller()
        prefs.edit().putInt("dralalio.launcher.key.THEME_COLOR_OVERRIDE", Color.GRAY).commit()
        assertEquals(9, controller.palette.config)
        prefs.edit().putInt("dralalio.launcher.key.THEME_COLOR_OVERRIDE", Color.rgb(230, 120, 40)).commit()
        assertEquals(1, controller.palette.config)
    }

    @Test
    fun shiftWallpaperFollowsTheSetting() {
        val controller = controller()
        prefs.edit().putBoolean("dralalio.launcher.key.SHIFT_WALLPAPER", true).commit()
        assertTrue(controller.shiftWallpaper)
    }

    @Test
    fun stylesFollowPaletteBlackAndDarkText() {
        val controller = controller()
        assertEquals(R.style.DetailsTheme, controller.getDetailsTheme())
        controller.useBlackAsDarkTheme = true
        controller.isDark = true
        assertEquals(R.style.DetailsTheme_Black, controller.getDetailsTheme())
        assertEquals(R.style.BaseHomeTheme_Extras_Colors_DarkText_Black, controller.getBaseThemeRes())
        val context = controller.createConfigContext(true)
        assertTrue(context.resources.configuration.isNightModeActive)
    }

    @Test
    fun wallpaperBroadcastBelowApi27RefreshesTheme() {
        val controller = controller()
        WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 26)
        try {
            app.sendBroadcast(Intent(Intent.ACTION_WALLPAPER_CHANGED))
            settle { controller.wallpaperPalette.primaryColor != 0 }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        assertEquals(Color.GREEN, controller.wallpaperPalette.primaryColor)
    }
}
