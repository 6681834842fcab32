package common

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import core.FeatureFlags
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

// Pads the view's bottom by the system bars' height, then hands the insets on
fun applyWindowInsets(view: View, block: (View, WindowInsetsCompat) -> WindowInsetsCompat) {
    val paddingBottom = view.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, paddingBottom + bottom)
        block(v, insets)
    }
}

// The light (dark-icon) system bars the screen asks for; while the window is unfocused (a dialog or
// the notification shade dims it) the bars show light icons
class SystemBarsController(window: Window, view: View) {
    private val controller = WindowInsetsControllerCompat(window, view)
    private var lightStatusBars = controller.isAppearanceLightStatusBars
    private var lightNavigationBars = controller.isAppearanceLightNavigationBars

    fun setLightStatusBars(light: Boolean) {
        lightStatusBars = light
        controller.isAppearanceLightStatusBars = light
    }

    fun setLightNavigationBars(light: Boolean) {
        lightNavigationBars = light
        if (FeatureFlags.supportsLightNavigationBar) controller.isAppearanceLightNavigationBars = light
    }

    fun applyFocusedState() {
        controller.isAppearanceLightStatusBars = lightStatusBars
        if (FeatureFlags.supportsLightNavigationBar) controller.isAppearanceLightNavigationBars = lightNavigationBars
    }

    fun applyUnfocusedState() {
        controller.isAppearanceLightStatusBars = false
        if (FeatureFlags.supportsLightNavigationBar) controller.isAppearanceLightNavigationBars = false
    }
}
