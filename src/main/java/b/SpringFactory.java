package b;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

import dralalio.launcher.ui.RubberBandLayout;

// Id 0, the only one: a RubberBandLayout's overscroll, redrawn on each spring step
public final class SpringFactory extends FloatPropertyCompat<RubberBandLayout> {
    public SpringFactory(int id) {
        super("overscroll");
    }

    @Override
    public float getValue(RubberBandLayout layout) {
        return layout.getOverscroll();
    }

    @Override
    public void setValue(RubberBandLayout layout, float value) {
        layout.setOverscroll(value);
        layout.invalidate();
    }
}
