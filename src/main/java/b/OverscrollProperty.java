package b;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

import dralalio.launcher.ui.RubberBandLayout;

// A RubberBandLayout's overscroll, redrawn on each spring step
public final class OverscrollProperty extends FloatPropertyCompat<RubberBandLayout> {
    public OverscrollProperty() {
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
