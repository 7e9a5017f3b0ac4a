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
            int i = rect.top;
            Bitmap createBitmap = Bitmap.createBitmap(drawingCache, 0, i, drawingCache.getWidth(), drawingCache.getHeight() - i);
            Bitmap wallpaper = ((BitmapDrawable) WallpaperManager.getInstance(launcher).getDrawable()).getBitmap();
            // Wallpaper scroll per workspace page; none with a single page.
            float pageOffset = launcher.workspace.getPageCount() > 1 ? (float) (wallpaper.getWidth() - createBitmap.getWidth()) / (launcher.workspace.getPageCount() - 1) : 0;
            int height = createBitmap.getHeight() > wallpaper.getHeight() ? wallpaper.getHeight() - i : createBitmap.getHeight();
            Bitmap createBitmap2 = Bitmap.createBitmap(wallpaper, (int) (pageOffset * launcher.getScrollOffset()), i, createBitmap.getWidth(), height);
            Bitmap merged;
            if (createBitmap2 == null) {
                merged = null;
            } else {
                // Draw the launcher view centered over the visible part of the wallpaper.
                int width = createBitmap2.getWidth();
                int height1 = createBitmap2.getHeight();
                int width2 = createBitmap.getWidth();
                int height2 = createBitmap.getHeight();
                merged = Bitmap.createBitmap(width, height1, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(merged);
                canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, null);
                canvas.drawBitmap(createBitmap, (width - width2) / 2, (height1 - height2) / 2, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            }
            ScreenshotSaver.save(merged, ScreenshotPaths.getPath());
        } catch (Exception e) {
            ScreenShotService.isRunning = false;
            ScreenShotService.isCapturing = false;
            e.printStackTrace();
        } finally {
            launcher.getWindow().getDecorView().setDrawingCacheEnabled(false);
        }
        launcher.sendBroadcast(new Intent("com.syrotro.itopscreenshot.ACTION_PROGRESSBAR_DISMISS"));
    }
}
