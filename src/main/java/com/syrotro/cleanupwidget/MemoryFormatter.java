package com.syrotro.cleanupwidget;

public final class MemoryFormatter {
	private static final long MB = 1024L * 1024L;

	/** A size in bytes as "512 MB" below a gigabyte, else as "1.5 GB". */
	public static String formatSize(long size) {
		if (size < 1024L * MB) {
			return (size / MB) + " MB";
		}
		return String.format("%.1f GB", size / (1024f * MB));
	}
}
