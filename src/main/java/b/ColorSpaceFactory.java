package b;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public final class ColorSpaceFactory {
    public static int pixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static float getDimension(Context context, int id) {
        return context.getResources().getDimension(id);
    }

    public static Drawable resolve(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
