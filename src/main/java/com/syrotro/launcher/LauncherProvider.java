/*
 * Keeps one table in launcher.db, version 1, created the first time the database is opened. Each
 * method passes its arguments straight to the SQLite database and ignores the uri, so every uri
 * reaches the same table.
 */
package com.syrotro.launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the desktop table (LauncherSettings) from the app's SQLite database.
 */
public class LauncherProvider extends ContentProvider {
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "launcher.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// appWidgetId defaults to -1, the same value an app widget item starts with, so
				// shortcut and folder rows never hold a real widget id.
				db.execSQL("CREATE TABLE " + LauncherSettings.TABLE + " (_id INTEGER PRIMARY KEY, title TEXT,"
						+ " intent TEXT, container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER,"
						+ " spanX INTEGER, spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
						+ " iconType INTEGER, icon BLOB)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No grouping is applied, and the uri does not narrow the query; only the selection does.
		return helper.getReadableDatabase().query(LauncherSettings.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(LauncherSettings.TABLE, null, values);
		// SQLite returns -1 on a failed insert, which becomes a null uri. Otherwise the row id is
		// appended to the content uri, and callers parse it back into item ids.
		return id < 0 ? null : ContentUris.withAppendedId(LauncherSettings.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(LauncherSettings.TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(LauncherSettings.TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any uri.
		return null;
	}
}
