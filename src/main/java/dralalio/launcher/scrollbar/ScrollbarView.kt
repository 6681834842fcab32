package dralalio.launcher.scrollbar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.animation.doOnEnd

// Holds the app list and draws the scrollbar track beside it, clear of the top and bottom insets
class ScrollbarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var topInset = 0
    var hasTopInset = false
    var bottomInset = 0
    var hasBottomInset = false
    // 1: the top inset changed, 2: the bottom one
    var dirtyFlags = 0
    var handlePosition = 0f
    private val trackPaint = Paint().apply { alpha = 40 }
    private val trackWidth = resources.displayMetrics.density * 2
    val restPosition get() = topInset.toFloat()
    val handleAnimation = HandleAnimation()

    init {
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        dirtyFlags = 0
        val x = width - trackWidth
        canvas.drawRect(x, topInset.toFloat(), width.toFloat(), (height - bottomInset).toFloat(), trackPaint)
    }

    // Moves the handle from one position to another
    inner class HandleAnimation {
        var from = 0f
        var to = 0f
        var running = false
        private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                handlePosition = from + (to - from) * it.animatedFraction
                invalidate()
            }
            doOnEnd { running = false }
        }

        fun start() {
            animator.cancel()
            running = true
            animator.start()
        }
    }
}
