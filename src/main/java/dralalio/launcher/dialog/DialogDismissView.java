/*
 * An invisible view that turns a touch into a click only when the finger lifts without having
 * moved beyond the platform touch slop from where it went down. It consumes every touch event it
 * receives.
 */
package dralalio.launcher.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogDismissView extends View {
    public boolean clickPending;
    public float downX;
    public float downY;
    public final float touchSlop;

    public DialogDismissView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // Density-scaled slop in pixels, so the cancel distance matches the system's drag
        // threshold.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Nothing is drawn, so the system can skip onDraw.
        setWillNotDraw(true);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE; other actions, such as
        // cancel, leave the pending flag unchanged.
        if (action == 0) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.clickPending = true;
        } else if (action != 1) {
            if (action == 2) {
                // Moving beyond the touch slop cancels the pending click
                float x = motionEvent.getX();
                float scaledTouchSlop = this.touchSlop;
                // With a slop of 16, a 20-pixel move in x alone cancels the click, while moving 10
                // in x and 10 in y keeps it.
                if (Math.abs(x - this.downX) > scaledTouchSlop || Math.abs(motionEvent.getY() - this.downY) > scaledTouchSlop) {
                    this.clickPending = false;
                }
            }
        } else if (this.clickPending) {
            performClick();
        }
        // Returning true keeps the rest of the gesture coming here instead of to views beneath.
        return true;
    }
}
