package com.syrotro.launcher.theme.store.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import com.syrotro.launcher.util.HttpUtil;
import com.syrotro.launcher.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Download and storage helpers of the wallpaper config service.
 */
public final class NetworkHelper {
	public static int getConfigVersion(String config) throws Exception {
		return new JSONObject(config).getInt("config_version");
	}

	/**
	 * Opens uri on the server HttpUtil's setting names; the caller closes the stream and
	 * disconnects. An answer other than 200 throws IOException.
	 */
	public static Pair openStream(Context context, Uri uri) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtil.toServer(uri.toString())).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + conn.getResponseCode() + " from " + uri);
		}
		return new Pair<InputStream, HttpURLConnection>(conn.getInputStream(), conn);
	}

	/** The folder of the wallpaper thumbnails. */
	public static String getWallpaperDir() {
		return StorageUtil.getStoragePath() + "/.wallpaper/";
	}

	/** Saves bitmap as a PNG named fileName in the wallpaper folder. */
	public static void saveBitmap(Bitmap bitmap, String fileName) throws Exception {
		File file = new File(getWallpaperDir(), fileName);
		file.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			os.close();
		}
	}

	/** Saves the wallpaper config in the wallpaper folder. */
	public static void saveConfig(Context context, String config) throws Exception {
		File file = new File(getWallpaperDir(), "wallpaper_config");
		file.getParentFile().mkdirs();
		Writer writer = new FileWriter(file);
		try {
			writer.write(config);
		} finally {
			writer.close();
		}
	}
}
