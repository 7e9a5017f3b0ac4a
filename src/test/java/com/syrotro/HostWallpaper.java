package com.syrotro;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's wallpaper service: Robolectric's own stand-in for WallpaperManager does not load on
 * SDK 35, so this one takes its place; the system wallpaper is a plain dark picture.
 */
@Implements(WallpaperManager.class)
public class HostWallpaper {
    public static final int COLOR = 0xFF455A64;

    @Implementation
    protected Drawable getDrawable() {
        Bitmap wallpaper = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(COLOR);
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
    }
}
