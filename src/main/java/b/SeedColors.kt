package b

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import dralalio.launcher.R
import dralalio.launcher.theming.ColorPalette
import dralalio.launcher.theming.WallpaperColorPalette
import kotlinx.serialization.json.Json

object SeedColors {
    // The wallpaper's primary colour, or the app's indigo accent without one
    fun fromPalette(context: Context, palette: WallpaperColorPalette) =
        if (palette.primaryColor != 0) palette.primaryColor
        else ContextCompat.getColor(context, R.color.accent1_0500_indigo)
}

object ThemeSettings {
    // True when the stored theme palette is missing or cannot be read
    fun isPaletteOutdated(prefs: SharedPreferences): Boolean {
        val string = prefs.getString("dralalio.launcher.key.THEME_COLOR_PALETTE", null) ?: return true
        return runCatching { Json.decodeFromString(ColorPalette.serializer(), string) }.isFailure
    }
}
