/*
 * Extends MotionLayout so that vertical nested-scroll distance left unconsumed is passed to an
 * attached RubberBandLayout as overscroll. A scroll start of type 0 turns forwarding on, and a
 * scroll stop of type 1 turns it off. On each scroll stop, the layout's overscroll is animated
 * back to zero unless its spring is already running.
 */
package dralalio.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

public final class MotionLayoutRubberBandChild extends MotionLayout {
    // Overscroll is only forwarded while a touch-driven scroll is in progress.
    public boolean overscrollEnabled = true;
    /**
     * Optional target; while it is null, both forwarding and the release animation are skipped.
     */
    public RubberBandLayout rubberBandLayout;

    public MotionLayoutRubberBandChild(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        if (!overscrollEnabled) {
            return;
        }
        // Only leftover vertical distance counts: a dyUnconsumed of -12 is passed on as -12, while
        // 0 means the child used it all.
        if (dyUnconsumed != 0) {
            RubberBandLayout rubberBandLayout = this.rubberBandLayout;
            if (rubberBandLayout != null) {
                rubberBandLayout.setOverscroll(dyUnconsumed);
            }
        }
    }

    public final RubberBandLayout getRubberBandLayout() {
        return this.rubberBandLayout;
    }

    @Override
    public final void onStopNestedScroll(View child, int type) {
        boolean q;
        if (type == 1) {
            this.overscrollEnabled = false;
        }
        super.onStopNestedScroll(child, type);

        RubberBandLayout rubberBandLayout = this.rubberBandLayout;
        // Skipping while the spring runs leaves an animation already in progress undisturbed.
        if (rubberBandLayout != null && !rubberBandLayout.overscrollSpring.isRunning()) {
            rubberBandLayout.animateOverscroll(0f, false);
        }
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes, int type) {
        boolean q = super.onStartNestedScroll(child, target, axes, type);
        if (type == 0) {
            this.overscrollEnabled = true;
        }

        return q;
    }

    public final void setRubberBandLayout(RubberBandLayout rubberBandLayout) {
        this.rubberBandLayout = rubberBandLayout;
    }
}
