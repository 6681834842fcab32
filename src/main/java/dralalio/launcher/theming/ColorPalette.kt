package dralalio.launcher.theming

import kotlinx.serialization.Serializable

// The app's theme colours; config picks the tint style (0-9)
@Serializable
data class ColorPalette(val color: Int, val contrastColor: Int, val backgroundSeed: Int, val config: Int)

// The wallpaper's colours; hints bit 1 = dark text, bit 2 = dark background
@Serializable
data class WallpaperColorPalette(val primaryColor: Int, val secondaryColor: Int?, val tertiaryColor: Int?, val hints: Int)
