package b

import androidx.core.graphics.ColorUtils

// A colour as hue (degrees), saturation and lightness; adjust shifts the lightness, clamp bounds it
class ColorValues private constructor(val hue: Double, val saturation: Double, val lightness: Double) {
    companion object {
        fun of(argb: Int): ColorValues {
            val hsl = FloatArray(3)
            ColorUtils.colorToHSL(argb, hsl)
            return ColorValues(hsl[0].toDouble(), hsl[1].toDouble(), hsl[2].toDouble())
        }
    }

    fun adjust(amount: Double) = ColorValues(hue, saturation, (lightness + amount).coerceIn(0.0, 1.0))

    fun clamp(range: ValueRange) = ColorValues(hue, saturation, lightness.coerceIn(range.start, range.endInclusive))

    fun isGrayscale() = saturation < 0.1

    fun toArgb() = ColorUtils.HSLToColor(floatArrayOf(hue.toFloat(), saturation.toFloat(), lightness.toFloat()))
}
