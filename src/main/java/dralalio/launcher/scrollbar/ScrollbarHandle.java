/*
 * Draws the floating handle of a fast scroller, a view with a circular background that shows the
 * current section as centered text or as a tinted icon. The constructor fetches a font provider
 * from the root Koin scope to set the paint's typeface and scaled text size, and it prepares a
 * 0-to-1 press animator. setCurrentSection controls visibility. Moving from no section to one
 * shows the view and starts the animator, clearing the section hides it, and every call
 * invalidates so onDraw renders the stored section. Icon drawables are cached on the section and
 * rebuilt only when its recorded tint differs from the handle's tint.
 */
package dralalio.launcher.scrollbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import b.AnimationUpdate;
import androidx.appcompat.content.res.AppCompatResources;
import org.koin.core.component.KoinComponent;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import b.FontProvider;
import b.IconSection;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import b.Section;
import b.TextSection;
import b.TextStyle;
import b.TypefaceSource;

import dralalio.launcher.R;

import java.util.WeakHashMap;

/**
 * A View which represents the scrollbar scroller handle.
 */
public final class ScrollbarHandle extends View implements KoinComponent {

	public final Paint textPaint;
	public Section currentSection;
	public final float iconSize;
	public int tint;
	public float iconX;
	public final ValueAnimator animator;

	/**
	 * Scratch rect reused by onDraw. It first receives the canvas clip and is then overwritten
	 * with the text bounds.
	 */
	public final Rect clipBounds = new Rect();

	public static final int INITIAL_VALUE = 0;

	public ScrollbarHandle(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		textPaint = new Paint();
		final FontProvider fontProvider = (FontProvider) getKoin().getScopeRegistry().getRootScope()
				.get(Reflection.getOrCreateKotlinClass(FontProvider.class), null, null);
		textPaint.setAntiAlias(true);

		// Apply typeface
		TextStyle textStyle = ((TypefaceSource) fontProvider).config().textStyle;
		textPaint.setTypeface(textStyle.typeface);
		// The final size is the dimension times the style scale, so 20px at scale 1.2 gives 24px.
		textPaint.setTextSize(getResources().getDimension(R.dimen.scrollbar_handle_text_size) * textStyle.scale);

		textPaint.setTextAlign(Paint.Align.LEFT);
		animator = ValueAnimator.ofFloat(0f, 1f);

		setBackgroundResource(R.drawable.circle_dark_white);
		// Stays hidden until setCurrentSection receives a non-null section.
		setVisibility(INVISIBLE);
		final Resources res = context.getResources();
		iconSize = res.getDimension(R.dimen.scrollbar_handle_icon_size);
		animator.setDuration(res.getInteger(R.integer.scrollbar_animation_time_press));
		animator.addUpdateListener(new AnimationUpdate(0, this));

		ViewCompat.setElevation(this, res.getDimension(R.dimen.scrollbar_handle_elevation));
	}

	@Override
	public Koin getKoin() {
		return GlobalContext.INSTANCE.get();
	}

	@Override
	public final boolean hasOverlappingRendering() {
		return false;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (currentSection == null) return;
		if (currentSection instanceof TextSection) {
			final TextSection section = (TextSection) currentSection;
			final Rect oldBounds = clipBounds;
			canvas.getClipBounds(oldBounds);
			// Captured before getTextBounds overwrites the same rect.
			int width = oldBounds.width();
			int height = oldBounds.height();
			// Set text draw placement
			Paint textPaint = this.textPaint;
			String text = section.text;
			textPaint.getTextBounds(text, 0, text.length(), oldBounds);
			// Subtracting left and bottom offsets the glyph bounds from the drawing origin. With
			// width 100 and bounds left 2, right 42, x is 50 - 20 - 2 = 28, so the glyphs span 30
			// to 70.
			canvas.drawText(
					text,
					width / 2f - oldBounds.width() / 2f - oldBounds.left,
					height / 2f + oldBounds.height() / 2f - oldBounds.bottom,
					textPaint);
		} else if (currentSection instanceof IconSection) {
			final IconSection section = (IconSection) currentSection;
			final Context context = getContext();
			final int tint = this.tint;
			final Integer sectionTint = section.tint;
			// Rebuilds when the section was never tinted or the handle's tint changed. The null
			// check comes first, so unboxing sectionTint cannot fail.
			if (sectionTint == null || sectionTint != tint) {
				section.tint = tint;
				int iconRes = section.iconRes;
				Drawable iconDr;
				if (iconRes != 0) {
					Drawable iconResDrawable = AppCompatResources.getDrawable(context, iconRes);
					iconDr = DrawableCompat.wrap(iconResDrawable);
					DrawableCompat.setTint(iconDr, tint);
				} else {
					// A resource id of 0 means no icon, so a transparent drawable keeps the draw
					// path below uniform.
					iconDr = new ColorDrawable(0 /* transparent */);
				}
				section.drawable = iconDr;
			}
			final Drawable icbDr = section.drawable;
			// With width 48 and iconSize 24, iconX is 11, one pixel left of center.
			iconX = (getWidth() - iconSize) / 2 - 1;
			float iconY = (getHeight() - iconSize) / 2;
			icbDr.setBounds((int) iconX, (int) iconY, (int) (iconX + iconSize), (int) (iconY + iconSize));
			icbDr.draw(canvas);
		}
	}

	public final void setCurrentSection(Section section) {
		// Passing the same section skips the visibility changes but still redraws.
		if (currentSection != section) {
			if (section == null) {
				setVisibility(INVISIBLE);
			} else if (currentSection == null) {
				setVisibility(VISIBLE);
				// The animator starts only on the change from no section to a section, not when
				// switching between sections.
				animator.start();
			}
			currentSection = section;
		}
		invalidate();
	}
}
