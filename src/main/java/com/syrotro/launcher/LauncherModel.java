/*
 * Reads the desktop table through the content resolver and turns each row into a shortcut, folder,
 * app widget or plain item, then hands it to the launcher. Items on the desktop are bound right
 * away; items in a folder are added to that folder. The static folder and widget-provider maps are
 * shared state and are rebuilt on every load. The add methods write new rows and copy each row's
 * generated id back into the item, so a later load finds the same ids.
 */
package com.syrotro.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.syrotro.ad.AdAppRecommendActivity;
import com.syrotro.launcher.theme.store.iTopStoreTabHostActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the desktop table and binds its items to the launcher's desktop, and stores new items.
 */
public class LauncherModel {
	/** The launcher's own widgets, by the kind a row's title names. */
	static final String WIDGET_SEARCH = "search";
	/**
	 * Each kind is stored as a row's title and compared again by Launcher.bindItem to choose the
	 * view.
	 */
	static final String WIDGET_CLOCK = "clock";
	static final String WIDGET_CLEANER = "cleaner";
	static final String WIDGET_PICKS = "picks";

	/** The folders by id. */
	static final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
	/** The installed app widget providers by package. */
	static final HashMap<String, List> widgetProviders = new HashMap<String, List>();

	/**
	 * Binds every stored item to the desktop, isBinding set meanwhile. An empty table (the first
	 * run) gets the default desktop first.
	 */
	static void loadAndBind(Launcher launcher) {
		// The finally block below clears this flag even if a row throws while being bound.
		launcher.isBinding = true;
		// Clearing both maps keeps a second load from keeping folders or providers left over from
		// an earlier one.
		folders.clear();
		widgetProviders.clear();
		AppWidgetManager widgets = AppWidgetManager.getInstance(launcher);
		// Providers are grouped by package: the first provider of a package creates its list, and
		// later ones are appended to it.
		for (AppWidgetProviderInfo provider : widgets.getInstalledProviders()) {
			if (!widgetProviders.containsKey(provider.provider.getPackageName())) {
				widgetProviders.put(provider.provider.getPackageName(), new ArrayList());
			}
			widgetProviders.get(provider.provider.getPackageName()).add(provider);
		}
		ContentResolver resolver = launcher.getContentResolver();
		// Rows come in _id order, which is the order they were inserted. An item whose folder row
		// comes after it is not found in folders and is dropped.
		Cursor c = resolver.query(LauncherSettings.CONTENT_URI, null, null, null, "_id");
		// When the table is empty, the default rows are inserted and the query is run again, so
		// the defaults are bound exactly like stored rows.
		if (c.getCount() == 0) {
			c.close();
			addDefaultItems(launcher);
			c = resolver.query(LauncherSettings.CONTENT_URI, null, null, null, "_id");
		}
		try {
			while (c.moveToNext()) {
				int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
				String title = c.getString(c.getColumnIndexOrThrow("title"));
				ItemInfo item;
				if (itemType == LauncherSettings.ITEM_TYPE_SHORTCUT) {
					ShortcutInfo shortcut = new ShortcutInfo();
					shortcut.title = title;
					try {
						// A row whose intent string does not parse is skipped and gets no item.
						shortcut.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
					} catch (URISyntaxException e) {
						continue;
					}
					shortcut.componentName = shortcut.intent.getComponent();
					byte[] icon = c.getBlob(c.getColumnIndexOrThrow("icon"));
					// An icon is decoded only when the row says bitmap and has a blob; otherwise
					// the shortcut keeps no stored icon.
					if (c.getInt(c.getColumnIndexOrThrow("iconType")) == LauncherSettings.ICON_TYPE_BITMAP && icon != null) {
						shortcut.setIcon(BitmapFactory.decodeByteArray(icon, 0, icon.length));
					}
					item = shortcut;
				} else if (itemType == LauncherSettings.ITEM_TYPE_FOLDER) {
					FolderInfo folder = new FolderInfo();
					folder.title = title;
					item = folder;
				} else if (itemType == LauncherSettings.ITEM_TYPE_APPWIDGET) {
					int appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
					// A widget id the manager no longer knows is skipped, not bound.
					AppWidgetProviderInfo provider = widgets.getAppWidgetInfo(appWidgetId);
					if (provider == null) {
						continue;
					}
					LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(provider);
					widget.appWidgetId = appWidgetId;
					item = widget;
				} else {
					// Other types, such as the custom widget rows, become plain items; bindItem
					// then chooses their view from the title passed as the kind.
					item = new ItemInfo();
				}
				item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
				item.container = c.getLong(c.getColumnIndexOrThrow("container"));
				item.screenId = c.getLong(c.getColumnIndexOrThrow("screen"));
				item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
				item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
				item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
				item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
				// Folder rows are only collected here, not bound. Desktop rows are bound with
				// their title as the widget kind. Rows whose container is a known folder join it,
				// and any other row is left out.
				if (item instanceof FolderInfo) {
					folders.put(item.id, (FolderInfo) item);
				} else if (item.container == LauncherSettings.CONTAINER_DESKTOP) {
					launcher.bindItem(item, title);
				} else if (folders.containsKey(item.container)) {
					folders.get(item.container).add((ShortcutInfo) item);
				}
			}
		} finally {
			c.close();
			launcher.isBinding = false;
		}
	}

