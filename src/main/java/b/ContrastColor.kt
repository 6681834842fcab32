package b

import android.graphics.Color
import androidx.core.graphics.ColorUtils

// The readable text colour on a background colour
class ContrastColor(private val color: Int) {
    fun compute() = if (ColorUtils.calculateLuminance(color) > 0.5) Color.BLACK else Color.WHITE
}
