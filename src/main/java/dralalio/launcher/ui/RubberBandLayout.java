/*
 * Draws its children shifted along one axis by a damped amount that follows an overscroll value,
 * giving a rubber-band stretch. Scroll deltas build up in overscroll through setOverscroll(int),
 * which clamps the value and invalidates; drawChild maps the raw value through a curve before
 * translating the canvas. animateOverscroll hands the current value and a fling velocity to
 * overscrollSpring, which settles it back to 0, and may launch a haptic coroutine scaled by the
 * fling speed. The haptics manager and the coroutine scope are created lazily on first use.
 */
package dralalio.launcher.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import b.AnimateOverscrollCoroutine;
import androidx.core.math.MathUtils;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import b.DelegateInitializer;
import org.koin.core.context.GlobalContext;
import b.HapticsManager;
import org.koin.core.component.KoinComponent;
import org.koin.core.Koin;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Lazy;
import b.RubberBandCompanion;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import b.SpringCompanion;
import b.OverscrollProperty;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.dynamicanimation.animation.DynamicAnimation.ViewProperty;
import androidx.dynamicanimation.animation.SpringAnimation;

import dralalio.launcher.R;
import dralalio.launcher.util.SwitchCaseException;

import java.util.ArrayList;

public class RubberBandLayout extends FrameLayout implements KoinComponent {

    /**
     * Scale applied to the stretch curve in drawChild.
     */
    private static final float PRIMARY_FD = 0.8f;

    private static final float DEFAULT_DAMPING_RATIO = 0.75f;
    private static final float DEFAULT_STIFFNESS = 525f;

    private static final float RETURN_DAMPING_RATIO = 0.75f;
    private static final float RETURN_STIFFNESS = 200f;

    public static final RubberBandCompanion Companion = new RubberBandCompanion();
    public static final FloatPropertyCompat springFactory = new OverscrollProperty();

    /**
     * Both springs drive overscroll through springFactory toward 0; the return spring has the same
     * damping but is softer, with stiffness 200 against 525.
     */
    public final SpringAnimation overscrollSpring;
    public final SpringAnimation returnToHomeSpring;

    /**
     * Raw overscroll in pixels before damping; setOverscroll(int) keeps it within plus or minus
     * maxOverscroll, and its sign gives the direction.
     */
    public float overscroll = 0.0f;

    public final int orientation;
    public final float maxOverscroll;
    public final float leaveHomeDistance;

    public final Lazy hapticsManagerLazy;
    private final HapticsManager getHapticsManager() {
        return (HapticsManager) hapticsManagerLazy.getValue();
    }

    public final Lazy coroutineScopeLazy;
    private final CoroutineScope getCoroutineScope() {
        return (CoroutineScope) coroutineScopeLazy.getValue();
    }

    public final float getOverscroll() {
        return this.overscroll;
    }

    /**
     * This setter neither clamps the value nor invalidates the view.
     */
    public final void setOverscroll(float value) {
        this.overscroll = value;
    }

    public final void animateOverscroll(float velocityX, boolean shouldVibrate) {
        // There is nothing to animate when the layout is at rest and the velocity is zero.
        if (velocityX == 0.0f && this.overscroll == 0.0f) {
            return;
        }
        if (shouldVibrate && velocityX != 0.0f) {
            // Velocity goes from px/s to dp/s, is divided by 12000, raised to 0.8 and clamped to
            // [0, 1]; 12000 px/s at density 2 gives 6000/12000 = 0.5, and 0.5^0.8 ≈ 0.57.
            float intensity = MathUtils.clamp((float) Math.pow(Math.abs(velocityX / getContext().getResources().getDisplayMetrics().density / 12000.0f), 0.8f), 0.0f, 1.0f);
            BuildersKt.launch(getCoroutineScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new AnimateOverscrollCoroutine(this, intensity, null));
        }
        SpringAnimation spring = this.overscrollSpring;
        spring.setStartVelocity(velocityX);
        // Starting from the current value lets a fling continue from wherever the finger let go.
        spring.setStartValue(this.overscroll);
        spring.start();
    }

    /**
     * Static route to the private lazy haptics getter for code outside the instance.
     */
    public static final HapticsManager hapticsManagerOf(final RubberBandLayout layout) {
        return layout.getHapticsManager();
    }

