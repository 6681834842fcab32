package dralalio.launcher.purchase.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.AbsoluteCornerSize;
import b.ColorSpaceFactory;
import b.CornerTreatment;
import b.CornerTreatmentFactory;
import b.ShapeAppearanceBuilder;
import b.ShapeAppearanceModel;
import b.ShapeFillDrawable;

import dralalio.launcher.R;

public final class SheetView extends ConstraintLayout {

    public final ShapeFillDrawable shapeDrawable;

    public SheetView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        shapeDrawable = ShapeFillDrawable.create(context, 0.0F);
        float dimension = getResources().getDimension(R.dimen.corner_radius_large);

        // Only the top corners are rounded
        ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder(1);
        CornerTreatment createCornerTreatment = CornerTreatmentFactory.createCornerTreatment(0);
        builder.topLeftCorner = createCornerTreatment;
        ShapeAppearanceBuilder.validateCornerTreatment(createCornerTreatment);
        builder.topLeftCornerSize = new AbsoluteCornerSize(dimension);
        CornerTreatment createCornerTreatment2 = CornerTreatmentFactory.createCornerTreatment(0);
        builder.topRightCorner = createCornerTreatment2;
        ShapeAppearanceBuilder.validateCornerTreatment(createCornerTreatment2);
        builder.topRightCornerSize = new AbsoluteCornerSize(dimension);

        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(new int[]{R.attr.backgroundColorSecondary, R.attr.backgroundColor});
        try {
            float dimension2 = ColorSpaceFactory.getDimension(context, R.dimen.stroke_width_button);
            int color = obtainStyledAttributes.getColor(0, 0);
            shapeDrawable.state.strokeWidth = dimension2;
            shapeDrawable.invalidateSelf();
            shapeDrawable.setFillColor(ColorStateList.valueOf(color));
            shapeDrawable.setStrokeColor(ColorStateList.valueOf(obtainStyledAttributes.getColor(1, 0)));
            setBackgroundColor(-65536);
        } finally {
            obtainStyledAttributes.recycle();
        }

        shapeDrawable.setShapeAppearanceModel(new ShapeAppearanceModel(builder));
        setBackground(shapeDrawable);
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);

        // May be called from the super constructor before the drawable exists
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(elevation);
        }
    }
}
