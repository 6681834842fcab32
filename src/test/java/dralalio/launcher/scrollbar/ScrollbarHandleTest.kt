package dralalio.launcher.scrollbar

import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import b.FontProvider
import b.IconSection
import b.TextSection
import b.TypefaceSource
import dralalio.launcher.AppTest
import dralalio.launcher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ScrollbarHandleTest : AppTest() {
    private val handle = ScrollbarHandle(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme),
        Robolectric.buildAttributeSet().build()
    ).apply { layout(0, 0, 100, 100) }

    private class DrawLog : Canvas() {
        val texts = mutableListOf<Pair<String, Paint>>()
        val ovalFilters = mutableListOf<Int>()
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts += text to paint
        }
        override fun drawOval(oval: RectF, paint: Paint) {
            ovalFilters += (paint.colorFilter as BlendModeColorFilter).color
        }
    }

    @Test
    fun firstSectionPopsTheHandleInAndNullHidesIt() {
        assertEquals(View.INVISIBLE, handle.visibility)
        handle.setCurrentSection(TextSection("A"))
        assertEquals(View.VISIBLE, handle.visibility)
        assertEquals(0f, handle.scaleX, 0f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(1f, handle.scaleY, 0f)
        handle.setCurrentSection(null)
        assertEquals(View.INVISIBLE, handle.visibility)
    }

    @Test
    fun textSectionIsDrawnInTheAppFont() {
        val font = (GlobalContext.get().get<FontProvider>() as TypefaceSource).config().textStyle
        handle.setCurrentSection(TextSection("K"))
        val log = DrawLog()
        handle.onDraw(log)
        assertEquals("K", log.texts.single().first)
        assertSame(font.typeface, log.texts.single().second.typeface)
    }

    @Test
    fun iconSectionIsTintedAndRetintedWhenTheTintChanges() {
        val section = IconSection(R.drawable.circle_dark_white)
        handle.tint = Color.RED
        handle.setCurrentSection(section)
        val log = DrawLog()
        handle.onDraw(log)
        handle.tint = Color.BLUE
        handle.onDraw(log)
        assertEquals(listOf(Color.RED, Color.BLUE), log.ovalFilters)
        val icon = handle.resources.getDimension(R.dimen.scrollbar_handle_icon_size).toInt()
        assertEquals(Rect(37, 38, 37 + icon, 38 + icon), section.drawable.bounds)
    }
}
