package dralalio.launcher.ui

import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import b.RubberBandDelegate
import dralalio.launcher.AppTest
import dralalio.launcher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVibrator
import java.time.Duration
import kotlin.math.abs
import kotlin.math.pow

class RubberBandTest : AppTest() {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val max = context.resources.getDimension(R.dimen.scrollbar_max_overscroll)

    private fun rubberBand(orientation: String) =
        RubberBandLayout(context, Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, orientation).build())

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    private class TranslateLog : Canvas() {
        val moves = mutableListOf<Pair<Float, Float>>()
        override fun translate(dx: Float, dy: Float) {
            moves += dx to dy
        }
    }

    @Test
    fun setOverscrollSubtractsTheDeltaAndClampsToTheMaximum() {
        val layout = rubberBand("vertical")
        layout.setOverscroll(-10)
        layout.setOverscroll(4)
        assertEquals(6f, layout.overscroll, 0f)
        layout.setOverscroll(100_000)
        assertEquals(-max, layout.overscroll, 0f)
    }

    @Test
    fun drawingTranslatesTheChildByTheDampedAmountOnTheOrientation() {
        for ((orientation, vertical) in listOf("vertical" to true, "horizontal" to false)) {
            val layout = rubberBand(orientation).apply { addView(View(context)) }
            layout.measure(100, 100)
            layout.layout(0, 0, 100, 100)
            layout.setOverscroll((max / 2).toInt())
            val offset = -max * 0.8f * (abs(layout.overscroll / max) * 1.25f - abs(layout.overscroll / max).pow(1.25f))
            val canvas = TranslateLog()
            layout.draw(canvas)
            assertEquals(if (vertical) 0f to offset else offset to 0f, canvas.moves.first())
        }
    }

    @Test
    fun animateOverscrollSpringsBackToZeroAndVibratesOnceWithTheVelocityIntensity() {
        val layout = rubberBand("vertical")
        layout.setOverscroll(-40)
        layout.animateOverscroll(3000f, true)
        settle()
        assertEquals(0f, layout.overscroll, 0f)
        val effects = shadowOf(context.getSystemService(android.os.Vibrator::class.java)).primitiveSegmentsInPrimitiveEffects
        val density = context.resources.displayMetrics.density
        assertEquals(1, effects.size)
        assertEquals((3000f / density / 12000f).pow(0.8f), effects[0].scale, 1e-6f)
        ShadowVibrator.reset()
    }

    private fun drag(view: View, dx: Float, dy: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        for (step in 1..5) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 100f + dx * step, 100f + dy * step, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 100f + dx * 5, 100f + dy * 5, 0))
    }

    @Test
    fun listLayoutManagerScrollsThroughItsRubberBandDelegateInBothOrientations() {
        for (orientation in listOf(RecyclerView.VERTICAL, RecyclerView.HORIZONTAL)) {
            val layout = rubberBand(if (orientation == RecyclerView.VERTICAL) "vertical" else "horizontal")
            val list = RecyclerView(context)
            list.layoutManager = RubberBandListLayoutManager(context, RubberBandDelegate(layout), orientation)
            list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(100, 100) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
                override fun getItemCount() = 20
            }
            layout.addView(list)
            layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            layout.layout(0, 0, 400, 400)
            val step = if (orientation == RecyclerView.VERTICAL) 0f to 30f else 30f to 0f
            drag(list, step.first, step.second)
            assertTrue(layout.overscroll > 0f)
            settle()
            assertEquals(0f, layout.overscroll, 0f)
            drag(list, -step.first, -step.second)
            assertTrue(list.computeVerticalScrollOffset() + list.computeHorizontalScrollOffset() > 0)
            assertEquals(0f, layout.overscroll, 0f)
        }
    }

    @Test
    fun motionLayoutChildHandsUnconsumedVerticalScrollToItsRubberBandAndSpringsItBackOnStop() {
        val layout = rubberBand("vertical")
        val child = MotionLayoutRubberBandChild(context, Robolectric.buildAttributeSet().build())
        layout.addView(child)
        child.setRubberBandLayout(layout)
        child.onStartNestedScroll(child, child, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
        child.onNestedScroll(child, 0, 10, 5, -40, ViewCompat.TYPE_TOUCH, IntArray(2))
        assertEquals(40f, layout.overscroll, 0f)
        child.onStopNestedScroll(child, ViewCompat.TYPE_TOUCH)
        assertTrue(layout.overscrollSpring.isRunning)
        settle()
        assertEquals(0f, layout.overscroll, 0f)
    }
}
