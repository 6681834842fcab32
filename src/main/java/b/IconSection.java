package b;

import android.graphics.drawable.Drawable;

public final class IconSection extends Section {
    public Integer tint;
    public int iconRes;
    public Drawable drawable;

    public IconSection(int iconRes) {
        this.iconRes = iconRes;
    }
}
