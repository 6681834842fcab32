package dralalio.launcher.ui

import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import dralalio.launcher.AppTest
import dralalio.launcher.R
import dralalio.launcher.purchase.ui.SheetView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class ShapedViewsTest : AppTest() {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val res = context.resources

    // android:elevation makes the View constructor call setElevation before the drawable exists
    private fun attrs(vararg values: Pair<Int, String>) = Robolectric.buildAttributeSet()
        .addAttribute(android.R.attr.elevation, "6dp")
        .apply { values.forEach { addAttribute(it.first, it.second) } }.build()

    private fun corners(model: ShapeAppearanceModel) =
        listOf(model.topLeftCornerSize, model.topRightCornerSize, model.bottomRightCornerSize, model.bottomLeftCornerSize)
            .map { it.getCornerSize(RectF(0f, 0f, 400f, 400f)) }

    private fun assertShape(drawable: MaterialShapeDrawable, corners: List<Float>, fill: Int) {
        assertEquals(corners, corners(drawable.shapeAppearanceModel))
        assertEquals(context.getColor(fill), drawable.fillColor!!.defaultColor)
    }

    @Test
    fun buttonsAreStrokedPillsInTheThemeColoursAndAppFont() {
        val button = ButtonOnBackground(context, attrs())
        val xxl = res.getDimension(R.dimen.corner_radius_xxl)
        assertEquals(listOf(xxl, xxl, xxl, xxl), corners(button.shapeAppearanceModel))
        assertEquals(res.getDimensionPixelSize(R.dimen.stroke_width_button), button.strokeWidth)
        assertEquals(res.getDimensionPixelSize(R.dimen.material32), button.paddingLeft)
        assertEquals(res.getDimensionPixelSize(R.dimen.material8), button.paddingBottom)
        assertEquals(res.getDimensionPixelSize(R.dimen.material72), button.minHeight)
        assertEquals(Gravity.CENTER, button.gravity)
        assertSame(Typeface.DEFAULT, button.typeface)
        assertNotNull(button.stateListAnimator)
        val inset = (button.background as RippleDrawable).getDrawable(0) as InsetDrawable
        val fill = (inset.drawable as LayerDrawable).getDrawable(1) as MaterialShapeDrawable
        assertEquals(context.getColor(R.color.background_secondary), fill.tintList!!.defaultColor)
        assertEquals(context.getColor(R.color.on_background_ripple), button.rippleColor!!.defaultColor)
        assertEquals(context.getColor(R.color.primary_thin), button.strokeColor!!.defaultColor)
    }

    @Test
    fun sheetRoundsItsTopAndIsStrokedInTheBackgroundColour() {
        val sheet = SheetView(context, attrs())
        val large = res.getDimension(R.dimen.corner_radius_large)
        assertSame(sheet.shapeDrawable, sheet.background)
        assertShape(sheet.shapeDrawable, listOf(large, large, 0f, 0f), R.color.background_secondary)
        assertEquals(context.getColor(R.color.background), sheet.shapeDrawable.strokeColor!!.defaultColor)
        assertEquals(res.getDimension(R.dimen.stroke_width_button), sheet.shapeDrawable.strokeWidth, 0f)
        sheet.elevation = 5f
        assertEquals(5f, sheet.shapeDrawable.elevation, 0f)
    }

    @Test
    fun settingsToolbarIsRoundedAllRoundInTheWindowBackground() {
        val toolbar = SettingsToolbar(context, attrs())
        val huge = res.getDimension(R.dimen.corner_radius_huge)
        assertSame(toolbar.shapeDrawable, toolbar.background)
        assertShape(toolbar.shapeDrawable, listOf(huge, huge, huge, huge), R.color.background)
        toolbar.elevation = 5f
        assertEquals(5f, toolbar.shapeDrawable.elevation, 0f)
    }

    @Test
    fun roundedTopViewTakesItsXmlColourOrElseTheThemeBackground() {
        val large = res.getDimension(R.dimen.corner_radius_large)
        val custom = BackgroundRoundedTopView(context, attrs(R.attr.backgroundColor to "@color/primary_thin"))
        assertShape(custom.materialShapeDrawable, listOf(large, large, 0f, 0f), R.color.primary_thin)
        val plain = BackgroundRoundedTopView(context, attrs())
        assertSame(plain.materialShapeDrawable, plain.background)
        assertShape(plain.materialShapeDrawable, listOf(large, large, 0f, 0f), R.color.background)
        plain.elevation = 5f
        assertEquals(5f, plain.materialShapeDrawable.elevation, 0f)
    }
}
