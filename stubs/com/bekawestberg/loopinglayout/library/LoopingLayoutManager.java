// Stands in for com.bekawestberg.loopinglayout.library.LoopingLayoutManager (the loopinglayout library,
// which the registry does not serve): a horizontal layout whose items repeat in a loop while scrolling.
package com.bekawestberg.loopinglayout.library;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LoopingLayoutManager extends RecyclerView.LayoutManager {
    private int firstPosition;
    private int firstOffset;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    // Lays items out from the first position, wrapping to position 0 after the last, until the width is filled
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            return;
        }
        firstPosition = Math.floorMod(firstPosition, count);
        int left = firstOffset;
        int position = firstPosition;
        while (left < getWidth() || getChildCount() == 0) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            layoutDecorated(view, left, 0, left + width, getDecoratedMeasuredHeight(view));
            left += Math.max(width, 1);
            position = (position + 1) % count;
            if (getChildCount() > count * 2 + getWidth()) {
                break;
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int count = state.getItemCount();
        firstOffset -= dx;
        while (firstOffset > 0) {
            firstPosition = Math.floorMod(firstPosition - 1, count);
            firstOffset -= Math.max(getDecoratedMeasuredWidth(getChildAt(getChildCount() - 1)), 1);
        }
        View first = getChildAt(0);
        while (first != null && -firstOffset >= Math.max(getDecoratedMeasuredWidth(first), 1)) {
            firstOffset += Math.max(getDecoratedMeasuredWidth(first), 1);
            firstPosition = (firstPosition + 1) % count;
        }
        onLayoutChildren(recycler, state);
        return dx;
    }
}
