package dralalio.launcher.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.Uq8xIECoKXdVvS606haLfDtSs;

import b.RecyclerState;
import b.RubberBandDelegate;
import b.RubberBandScrollable;

import dralalio.launcher.util.SwitchCaseException;

public class RubberBandListLayoutManager extends LinearLayoutManager implements RubberBandScrollable {
    public final RubberBandDelegate rubberBandDelegate;

    @Override
    public final int scrollHorizontallyBy(int dx, Uq8xIECoKXdVvS606haLfDtSs recycler, RecyclerState state) {
        return rubberBandDelegate.scrollBy(dx, recycler, state, this);
    }

    @Override
    public final void RH7gIxFQyAPXS1wCHzxhMEq(int state) {
        rubberBandDelegate.onScrollStateChanged(state);
    }

    @Override
    public final int scrollVerticallyBy(int dy, Uq8xIECoKXdVvS606haLfDtSs recycler, RecyclerState state) {
        return rubberBandDelegate.scrollBy(dy, recycler, state, this);
    }

    @Override
    public final int scrollByOrientation(int dx, Uq8xIECoKXdVvS606haLfDtSs recycler, RecyclerState state) {
        int orientation = getOrientation();
        int res;
        if (orientation != 0) {
            if (orientation != 1) {
                throw new SwitchCaseException(orientation);
            }
            res = super.scrollVerticallyBy(dx, recycler, state);
        } else {
            res = super.scrollHorizontallyBy(dx, recycler, state);
        }
        return res;
    }

    public RubberBandListLayoutManager(Context context, RubberBandDelegate rubberBandDelegate, int orientation) {
        super(orientation);
        this.rubberBandDelegate = rubberBandDelegate;
    }
}
