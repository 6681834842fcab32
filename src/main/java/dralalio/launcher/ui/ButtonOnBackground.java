/*
 * Styles a button at construction by reading three colors from the current theme and applying them
 * as its background, ripple and stroke colors.
 */
package dralalio.launcher.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import dralalio.launcher.R;

public final class ButtonOnBackground extends ButtonDefaultBackground {
	public ButtonOnBackground(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet, 0);

		// The array order sets the indices read below (0, 1, 2); a missing attribute yields color
		// 0.
		final int[] col = new int[]{R.attr.backgroundColorSecondary, R.attr.onBackgroundRippleColor, R.attr.primaryColorThin};
		final TypedArray colors = context.obtainStyledAttributes(col);

		try {
			this.setBackgroundColor(colors.getColor(0, 0));
			this.setRippleColor(ColorStateList.valueOf(colors.getColor(1, 0)));
			this.setStrokeColor(ColorStateList.valueOf(colors.getColor(2, 0)));
		} finally {
			// Runs in finally so the TypedArray is released even if a setter throws.
			colors.recycle();
		}
	}
}
