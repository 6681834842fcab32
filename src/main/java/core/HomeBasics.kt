package core

import android.content.ComponentName
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Message
import android.os.UserHandle
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.SurfaceControl
import android.view.View
import androidx.core.graphics.ColorUtils

object DebugTrace {
    @JvmField
    val tracer = Tracer()

    class Tracer {
        fun mark(label: String) {
            Log.d("HomeTrace", label)
        }
    }
}

object Timing {
    @JvmStatic
    fun isWithin(since: Long, window: Long, now: Long) = now - since < window
}

object LayoutDirectionState {
    @JvmField
    var isRtl = false
}

// A scrim that is the colour at the gravity edge and fades out along a cubic curve
object ScrimGradient {
    @JvmStatic
    fun create(color: Int, gravity: Int): Drawable {
        val steps = 8
        val colors = IntArray(steps) {
            val t = it / (steps - 1f)
            val alpha = Math.pow(1.0 - t, 3.0).toFloat() * android.graphics.Color.alpha(color)
            ColorUtils.setAlphaComponent(color, alpha.toInt())
        }
        val orientation = if (gravity == Gravity.BOTTOM) GradientDrawable.Orientation.BOTTOM_TOP
        else GradientDrawable.Orientation.TOP_BOTTOM
        return GradientDrawable(orientation, colors)
    }
}

data class AppKey(val component: ComponentName, val user: UserHandle)

// The gesture navigation contract: the icon position and surface go back to the system through the callback
class CloseAppContract(val appKey: AppKey, val callback: Message) {
    fun sendEndPosition(position: RectF, surface: SurfaceControl?) {
        val data = Bundle()
        data.putParcelable("gesture_nav_contract_icon_position", position)
        data.putParcelable("gesture_nav_contract_surface_control", surface)
        val reply = Message.obtain()
        reply.copyFrom(callback)
        reply.data = data
        callback.replyTo.send(reply)
    }
}

class ViewStack {
    var size = 0
    val views = arrayOfNulls<View>(1)
}

class ViewPool(capacity: Int) {
    val pools = SparseArray<ViewStack>(capacity)

    fun recycle(layoutId: Int, view: View) {
        var pool = pools.get(layoutId)
        if (pool == null) {
            pool = ViewStack()
            pools.put(layoutId, pool)
        }
        if (pool.size < pool.views.size) {
            pool.views[pool.size] = view
            pool.size++
        }
    }
}

enum class LauncherPage {
    HOME, ALL, SEARCH, BOOKMARKS
}

enum class PromptSource {
    UNKNOWN
}

interface TopPaddingListener {
    fun onTopPaddingChanged()

    fun requestRelayout()
}

interface ThemeListener {
    fun onDarkModeChanged() {}

    fun onPaletteChanged() {}

    fun onDarkTextChanged() {}
}

// Dialogs that a home press must not close
interface ModalDialog

class StatusBarState(val canHide: Boolean)

interface StatusBarStateListener {
    fun onStatusBarStateChanged(state: StatusBarState)
}
