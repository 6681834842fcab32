/*
 * A LinearLayoutManager that hands its horizontal and vertical scroll requests, and its
 * scroll-state changes, to a RubberBandDelegate, passing itself along. The delegate can then call
 * back into scrollByOrientation. That method does the real LinearLayoutManager scroll for the
 * current orientation and returns the distance it consumed.
 */
package dralalio.launcher.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView.Recycler;

import androidx.recyclerview.widget.RecyclerView.State;
import b.RubberBandDelegate;
import b.RubberBandScrollable;

import dralalio.launcher.util.SwitchCaseException;

public class RubberBandListLayoutManager extends LinearLayoutManager implements RubberBandScrollable {
    public final RubberBandDelegate rubberBandDelegate;

    @Override
    public final int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
        // The same delegate call serves both axes; the orientation is resolved later in
        // scrollByOrientation.
        return rubberBandDelegate.scrollBy(dx, recycler, state, this);
    }

    @Override
    public final void onScrollStateChanged(int state) {
        rubberBandDelegate.onScrollStateChanged(state);
    }

    @Override
    public final int scrollVerticallyBy(int dy, Recycler recycler, State state) {
        return rubberBandDelegate.scrollBy(dy, recycler, state, this);
    }

    @Override
    public final int scrollByOrientation(int dx, Recycler recycler, State state) {
        int orientation = getOrientation();
        int res;
        // Orientation 0 is horizontal and 1 is vertical, as in LinearLayoutManager; any other
        // value throws SwitchCaseException.
        if (orientation != 0) {
            if (orientation != 1) {
                throw new SwitchCaseException(orientation);
            }
            // This calls super directly, because this class's own scrollVerticallyBy would route
            // back into the delegate and loop.
            res = super.scrollVerticallyBy(dx, recycler, state);
        } else {
            res = super.scrollHorizontallyBy(dx, recycler, state);
        }
        return res;
    }

    public RubberBandListLayoutManager(Context context, RubberBandDelegate rubberBandDelegate, int orientation) {
        // Passing false keeps the item order unreversed.
        super(context, orientation, false);
        this.rubberBandDelegate = rubberBandDelegate;
    }
}
