package b;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public final class Interpolators {
    public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();
    public static final TimeInterpolator ACCELERATE = new AccelerateInterpolator();
}