    public final void setOverscroll(int value) {
        // The delta is subtracted, so a positive scroll amount moves overscroll negative; clamping
        // on every call stops repeated deltas from pushing past the maximum.
        this.overscroll -= value;
        this.overscroll = Math.max(-this.maxOverscroll, this.overscroll);
        this.overscroll = Math.min(this.maxOverscroll, this.overscroll);
        invalidate();
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (!(this.overscroll == 0.0f)) {
            // Saving the canvas confines the translation below to this child, and restoreToCount
            // undoes it.
            int checkpoint = canvas.save();

            // Damped offset curve, held at a fixed amount once past the maximum overscroll
            float absoluteRatio = Math.abs(this.overscroll / this.maxOverscroll);
            float rubberBandAmount;
            if (absoluteRatio > 1) {
                // At a ratio of exactly 1 the curve gives 0.8 × (1.25 − 1) = 0.2, so this constant
                // keeps the offset continuous past the maximum.
                rubberBandAmount = 0.19999999f;
            } else {
                // At ratio 0.5 this is 0.625 − 0.5^1.25 ≈ 0.625 − 0.420 = 0.205, and times 0.8
                // that is ≈ 0.164, so the child moves about 16% of maxOverscroll while the raw
                // value is at half.
                rubberBandAmount = PRIMARY_FD * (absoluteRatio * 1.25f - (float) Math.pow(absoluteRatio, 1.25f));
            }
            float actualOverScroll = this.maxOverscroll * rubberBandAmount;
            float offset = actualOverScroll * Math.signum(this.overscroll);
            switch (orientation) {
                case LinearLayout.VERTICAL:
                    canvas.translate(0.0f, offset);
                    break;
                case LinearLayout.HORIZONTAL:
                    canvas.translate(offset, 0.0f);
                    break;
                default:
                    // Only the LinearLayout orientations are accepted; any other attribute value
                    // fails here as soon as overscroll is non-zero.
                    throw new SwitchCaseException(orientation);
            }

            boolean res = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(checkpoint);
            return res;
        }
        // With zero overscroll the children draw without any translation.
        return super.drawChild(canvas, child, drawingTime);
    }

    public RubberBandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }

    public RubberBandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each synchronized lazy is built once, on first access from any thread, and reused after
        // that.
        this.hapticsManagerLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new DelegateInitializer(this, 7));
        this.coroutineScopeLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new DelegateInitializer(this, 8));

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RubberBandLayout, 0, 0);

        // Reads the first attribute of the RubberBandLayout styleable, which defaults to vertical
        // when unset.
        this.orientation = typedArray.getInt(0, LinearLayout.VERTICAL);
        typedArray.recycle();

        this.maxOverscroll = context.getResources().getDimension(R.dimen.scrollbar_max_overscroll);

        Float finalPosition = 0.0f;
        SpringAnimation spring = new SpringAnimation(this, springFactory, 0);
        SpringCompanion.configure(spring, DEFAULT_STIFFNESS, DEFAULT_DAMPING_RATIO, finalPosition);
        this.overscrollSpring = spring;
        SpringAnimation returnSpring = new SpringAnimation(this, springFactory, 0);
        SpringCompanion.configure(returnSpring, RETURN_STIFFNESS, RETURN_DAMPING_RATIO, finalPosition);
        this.returnToHomeSpring = returnSpring;

        // Leftover spring setup whose result is never kept
        new ArrayList<>();
        new ArrayList<>();
        if (springFactory != SpringAnimation.ROTATION
                && springFactory != SpringAnimation.ROTATION_X
                && springFactory != SpringAnimation.ROTATION_Y) {
            ViewProperty alphaProperty = SpringAnimation.ALPHA;
        }
        new SpringForce(0.0f);
        Math.sqrt(1500.0);
        if (45.0f <= 0.0f) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        Math.sqrt(45.0f);
        if (0.75f < 0.0f) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        if (finalPosition != null) {
            finalPosition.floatValue();
        }

        this.leaveHomeDistance = -context.getResources().getDimension(R.dimen.material72);

        float density = context.getResources().getDisplayMetrics().density;
    }
}
