/*
 * A MaterialButton that applies fixed styling in its constructor: rounded shape, padding, line
 * spacing, minimum height, centering, stroke and a press animator. Outside edit mode, it fetches
 * the app typeface from the global Koin container through FontProvider. The app must therefore
 * start Koin before inflating this button, or construction throws. The setLineSpacing and
 * setPadding overrides only delegate to the superclass and are final.
 */
package dralalio.launcher.ui;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import b.ButtonCompanion;
import b.FontProvider;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import com.google.android.material.shape.ShapeAppearanceModel;
import b.TypefaceSource;

import dralalio.launcher.R;

import com.google.android.material.button.MaterialButton;

public class ButtonDefaultBackground extends MaterialButton {
	public static final ButtonCompanion Companion = new ButtonCompanion();

	public ButtonDefaultBackground(final Context context, final AttributeSet attributeSet) {
		// Delegates with a default style of 0.
		this(context, attributeSet, 0);
	}

	/**
	 * Sets the rounded shape, padding, line spacing, minimum height, gravity and stroke width,
	 * applies the app typeface outside of edit mode and the scale-down state animator.
	 */
	public ButtonDefaultBackground(final Context context, final AttributeSet attributeSet, final int defaultStyle) {
		super(context, attributeSet, defaultStyle);

		final float cornerSize = this.getResources().getDimension(R.dimen.corner_radius_xxl);
		final ShapeAppearanceModel.Builder shape = new ShapeAppearanceModel.Builder();
		shape.setAllCornerSizes(cornerSize);
		final int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.material32);
		final int paddingVertical = context.getResources().getDimensionPixelSize(R.dimen.material8);
		// Adds no extra spacing and scales each line height by 1.25, giving 125% of the normal
		// height.
		this.setLineSpacing(0.0F, 1.25F);
		this.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
		this.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.material72));
		// 17 is Gravity.CENTER, which combines CENTER_HORIZONTAL (1) and CENTER_VERTICAL (16).
		this.setGravity(17);
		this.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.stroke_width_button));
		this.setShapeAppearanceModel(shape.build());
		final int[] styleable = new int[]{R.attr.isFontExtravagant};
		final TypedArray attributes = context.obtainStyledAttributes(attributeSet, styleable);
		// In edit mode the Koin lookup is skipped, and the button keeps the typeface from its
		// style.
		if (!this.isInEditMode()) {
			final Koin koin = GlobalContext.INSTANCE.getOrNull();
			// A null container means Koin was never started, so the constructor fails instead of
			// continuing without a typeface.
			if (koin == null) {
				throw new IllegalStateException("KoinApplication has not been started".toString());
			}

			this.setTypeface(((TypefaceSource) (FontProvider) koin.get(
					Reflection.getOrCreateKotlinClass(FontProvider.class), null, null)).getLoader()
					.load(true, true).typeface);
		}

		// Adds the press animation from selection_scale_down as a state list animator.
		this.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.selection_scale_down));
		attributes.recycle();
	}

	/**
	 * Made final so subclasses cannot change how the constructor's setLineSpacing call behaves.
	 */
	@Override
	public final void setLineSpacing(final float add, final float mult) {
		super.setLineSpacing(add, mult);
	}

	/**
	 * Made final so subclasses cannot change how the constructor's setPadding call behaves.
	 */
	@Override
	public final void setPadding(final int left, final int top, final int right, final int bottom) {
		super.setPadding(left, top, right, bottom);
	}
}
