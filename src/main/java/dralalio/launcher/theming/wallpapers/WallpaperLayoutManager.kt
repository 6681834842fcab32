package dralalio.launcher.theming.wallpapers

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import b.RubberBandDelegate
import dralalio.launcher.ui.RubberBandLayout
import dralalio.launcher.ui.RubberBandListLayoutManager

// The collection's list, stretching the rubber-band layout past its ends and telling each scroll
class WallpaperLayoutManager(context: Context, rubberBandLayout: RubberBandLayout) :
    RubberBandListLayoutManager(context, RubberBandDelegate(rubberBandLayout), RecyclerView.VERTICAL) {
    var onScrollChanged: () -> Unit = {}

    // 1 while the header row is fully shown, falling to 0 as it scrolls away
    val headerAlpha: Float
        get() {
            val header = findViewByPosition(0) ?: return 0f
            return (1f + getDecoratedTop(header) / header.height.coerceAtLeast(1).toFloat()).coerceIn(0f, 1f)
        }

    override fun offsetChildrenVertical(dy: Int) {
        super.offsetChildrenVertical(dy)
        onScrollChanged()
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        onScrollChanged()
    }
}
