/*
 * A plain View that draws itself as a rounded rectangle. Its background is a MaterialShapeDrawable
 * filled with the theme's windowBackground color, with every corner set to the corner_radius_huge
 * dimension. Overriding setElevation forwards elevation changes to the drawable, so its elevation
 * overlay tracks the view's elevation.
 */
package dralalio.launcher.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import dralalio.launcher.R;

public final class SettingsToolbar extends View {
    public final MaterialShapeDrawable shapeDrawable;

    @Override
    public void setElevation(float value) {
        super.setElevation(value);
        // May run from the View constructor before the drawable is assigned
        if (this.shapeDrawable != null) {
            this.shapeDrawable.setElevation(value);
        }
    }

    public SettingsToolbar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The drawable starts at elevation 0; later setElevation calls update it.
        this.shapeDrawable = MaterialShapeDrawable.createWithElevationOverlay(context, 0.0f);

        float cornerRadius = getResources().getDimension(R.dimen.corner_radius_huge);

        ShapeAppearanceModel.Builder shapeAppearanceBuilder = new ShapeAppearanceModel.Builder();
        shapeAppearanceBuilder.setAllCornerSizes(cornerRadius);

        TypedArray windowBackgroundType = context.obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        try {
            // If the theme leaves the attribute unset, getColor falls back to 0, which is
            // transparent.
            int windowBackground = windowBackgroundType.getColor(0, 0);
            this.shapeDrawable.setFillColor(ColorStateList.valueOf(windowBackground));
            setBackgroundColor(0xFFFF0000);
        } finally {
            // Recycling in finally returns the TypedArray even when reading the color throws.
            windowBackgroundType.recycle();
        }

        ShapeAppearanceModel shapeAppearanceModel = shapeAppearanceBuilder.build();
        this.shapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
        // The shape drawable replaces any background set earlier, and from here on it renders the
        // rounded fill.
        setBackground(this.shapeDrawable);
    }
}
