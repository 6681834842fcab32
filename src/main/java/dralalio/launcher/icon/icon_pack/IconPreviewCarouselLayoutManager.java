/*
 * A looping layout manager that skips layout whenever the state reports zero items and otherwise
 * lets the looping base class lay out the children.
 */
package dralalio.launcher.icon.icon_pack;

import androidx.recyclerview.widget.RecyclerView;


import com.bekawestberg.loopinglayout.library.LoopingLayoutManager;

public final class IconPreviewCarouselLayoutManager extends LoopingLayoutManager {
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        // Nothing to lay out without items
        if (itemCount == 0) {
            return;
        }
        super.onLayoutChildren(recycler, state);
    }
}