	/**
	 * The first run's desktop: the four widgets, the app picks, the themes entry and the three ad
	 * slots on the first page.
	 */
	private static void addDefaultItems(Launcher launcher) {
		// Search spans columns 0 to 3 of row 0, clock and cleaner split row 1 at columns 0 and 2,
		// and picks fills row 2.
		addWidgetToDatabase(launcher, WIDGET_SEARCH, 0, 0, 4);
		addWidgetToDatabase(launcher, WIDGET_CLOCK, 0, 1, 2);
		addWidgetToDatabase(launcher, WIDGET_CLEANER, 2, 1, 2);
		addWidgetToDatabase(launcher, WIDGET_PICKS, 0, 2, 4);
		// The two entries take cells (0,3) and (1,3), since the arguments after the container are
		// screen, cellX and cellY.
		addItemToDatabase(launcher, new ShortcutInfo(new ComponentName(launcher, AdAppRecommendActivity.class), launcher.iconCache),
				LauncherSettings.CONTAINER_DESKTOP, 0, 0, 3);
		addItemToDatabase(launcher, new ShortcutInfo(new ComponentName(launcher, iTopStoreTabHostActivity.class), launcher.iconCache),
				LauncherSettings.CONTAINER_DESKTOP, 0, 1, 3);
		String[] adKeys = { "fb_ad_icon_first", "fb_ad_icon_second", "fb_ad_icon_third" };
		for (int i = 0; i < adKeys.length; i++) {
			ShortcutInfo slot = new ShortcutInfo();
			slot.title = launcher.getString(R.string.desktop_ad_title);
			slot.intent = new Intent(Launcher.ACTION_AD_SLOT).putExtra(Launcher.EXTRA_AD_KEY, adKeys[i]);
			slot.setIcon(BitmapFactory.decodeResource(launcher.getResources(), R.drawable.desktop_ad_slot));
			// The slots continue row 3 and then wrap. For i = 0, 1, 2 the cells are (2,3), (3,3)
			// and (0,4), because (i+2)%4 gives 2, 3, 0 and 3+(i+2)/4 gives 3, 3, 4.
			addItemToDatabase(launcher, slot, LauncherSettings.CONTAINER_DESKTOP, 0, (i + 2) % 4, 3 + (i + 2) / 4);
		}
	}

	/**
	 * Custom widgets always go to screen 0 with a height of one row. Their row id is not kept.
	 */
	private static void addWidgetToDatabase(Context context, String kind, int cellX, int cellY, int spanX) {
		ContentValues values = new ContentValues();
		values.put("itemType", LauncherSettings.ITEM_TYPE_CUSTOM_WIDGET);
		values.put("title", kind);
		putPlace(values, LauncherSettings.CONTAINER_DESKTOP, 0, cellX, cellY, spanX, 1);
		context.getContentResolver().insert(LauncherSettings.CONTENT_URI, values);
	}

