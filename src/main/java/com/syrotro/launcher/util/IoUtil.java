package com.syrotro.launcher.util;

import java.io.Closeable;

public final class IoUtil {
	/** Closes c unless it is null; an error while closing is ignored. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
}
