package dralalio.launcher.dialog

import android.view.MotionEvent
import dralalio.launcher.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class DialogDismissViewTest : AppTest() {
    private val view = DialogDismissView(RuntimeEnvironment.getApplication(), null)
    private var clicks = 0

    init {
        view.setOnClickListener { clicks++ }
    }

    private fun touch(action: Int, x: Float) = view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))

    @Test
    fun downThenUpPerformsAClick() {
        touch(MotionEvent.ACTION_DOWN, 10f)
        touch(MotionEvent.ACTION_UP, 10f)
        assertEquals(1, clicks)
    }

    @Test
    fun aMovePastTheTouchSlopCancelsTheClick() {
        touch(MotionEvent.ACTION_DOWN, 10f)
        touch(MotionEvent.ACTION_MOVE, 10f + view.touchSlop + 1f)
        touch(MotionEvent.ACTION_UP, 10f)
        assertEquals(0, clicks)
    }
}
