/*
 * Wallpaper service that owns one lazily opened Camera, shared by every engine it creates, and
 * records which engine currently shows the preview. getCamera opens the camera on first use and
 * again after each releaseCamera. When the service is destroyed, it stops the preview and releases
 * the camera.
 */
package com.syrotro.wallpaper;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;

public class TransparentWpaperService extends WallpaperService {
	
    private @SuppressWarnings("deprecation") Camera camera;
    /** The engine that last showed the preview on its surface: only it stops and releases the camera. */
    TransparentEngine previewEngine;
    
	@SuppressWarnings("deprecation")
	final void releaseCamera() {
		// The null check lets this be called repeatedly; nulling the field makes the next
		// getCamera open a fresh camera.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
	 
	@SuppressWarnings("deprecation")
	final Camera getCamera() {
        if (camera == null) {
        	// Camera.open opens the first back-facing camera and returns null on a device without
        	// one, so callers still null-check.
        	camera = Camera.open();
        }
        return camera; 
    }
	
	@Override
	public void onCreate() {
		super.onCreate();		
	}
	
	@Override
	public Engine onCreateEngine() {
		return new TransparentEngine(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		try {
			if (getCamera() != null) {
				getCamera().stopPreview();
				releaseCamera();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

}
