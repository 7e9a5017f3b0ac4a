package com.b.a;

import android.graphics.Bitmap;

/**
 * Stand-in for the image loader's target (stubs/): a(bitmap) when the image is loaded, a() when
 * it fails.
 */
public interface ax {
    void a(Bitmap bitmap);

    void a();
}