	/**
	 * These are the column names every insert uses for an item's place.
	 */
	private static void putPlace(ContentValues values, long container, long screen, int cellX, int cellY, int spanX, int spanY) {
		values.put("container", container);
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		values.put("spanX", spanX);
		values.put("spanY", spanY);
	}

	/**
	 * Returns null for an unknown id, or before the first load has filled the map.
	 */
	static FolderInfo getFolder(long id) {
		return folders.get(id);
	}

	/** Stores a new folder in the container and gives it the row's id. */
	static void addFolderToDatabase(Context context, FolderInfo folder, long container) {
		folder.container = container;
		ContentValues values = new ContentValues();
		values.put("itemType", LauncherSettings.ITEM_TYPE_FOLDER);
		values.put("title", folder.title.toString());
		// Every folder is stored at screen 0, cell (0,0), one cell in size, whatever its container
		// is.
		putPlace(values, container, 0, 0, 0, 1, 1);
		folder.id = ContentUris.parseId(context.getContentResolver().insert(LauncherSettings.CONTENT_URI, values));
	}

	/** Stores the app widget at its place and gives it the row's id. */
	static void addAppWidgetToDatabase(Context context, LauncherAppWidgetInfo widget) {
		ContentValues values = new ContentValues();
		values.put("itemType", LauncherSettings.ITEM_TYPE_APPWIDGET);
		values.put("appWidgetId", widget.appWidgetId);
		putPlace(values, widget.container, widget.screenId, widget.cellX, widget.cellY, widget.spanX, widget.spanY);
		widget.id = ContentUris.parseId(context.getContentResolver().insert(LauncherSettings.CONTENT_URI, values));
	}

	/** Shows the ad shortcut again with the icon its row stores, which has no badge. */
	static void updateAdIcon(BubbleTextView view, Context context) {
		// The view's tag must be a shortcut that already has a stored row id.
		ShortcutInfo info = (ShortcutInfo) view.getTag();
		Cursor c = context.getContentResolver().query(LauncherSettings.CONTENT_URI, new String[] { "icon" }, "_id = ?",
				new String[] { String.valueOf(info.id) }, null);
		try {
			// If the row is missing or has no blob, the current icon is kept; the view is rebound
			// either way.
			if (c.moveToFirst() && c.getBlob(0) != null) {
				info.setIcon(BitmapFactory.decodeByteArray(c.getBlob(0), 0, c.getBlob(0).length));
			}
		} finally {
			c.close();
		}
		view.bindShortcut(info, AppIconManager.getInstance().getIconCache());
	}

	/** Stores the shortcut at that place and gives it the row's id. */
	static void addItemToDatabase(Context context, ShortcutInfo item, long container, long screen, int cellX, int cellY) {
		item.container = container;
		item.screenId = screen;
		item.cellX = cellX;
		item.cellY = cellY;
		ContentValues values = new ContentValues();
		values.put("itemType", LauncherSettings.ITEM_TYPE_SHORTCUT);
		values.put("title", item.title == null ? null : item.title.toString());
		// The intent must be set here; toUri(0) is the format that parseUri(..., 0) reads back on
		// load.
		values.put("intent", item.intent.toUri(0));
		putPlace(values, container, screen, cellX, cellY, item.spanX, item.spanY);
		// Without an icon no iconType is written, so a later load decodes nothing for this row.
		if (item.icon != null) {
			values.put("iconType", LauncherSettings.ICON_TYPE_BITMAP);
			values.put("icon", ImageUtils.toBytes(item.icon));
		}
		Uri uri = context.getContentResolver().insert(LauncherSettings.CONTENT_URI, values);
		item.id = ContentUris.parseId(uri);
	}
}
