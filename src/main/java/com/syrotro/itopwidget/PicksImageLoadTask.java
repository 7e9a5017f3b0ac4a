package com.syrotro.itopwidget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.syrotro.ad.OfferInfo;
import com.syrotro.launcher.R;
import com.syrotro.launcher.widget.RecyclingBitmapDrawable;
import com.syrotro.launcher.widget.RecyclingImageView;

import java.lang.ref.WeakReference;

final class PicksImageLoadTask extends AsyncTask {

	final PicksWidget widget;
	final WeakReference viewRef;
	OfferInfo item;

	public PicksImageLoadTask(final PicksWidget widget, final RecyclingImageView recyclingImageView, final OfferInfo picksItem) {
		this.widget = widget;
		this.item = picksItem;
		this.viewRef = new WeakReference(recyclingImageView);
	}

	protected final Object doInBackground(final Object... objects) {
		if (this.item == null) {
			return null;
		}
		return PicksWidget.fetchPickBitmap(this.item);
	}

	protected final void onPostExecute(final Object result) {
		final Bitmap bitmap = (Bitmap) result;
		super.onPostExecute(bitmap);
		final RecyclingImageView imageView = (RecyclingImageView) this.viewRef.get();
		if (imageView != null) {
			// The image becomes clickable when an icon loaded, or when the item names a bundled
			// drawable in extra.
			if (bitmap != null || (this.item.extra != null && !this.item.extra.isEmpty())) {
				imageView.setOnClickListener(new PicksItemClickListener(this));
			}
			Bitmap bitmap2 = bitmap;
			if (bitmap == null) {
				// Fall back to the bundled drawable, or the default app icon
				int resId = R.mipmap.ic_launcher_application;
				if (this.item.extra != null) {
					// extra is looked up as a drawable name in this package. getIdentifier returns
					// 0 when nothing matches, and in that case the default icon is kept.
					final int id = this.widget.getResources().getIdentifier(this.item.extra, "drawable", this.widget.context.getPackageName());
					if (id > 0) {
						resId = id;
					}
				}
				bitmap2 = ((BitmapDrawable) this.widget.getResources().getDrawable(resId)).getBitmap();
			}
			imageView.setImageDrawable(new RecyclingBitmapDrawable(this.widget.getResources(), bitmap2));
		}
	}
}
