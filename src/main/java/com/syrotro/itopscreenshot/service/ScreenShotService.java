package com.syrotro.itopscreenshot.service;

/**
 * The state of the screenshot work: whether it runs and whether it is capturing.
 */
public class ScreenShotService {
	public static boolean isRunning;
	public static boolean isCapturing;
}
