/*
 * Wallpaper engine that draws the camera preview, shared through its service, onto the wallpaper
 * surface. Surface, offset and visibility callbacks bind the service's single Camera to this
 * engine's surface at a 90-degree orientation and start the preview. Hiding the engine, or
 * destroying its surface or the engine itself, stops the preview and releases the camera, but only
 * in the engine recorded as previewEngine. Because getCamera reopens a released camera, the next
 * engine to become visible gets it back. Exceptions from camera calls are caught here and do not
 * propagate.
 */
package com.syrotro.wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

final class TransparentEngine extends WallpaperService.Engine {
	
	final TransparentWpaperService service;
	
	TransparentEngine(TransparentWpaperService service) {
		// Engine is an inner class of WallpaperService, so its superclass constructor must be
		// called on the enclosing service instance.
		service.super();
		this.service = service;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);			
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		try {
			// Only the engine that last bound the preview tears it down, so destroying another
			// engine leaves the shared camera running.
			if (service.previewEngine == this && service.getCamera() != null) {
				service.getCamera().stopPreview();
				service.releaseCamera();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, 
				xPixelOffset, yPixelOffset);
		
		try 
		{
			if (service.getCamera() != null) {
				// Rotates the preview output 90 degrees clockwise before binding it to this
				// engine's surface.
				service.getCamera().setDisplayOrientation(90);
				service.getCamera().setPreviewDisplay(getSurfaceHolder());
			}
			
			// Checked again because getCamera may still return null after the block above is
			// skipped.
			if (service.getCamera() != null) {
				service.getCamera().startPreview();
			}
			
		} catch (Exception e) { e.printStackTrace(); }
 
	}	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, 
			int width, int height) {
		
		try {
			if (service.getCamera() != null) {
				service.getCamera().startPreview();
			}
		} catch (Exception e) {
		}	      
	      super.onSurfaceChanged(holder, format, width, height);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {	
      try { 
    	  // No null check here: a null camera throws NullPointerException, which the empty catch
    	  // absorbs.
    	  service.getCamera().setDisplayOrientation(90);
    	  service.getCamera().setPreviewDisplay(holder);
      } catch (Exception e) {}
      
      super.onSurfaceCreated(holder);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		try {
			if (service.previewEngine == this && service.getCamera() != null) {
				service.getCamera().stopPreview();
				service.releaseCamera();
			}
		} catch (Exception e) { super.onSurfaceDestroyed(holder); }
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onVisibilityChanged(boolean visible) {
	      
		// When visible, binds and starts the preview. When hidden, an engine whose surface shows
		// the preview stops it and releases the camera, so the next getCamera call opens it again.
		if (visible) 
		{
			try 
			{
				service.getCamera().setDisplayOrientation(90);
				service.getCamera().setPreviewDisplay(getSurfaceHolder());
				// Recorded only after setPreviewDisplay succeeds, so an engine whose binding threw
				// never becomes the one that releases the camera.
				service.previewEngine = this;
				
				if (service.getCamera() != null) {
					service.getCamera().startPreview();
				}
			
			} catch (Exception e) { e.printStackTrace();   }
	      }
		else
		{
			try {
				if (service.previewEngine == this && service.getCamera() != null) {
					service.getCamera().stopPreview();
					service.releaseCamera();
				}
			} catch (Exception e) {
				}
		  }
	  }

}
