package dralalio.launcher.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.AbsoluteCornerSize;
import b.CornerTreatment;
import b.CornerTreatmentFactory;
import b.ShapeAppearanceBuilder;
import b.ShapeAppearanceModel;
import b.ShapeDrawable;
import b.ShapeStyleable;

import dralalio.launcher.R;

public final class BackgroundRoundedTopView extends ConstraintLayout {

	public final ShapeDrawable materialShapeDrawable;

	/**
	 * Rounds only the top corners and fills the background with the styled color,
	 * falling back to the theme's background color.
	 */
	public BackgroundRoundedTopView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet, 0);

		this.materialShapeDrawable = ShapeDrawable.create(context, 0.0F);
		float cornerSize = this.getResources()
				.getDimension(R.dimen.corner_radius_large);
		ShapeAppearanceBuilder shape = new ShapeAppearanceBuilder(1);
		CornerTreatment corner = CornerTreatmentFactory.createCornerTreatment(0);
		shape.topLeftCorner = corner;
		ShapeAppearanceBuilder.validateCornerTreatment(corner);
		shape.topLeftCornerSize = new AbsoluteCornerSize(cornerSize);
		corner = CornerTreatmentFactory.createCornerTreatment(0);
		shape.topRightCorner = corner;
		ShapeAppearanceBuilder.validateCornerTreatment(corner);
		shape.topRightCornerSize = new AbsoluteCornerSize(cornerSize);
		int[] styleable = ShapeStyleable.ATTRIBUTES;
		TypedArray attributes = this.getContext().obtainStyledAttributes(attributeSet, styleable, 0, 0);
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
			TypedArray themeAttributes = context.obtainStyledAttributes(backgroundAttrs);

			try {
				backgroundColor = themeAttributes.getColor(0, 0);
			} finally {
				themeAttributes.recycle();
			}
		}

		attributes.recycle();
		ShapeDrawable drawable = this.materialShapeDrawable;
		ColorStateList fillColor = ColorStateList.valueOf(backgroundColor);
		drawable.setFillColor(fillColor);
		this.materialShapeDrawable.setShapeAppearanceModel(new ShapeAppearanceModel(shape));
		this.setBackground(this.materialShapeDrawable);
	}

	/**
	 * Also applies the elevation to the background drawable, which does not exist yet
	 * while the superclass constructor runs.
	 */
	@Override
	public void setElevation(final float elevation) {
		super.setElevation(elevation);
		ShapeDrawable drawable = this.materialShapeDrawable;
		if (drawable != null) {
			drawable.setElevation(elevation);
		}
	}
}
