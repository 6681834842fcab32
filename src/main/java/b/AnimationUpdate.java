package b;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdate implements ValueAnimator.AnimatorUpdateListener {
    private final int id;
    private final Object target;

    public AnimationUpdate(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (id) {
            case 0:
                // the scrollbar handle pops in
                final View view = (View) target;
                final float scale = (float) animation.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
        }
    }
}
