package b;

import androidx.recyclerview.widget.RecyclerView;

import dralalio.launcher.ui.RubberBandLayout;

// Scrolls the list and, while it is dragged past an end, stretches the RubberBandLayout by the rest
public final class RubberBandDelegate {
    public final RubberBandLayout rubberBandLayout;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public RubberBandDelegate(RubberBandLayout rubberBandLayout) {
        this.rubberBandLayout = rubberBandLayout;
    }

    public int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state, RubberBandScrollable scrollable) {
        int consumed = scrollable.scrollByOrientation(delta, recycler, state);
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && consumed != delta) {
            rubberBandLayout.setOverscroll(delta - consumed);
        }
        return consumed;
    }

    public void onScrollStateChanged(int state) {
        scrollState = state;
        if (state != RecyclerView.SCROLL_STATE_DRAGGING) {
            rubberBandLayout.animateOverscroll(0.0f, false);
        }
    }
}
