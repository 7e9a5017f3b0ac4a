/*
 * Full-screen activity that shows a live front-camera preview on a SurfaceView. The camera is
 * opened and starts previewing when the surface is created, and is stopped and released when the
 * surface is destroyed. Analytics session calls wrap pause and resume.
 */
package com.syrotro.slidingmenu;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.syrotro.launcher.R;
import com.syrotro.launcher.util.PackageUtils;

/**
* 照镜子类
*/
public class iToptoolsMirrorActivity extends Activity implements
		SurfaceHolder.Callback {
	/** 表面视图 */
	private	SurfaceView surfaceView;
	/** 表面视图处理者*/
	private SurfaceHolder surfaceHolder;
	/** 相机 */
	private Camera camera;

    /**
    * 初始化界面
    */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, because window features cannot be requested once
		// content is set. The screen is kept on, and orientation no longer follows the sensor.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.activity_itoptools_mirror);
		surfaceView = (SurfaceView) findViewById(R.id.itoptools_mirror_surfaceview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// The push-buffer surface type is needed for camera previews on older Android versions.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
    
    
	@Override
    /** onPause */
	protected void onPause() {
		super.onPause();
		com.analytics.agent.AnalyticsSession.onPause(this);
	}


	@Override
    /** onResume */
	protected void onResume() {
		super.onResume();
		com.analytics.agent.AnalyticsSession.onResume(this);
	}


	/** 表面视图变化 */
	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
	}

   /**
    * 表面视图已经创建
    * @param surfaceholder 表面视图处理者
    */
	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// Skips reopening while a camera is held. Any failure in opening or starting the preview
		// shows the unsupported toast instead of crashing.
		if (camera == null) {
			// 获取相机标识
			int cameraId = PackageUtils.getFrontCameraId();
			try {
			    // 它是需要支持前置摄像头
			    if (cameraId != -1) {
			        // The preview is then rotated 90 degrees clockwise.
			        camera = Camera.open(cameraId);
			        // 旋转90度
			        camera.setDisplayOrientation(90);
			    } 
				camera.setPreviewDisplay(surfaceholder);
				camera.startPreview();
			} catch (Exception e) {
				Toast.makeText(iToptoolsMirrorActivity.this,
						R.string.unsupport, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/** 表面视图销毁后 */
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		if (camera != null) {
			// The preview stops before the release, and the field is cleared so that a recreated
			// surface opens the camera again.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		surfaceView = null;
	}
}
