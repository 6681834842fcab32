/*
 * Draws a layout background as a MaterialShapeDrawable whose top two corners are rounded with a
 * large radius. The constructor builds the drawable and picks its fill colour from the view's own
 * attribute or the theme. setElevation then keeps the drawable's elevation overlay in step with
 * the view.
 */
package dralalio.launcher.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import dralalio.launcher.R;

public final class BackgroundRoundedTopView extends ConstraintLayout {

	/**
	 * Assigned at the end of construction and reused by setElevation to update elevation on the
	 * same drawable that is set as the background.
	 */
	public final MaterialShapeDrawable materialShapeDrawable;

	/**
	 * Rounds only the top corners and fills the background with the styled color,
	 * falling back to the theme's background color.
	 */
	public BackgroundRoundedTopView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet, 0);

		// Uses the elevation the view has at this point; later changes reach the drawable only
		// through setElevation.
		this.materialShapeDrawable = MaterialShapeDrawable.createWithElevationOverlay(context, this.getElevation());
		float cornerSize = this.getResources()
				.getDimension(R.dimen.corner_radius_large);
		ShapeAppearanceModel.Builder shape = new ShapeAppearanceModel.Builder();
		// The bottom corners keep the builder's default corner treatment.
		shape.setTopLeftCorner(CornerFamily.ROUNDED, cornerSize);
		shape.setTopRightCorner(CornerFamily.ROUNDED, cornerSize);
		int[] styleable = R.styleable.BackgroundRoundedTopView;
		TypedArray attributes = this.getContext().obtainStyledAttributes(attributeSet, styleable, 0, 0);
		// Reads index 1 of the styleable array with a default of 0. Any colour equal to 0,
		// including an explicitly transparent one, counts as unset and falls through to the theme
		// colour. For example, a value of 0xFF112233 is used as is.
		Integer attrColor = attributes.getColor(1, 0);
		Integer customColor;
		boolean isUnset;
		if (attrColor != 0) {
			isUnset = false;
		} else {
			isUnset = true;
		}

		if (isUnset) {
			customColor = null;
		} else {
			customColor = attrColor;
		}

		int backgroundColor;
		if (customColor != null) {
			backgroundColor = customColor;
		} else {
			int[] backgroundAttrs = new int[]{R.attr.backgroundColor};
			// If the theme also lacks this attribute, getColor returns 0 and the fill becomes
			// transparent.
			TypedArray themeAttributes = context.obtainStyledAttributes(backgroundAttrs);

			try {
				backgroundColor = themeAttributes.getColor(0, 0);
			} finally {
				themeAttributes.recycle();
			}
		}

		// Recycled only after the colour has been read from it.
		attributes.recycle();
		MaterialShapeDrawable drawable = this.materialShapeDrawable;
		ColorStateList fillColor = ColorStateList.valueOf(backgroundColor);
		drawable.setFillColor(fillColor);
		this.materialShapeDrawable.setShapeAppearanceModel(shape.build());
		// Installed only after the fill and shape are set, so the background is complete when
		// applied.
		this.setBackground(this.materialShapeDrawable);
	}

	/**
	 * Also applies the elevation to the background drawable, which does not exist yet
	 * while the superclass constructor runs.
	 */
	@Override
	public void setElevation(final float elevation) {
		super.setElevation(elevation);
		MaterialShapeDrawable drawable = this.materialShapeDrawable;
		if (drawable != null) {
			drawable.setElevation(elevation);
		}
	}
}
