package dralalio.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import b.SceneTransition;
import b.SwipeResponse;
import b.TransitionLayout;
import b.TransitionScene;

public final class MotionLayoutRubberBandChild extends TransitionLayout {
    // Overscroll is only forwarded while a touch-driven scroll is in progress.
    public boolean overscrollEnabled = true;
    public RubberBandLayout rubberBandLayout;

    public MotionLayoutRubberBandChild(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        if (skipNextScroll || dxConsumed != 0 || dyConsumed != 0) {
            consumed[0] += dxUnconsumed;
            consumed[1] += dyUnconsumed;
        }

        skipNextScroll = false;
        if (!overscrollEnabled) {
            return;
        }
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
        TransitionScene scene = this.transition;
        if (scene != null) {
            float scale = this.scale;
            if (scale != 0.0f) {
                float nX = this.velocityX / scale;
                float n = this.velocityY / scale;
                SceneTransition touchHandler = scene.touchHandler;
                if (touchHandler != null) {
                    SwipeResponse touchHelper = touchHandler.touchHelper;
                    if (touchHelper != null) {
                        touchHelper.enabled = false;

                        TransitionLayout motionLayout = touchHelper.motionLayout;

                        float progress = motionLayout.getProgress();
                        touchHelper.motionLayout.updateTouchProgress(
                                touchHelper.startId,
                                progress,
                                touchHelper.endId,
                                touchHelper.anchor,
                                touchHelper.size);

                        // Projects the release velocity onto the transition progress.
                        float dx = 0f;
                        if (touchHelper.ratioX != 0.0f) {
                            dx = (nX * touchHelper.ratioX) / touchHelper.size[0];
                        } else {
                            dx = (n * touchHelper.ratioY) / touchHelper.size[1];
                        }

                        if (!Float.isNaN(dx)) {
                            progress += dx / 3.0f;
                        }
                        if (progress == 0.0f || progress == 1f) {
                            q = false;
                        } else {
                            q = true;
                            int t = touchHelper.direction;
                            if (t == 3) {
                                q = false;
                            }
                            if (q) {
                                touchHelper.motionLayout.animateTouchRelease(progress < 0.5 ? 0.0f : 1f, dx, touchHelper.direction);
                            }
                        }
                    }
                }
            }
        }

        RubberBandLayout rubberBandLayout = this.rubberBandLayout;
        if (rubberBandLayout != null && !rubberBandLayout.overscrollSpring.atRest) {
            rubberBandLayout.animateOverscroll(0f, false);
        }
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes, int type) {
        boolean q = false;
        if (type == 0) {
            this.overscrollEnabled = true;
        }

        TransitionScene scene = this.transition;
        if (scene != null) {
            SceneTransition touchHandler = scene.touchHandler;
            if (touchHandler != null) {
                SwipeResponse touchHelper = touchHandler.touchHelper;
                if (touchHelper != null) {
                    q = (touchHelper.flags & 2) == 0;
                }
            }
        }

        return q;
    }

    public final void setRubberBandLayout(RubberBandLayout rubberBandLayout) {
        this.rubberBandLayout = rubberBandLayout;
    }
}
