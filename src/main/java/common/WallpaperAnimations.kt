package common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

val fadeInterpolator: TimeInterpolator = LinearInterpolator()

fun setAnimationColor(view: LottieAnimationView, color: Int, keyPath: String) =
    view.addValueCallback(KeyPath(keyPath), LottieProperty.COLOR_FILTER, LottieValueCallback(SimpleColorFilter(color)))

// Where target, scaled from its top-left corner, covers source's card: the scale, its position in target's
// parent, and the part of target (unscaled) that shows the card
class SharedElementTransform(val scale: Float, val startClip: Rect, val endClip: Rect, val targetBounds: RectF)

fun computeSharedElementTransform(source: ImageView, target: ImageView): SharedElementTransform {
    val sourceLocation = IntArray(2).also { source.getLocationInWindow(it) }
    val parentLocation = IntArray(2).also { (target.parent as View).getLocationInWindow(it) }
    val scale = maxOf(source.width / target.width.toFloat(), source.height / target.height.toFloat())
    val cardLeft = (sourceLocation[0] - parentLocation[0]).toFloat()
    val cardTop = (sourceLocation[1] - parentLocation[1]).toFloat()
    val left = cardLeft + (source.width - target.width * scale) / 2
    val top = cardTop + (source.height - target.height * scale) / 2
    target.pivotX = 0f
    target.pivotY = 0f
    val endClip = Rect(
        ((cardLeft - left) / scale).toInt(), ((cardTop - top) / scale).toInt(),
        ((cardLeft - left + source.width) / scale).toInt(), ((cardTop - top + source.height) / scale).toInt())
    return SharedElementTransform(scale, Rect(0, 0, target.width, target.height), endClip,
        RectF(left, top, left + target.width * scale, top + target.height * scale))
}

// Clips the view to a rounded rectangle moving from startClip to endClip
fun createClipAnimator(view: View, startClip: Rect, endClip: Rect, startRadius: Float, endRadius: Float): Animator {
    val clip = Rect(startClip)
    var radius = startRadius
    view.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(clip, radius)
    }
    view.clipToOutline = true
    return ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener {
            val f = it.animatedFraction
            clip.set(
                (startClip.left + (endClip.left - startClip.left) * f).toInt(),
                (startClip.top + (endClip.top - startClip.top) * f).toInt(),
                (startClip.right + (endClip.right - startClip.right) * f).toInt(),
                (startClip.bottom + (endClip.bottom - startClip.bottom) * f).toInt())
            radius = startRadius + (endRadius - startRadius) * f
            view.invalidateOutline()
        }
    }
}

// Hides the collapsed view and puts it back at full size for the next expansion
class CollapseAnimatorListener(private val view: ImageView, private val startClip: Rect, private val onEnd: () -> Unit) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
        view.translationX = 0f
        view.translationY = 0f
        view.scaleX = 1f
        view.scaleY = 1f
        view.pivotX = view.width / 2f
        view.pivotY = view.height / 2f
        view.clipToOutline = false
        view.outlineProvider = ViewOutlineProvider.BACKGROUND
        view.clipBounds = startClip
        onEnd()
    }
}
