package com.syrotro.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Desktop icons: their size and mask, and the marks drawn on them.
 */
public final class IconUtils {
	private static int iconSize(Context context) {
		return context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
	}

	/** The drawable at icon size, cut to the rounded icon shape. */
	public static Bitmap applyIconMask(Drawable icon, Context context) {
		int size = iconSize(context);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Path mask = new Path();
		mask.addRoundRect(new RectF(0, 0, size, size), size / 5f, size / 5f, Path.Direction.CW);
		canvas.clipPath(mask);
		icon.setBounds(0, 0, size, size);
		icon.draw(canvas);
		return bitmap;
	}

	/** The bitmap at icon size. */
	public static Bitmap getIconBitmap(Context context, Bitmap bitmap) {
		int size = iconSize(context);
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	/** A copy of the icon with a red dot in its top right corner. */
	public static Bitmap applyBadge(Context context, Bitmap icon) {
		return mark(icon, 0xFFE53935, null, 1f);
	}

	/** A copy of the icon with a red badge showing count. */
	static Bitmap applyCountBadge(Bitmap icon, String count) {
		return mark(icon, 0xFFE53935, count, 1f);
	}

	/** While showNew, a copy of the icon with the "new" mark, scale times its size; else the icon. */
	public static Bitmap applyIconState(Context context, Bitmap icon, boolean showNew, float scale) {
		return showNew ? mark(icon, 0xFFFB8C00, "new", scale) : icon;
	}

	private static Bitmap mark(Bitmap icon, int color, String text, float scale) {
		Bitmap marked = icon.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(marked);
		float radius = marked.getWidth() / 5f * scale;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		canvas.drawCircle(marked.getWidth() - radius, radius, radius, paint);
		if (text != null) {
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(radius * (text.length() > 2 ? 0.8f : 1.2f));
			canvas.drawText(text, marked.getWidth() - radius, radius - (paint.descent() + paint.ascent()) / 2, paint);
		}
		return marked;
	}
}
