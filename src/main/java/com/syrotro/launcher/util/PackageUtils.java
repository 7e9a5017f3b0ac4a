package com.syrotro.launcher.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;

import com.syrotro.launcher.Launcher;

import java.util.ArrayList;

public final class PackageUtils {
	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Starts the package's launch activity; a package without one is left alone. */
	public static void openPackage(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** The id of the first front-facing camera, or -1 when there is none. */
	public static int getFrontCameraId() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		return -1;
	}

	/** Starts that activity of the package; one that is not there throws. */
	public static void launchActivity(Context context, String packageName, String className) {
		context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(packageName, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Opens the package's page in the store. */
	public static void requestInstall(Context context, String packageName) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** The components of a ';'-separated list of flattened component names; bad entries are left out. */
	public static ArrayList parseComponentList(String components) {
		ArrayList<ComponentName> list = new ArrayList<ComponentName>();
		if (components != null) {
			for (String s : components.split(";")) {
				ComponentName cn = ComponentName.unflattenFromString(s);
				if (cn != null) {
					list.add(cn);
				}
			}
		}
		return list;
	}

	/** Puts a shortcut to the package's launch activity on the launcher's desktop. */
	public static void addPackageShortcut(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null && context instanceof Launcher) {
			((Launcher) context).addShortcut(intent.getComponent());
		}
	}

	/** Kills the package's background processes. */
	public static void forceStopPackage(Context context, String packageName) {
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
	}

	/** Asks the system to uninstall the package. */
	public static void removePackage(Context context, String packageName) {
		context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
	}
}
