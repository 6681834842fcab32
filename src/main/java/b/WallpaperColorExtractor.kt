package b

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.ParcelFileDescriptor
import androidx.core.graphics.ColorUtils
import dralalio.launcher.theming.WallpaperColorPalette
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// Reads the system wallpaper's colours: WallpaperManager's own from API 27, the drawable's average below
class WallpaperColorExtractor(
    private val wallpaperManager: WallpaperManager,
    private val force: Boolean,
    private val colors: WallpaperColors?,
    private val primaryOption: Int,
    private val secondaryOption: Int,
) {
    fun extract(): WallpaperColorsResult? {
        val palette = if (DeviceFeatures.hasWallpaperColorsListener) {
            val wallpaperColors = colors ?: wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM) ?: return null
            fromColors(wallpaperColors)
        } else {
            fromDrawable() ?: return null
        }
        return WallpaperColorsResult(wallpaperManager.wallpaperInfo != null, palette, force)
    }

    private fun fromColors(wallpaperColors: WallpaperColors): WallpaperColorPalette {
        val list = listOf(wallpaperColors.primaryColor, wallpaperColors.secondaryColor, wallpaperColors.tertiaryColor)
                .map { it?.toArgb() }
        val hints = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) wallpaperColors.colorHints and
                (WallpaperColors.HINT_SUPPORTS_DARK_TEXT or WallpaperColors.HINT_SUPPORTS_DARK_THEME) else 0
        return WallpaperColorPalette(list[primaryOption] ?: list[0]!!, list[secondaryOption], list[2], hints)
    }

    private fun fromDrawable(): WallpaperColorPalette? {
        val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM) else null
        val image = file?.let { ParcelFileDescriptor.AutoCloseInputStream(it).use { stream -> BitmapFactory.decodeStream(stream) } }
        val drawable = image?.let { BitmapDrawable(null, it) } ?: wallpaperManager.drawable ?: return null
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, 1, 1)
        drawable.draw(Canvas(bitmap))
        val color = bitmap.getPixel(0, 0) or Color.BLACK
        val luminance = ColorUtils.calculateLuminance(color)
        val hints = (if (luminance > 0.5) WallpaperColors.HINT_SUPPORTS_DARK_TEXT else 0) or
                (if (luminance < 0.25) WallpaperColors.HINT_SUPPORTS_DARK_THEME else 0)
        return WallpaperColorPalette(color, null, null, hints)
    }
}

class ExtractColorsTask(
    private val extractor: WallpaperColorExtractor,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> WallpaperColorsResult? {
    override suspend fun invoke(scope: CoroutineScope) = extractor.extract()
}
