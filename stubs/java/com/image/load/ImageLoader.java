package com.image.load;

import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.ae;
import com.b.a.ax;

/**
 * Stand-in for the image library's loader (stubs/): loads the url through the Picasso-backed
 * loader and answers the callback.
 */
public class ImageLoader {
    public static void load(Context context, String url, final ImageLoadCallback callback) {
        ae.a(context).a(url).a(new ax() {
            @Override
            public void a(Bitmap bitmap) {
                callback.onLoaded(bitmap);
            }

            @Override
            public void a() {
                callback.onFailed();
            }
        });
    }
}
