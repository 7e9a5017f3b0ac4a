/*
 * Captures the launcher window, combines it with the matching slice of the current wallpaper, and
 * saves the result to ScreenshotPaths.getPath(). It starts HidenActivity first, then reads the
 * decor view's drawing cache and crops off the rows above the visible display frame. The crop is
 * drawn centered on the wallpaper slice. On a caught exception, the ScreenShotService running and
 * capturing flags are cleared. The drawing cache is disabled in finally, and the progress-bar
 * dismiss broadcast is sent after either a success or a caught exception.
 */
package com.syrotro.launcher;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.syrotro.itopscreenshot.HidenActivity;
import com.syrotro.itopscreenshot.util.ScreenshotPaths;
import com.syrotro.itopscreenshot.util.ScreenshotSaver;
import com.syrotro.itopscreenshot.service.ScreenShotService;

final class ScreenshotTask implements Runnable {
    final Launcher launcher;

    ScreenshotTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.startActivity(new Intent(launcher, HidenActivity.class));
        try {
            launcher.getWindow().getDecorView().setDrawingCacheEnabled(true);
            Bitmap drawingCache = launcher.getWindow().getDecorView().getDrawingCache();
            Rect rect = new Rect();
            launcher.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // top is the number of rows above the visible frame; for example, a 1920-high cache
            // with top 72 yields an 1848-high crop.
            int top = rect.top;
            Bitmap screen = Bitmap.createBitmap(drawingCache, 0, top, drawingCache.getWidth(), drawingCache.getHeight() - top);
            // A wallpaper drawable that is not a BitmapDrawable fails this cast and ends in the
            // catch block.
            Bitmap wallpaper = ((BitmapDrawable) WallpaperManager.getInstance(launcher).getDrawable()).getBitmap();
            // Wallpaper scroll per workspace page; none with a single page.
            float pageOffset = launcher.workspace.getPageCount() > 1 ? (float) (wallpaper.getWidth() - screen.getWidth()) / (launcher.workspace.getPageCount() - 1) : 0;
            // When the crop is taller than the wallpaper, the slice height becomes the wallpaper
            // height minus top, matching the slice's y start of top.
            int height = screen.getHeight() > wallpaper.getHeight() ? wallpaper.getHeight() - top : screen.getHeight();
            // The x start is the per-page offset times getScrollOffset(). For example, a 2160-wide
            // wallpaper, a 1080-wide crop and 5 pages give (2160 - 1080) / 4 = 270 per page; with
            // one page the offset is 0.
            Bitmap wallpaperPart = Bitmap.createBitmap(wallpaper, (int) (pageOffset * launcher.getScrollOffset()), top, screen.getWidth(), height);
            Bitmap merged;
            if (wallpaperPart == null) {
                merged = null;
            } else {
                // Draw the launcher view centered over the visible part of the wallpaper.
                int width = wallpaperPart.getWidth();
                int height1 = wallpaperPart.getHeight();
                int width2 = screen.getWidth();
                int height2 = screen.getHeight();
                merged = Bitmap.createBitmap(width, height1, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(merged);
                canvas.drawBitmap(wallpaperPart, 0.0f, 0.0f, null);
                // The crop is placed at half the size difference on each axis, computed in
                // integers; equal sizes give offsets of 0.
                canvas.drawBitmap(screen, (width - width2) / 2, (height1 - height2) / 2, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            }
            ScreenshotSaver.save(merged, ScreenshotPaths.getPath());
        } catch (Exception e) {
            // These flags are reset only on the error path; a successful save leaves them as they
            // were.
            ScreenShotService.isRunning = false;
            ScreenShotService.isCapturing = false;
            e.printStackTrace();
        } finally {
            launcher.getWindow().getDecorView().setDrawingCacheEnabled(false);
        }
        launcher.sendBroadcast(new Intent("com.syrotro.itopscreenshot.ACTION_PROGRESSBAR_DISMISS"));
    }
}
