package b;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import kotlin.ranges.RangesKt;

public final class ColorSpaceFactory {
    public static int pixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static float getDimension(Context context, int id) {
        return context.getResources().getDimension(id);
    }

    public static float dimen(Context context, int id) {
        return getDimension(context, id);
    }

    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static Drawable resolve(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
