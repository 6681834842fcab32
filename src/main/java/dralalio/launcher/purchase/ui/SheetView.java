/*
 * Builds a constraint layout whose background is a material shape with rounded top corners, a
 * stroke, and a fill taken from theme attributes. It keeps the shape's elevation overlay in step
 * with the view's elevation through setElevation.
 */
package dralalio.launcher.purchase.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import dralalio.launcher.R;

public final class SheetView extends ConstraintLayout {

    public final MaterialShapeDrawable shapeDrawable;

    public SheetView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Starts with zero elevation, and setElevation updates the overlay tint later.
        shapeDrawable = MaterialShapeDrawable.createWithElevationOverlay(context, 0.0F);
        float dimension = getResources().getDimension(R.dimen.corner_radius_large);

        // Only the top corners are rounded
        ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder();
        builder.setTopLeftCorner(CornerFamily.ROUNDED, dimension);
        builder.setTopRightCorner(CornerFamily.ROUNDED, dimension);

        // Index 0 supplies the fill and index 1 the stroke color, and a missing attribute yields
        // 0, a fully transparent color.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(new int[]{R.attr.backgroundColorSecondary, R.attr.backgroundColor});
        try {
            float dimension2 = context.getResources().getDimension(R.dimen.stroke_width_button);
            int color = obtainStyledAttributes.getColor(0, 0);
            shapeDrawable.setStrokeWidth(dimension2);
            shapeDrawable.setFillColor(ColorStateList.valueOf(color));
            shapeDrawable.setStrokeColor(ColorStateList.valueOf(obtainStyledAttributes.getColor(1, 0)));
            setBackgroundColor(-65536);
        } finally {
            // Recycling in finally releases the typed array even if a dimension or color lookup
            // throws.
            obtainStyledAttributes.recycle();
        }

        // The model is applied once both top corners are set, so the other corners keep the
        // builder defaults.
        shapeDrawable.setShapeAppearanceModel(builder.build());
        setBackground(shapeDrawable);
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);

        // May be called from the super constructor before the drawable exists
        if (shapeDrawable != null) {
            // Passing the elevation to the drawable lets its elevation overlay follow the view's
            // elevation.
            shapeDrawable.setElevation(elevation);
        }
    }
}
