package dralalio.launcher.theming

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

// Tints the wallpaper behind the home screen's content
class BackgroundTintView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var tintColor = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    override fun onDraw(canvas: Canvas) {
        if (tintColor != 0) canvas.drawColor(tintColor)
    }
}
