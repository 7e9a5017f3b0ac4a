package com.image.load;

import android.graphics.Bitmap;

/**
 * Stand-in for the image library's load callback (stubs/): onLoaded with the bitmap, or onFailed.
 */
public interface ImageLoadCallback {
    void onLoaded(Bitmap bitmap);

    void onFailed();
}
