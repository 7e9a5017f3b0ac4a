package com.image.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the image library's loader (stubs/): loads the url through Picasso and answers the
 * callback.
 */
public class ImageLoader {
    /** Picasso keeps targets weakly, so each one is held here until it is answered. */
    static final Set<Target> PENDING = new HashSet<Target>();

    public static void load(Context context, String url, final ImageLoadCallback callback) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                PENDING.remove(this);
                callback.onLoaded(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                PENDING.remove(this);
                callback.onFailed();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        PENDING.add(target);
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).into(target);
    }
}
