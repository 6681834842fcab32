package dralalio.launcher.ui

import android.content.Context
import android.graphics.Picture
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import core.CloseAppContract
import dralalio.launcher.R
import kotlinx.coroutines.Job

// Stands in for the favourite's icon while the system closes an app into it
class CloseAppAnimationView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var activity: HomeActivity
    var contract: CloseAppContract? = null
    val picture = Picture()
    var animationJob: Job? = null
    var icon: View? = null

    fun recycle() {
        animationJob?.cancel()
        animationJob = null
        icon?.alpha = 1f
        icon = null
        contract = null
        (parent as ViewGroup?)?.removeView(this)
        activity.viewPool.recycle(R.layout.close_app_animation_view, this)
    }
}
