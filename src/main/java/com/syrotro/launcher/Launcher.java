package com.syrotro.launcher;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.image.load.ImageLoader;
import com.syrotro.ad.AdAppRecommendActivity;
import com.syrotro.ad.AdConfig;
import com.syrotro.ad.AdItem;
import com.syrotro.ad.IconAdManager;
import com.syrotro.itopwidget.ClockWidget;
import com.syrotro.itopwidget.MemoryCleanerWidget;
import com.syrotro.itopwidget.PicksWidget;
import com.syrotro.itopwidget.SearchBarWidget;
import com.syrotro.itopwidget.toolbox.battery.BatterySaverActivity;
import com.syrotro.launcher.locker.UnlockPatternActivity;
import com.syrotro.launcher.setting.data.SidebarSettings;
import com.syrotro.launcher.theme.store.config.AppPicksConfigService;
import com.syrotro.launcher.theme.store.config.ThemeConfigService;
import com.syrotro.launcher.theme.store.iTopStoreTabHostActivity;
import com.syrotro.launcher.util.PackageUtils;
import com.syrotro.slidingmenu.FavoriteAppsView;
import com.syrotro.slidingmenu.ViewPagerAdapter;
import com.syrotro.slidingmenu.iToptoolsContainerView;
import com.syrotro.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the desktop's pages with their shortcuts and widgets, the sidebar that slides
 * in over them, and on the first run the terms over all.
 */
public class Launcher extends Activity implements Handler.Callback, SlidingMenu.OnToggleListener {
	/** The intent of a desktop ad slot; its extra names the slot. */
	static final String ACTION_AD_SLOT = "com.syrotro.launcher.action.DESKTOP_AD";
	static final String EXTRA_AD_KEY = "desktop_ad_key";
	static final String PREF_TERMS_ACCEPTED = "terms_accepted";
	/** The request of the favorite apps chooser. */
	static final int REQUEST_FAVORITE_APPS = 51;
	/** What the sidebar panels send their handler to close the sidebar. */
	static final int MSG_CLOSE_MENU = 0x1001;
	static final int REQUEST_BIND_APPWIDGET = 11;
	static final int APPWIDGET_HOST_ID = 1024;
	/** The broadcasts LauncherActionReceiver acts on. */
	private static final String[] ACTIONS = { "com.syrotro.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT",
			"com.syrotro.launcher.ACTION_TOUCHER_ADD_FAVORITE_APPS", "com.syrotro.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS",
			"com.syrotro.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS", "com.syrotro.launcher.ACTION_HIDE_APPS_CHANGE",
			"android.intent.action.WALLPAPER_CHANGED", "com.syrotro.launcher.ACTION_GESTURE_COVER_WIDGET_EVENT",
			"com.syrotro.launcher.ACTION_ADD_CUSTOM_WIDGET_EVENT", "com.syrotro.launcher.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT",
			"com.syrotro.launcher.ACTION_APPLY_THEME", "com.syrotro.launcher.ACTION_KIDZONE_ACTIVITY",
			"com.syrotro.launcher.ACTION_KIDZONE_FINISH", "com.syrotro.launcher.ACTION_UNLOCK_GUEST_MODE",
			"com.syrotro.launcher.ACTION_HIDE_LAUNCHER_VIEW", "com.syrotro.launcher.ACTION_ACTIVITY_BATTERY_SAVER",
			"com.syrotro.launcher.ACTION_UPDATE_UNREAD", "com.syrotro.launcher.ACTION_UNREAD_UPDATE_APP",
			"com.syrotro.launcher.ACTION_ITOP_THEME_ICON_CHANGE", "com.syrotro.launcher.ACTION_ITOP_PICKS_ICON_CHANGE",
			"com.syrotro.launcher.ACTION_ITOPTOOL_SELECT", "com.syrotro.launcher.ACTION_GROUPS_CHANGE",
			"com.syrotro.launcher.ACTION_ALL_APPS", "com.syrotro.launcher.ACTION_SHOW_TEACHING_VIEW",
			"com.syrotro.launcher.UPDATE_DESKTOP_FB_ICON_ACTION" };

	/** The unread counts shown on the phone and messaging shortcuts while their flags are set. */
	static String missedCallCount;
	static boolean missedCallFlag;
	static String unreadSmsCount;
	static boolean unreadSmsFlag;
	/** Whether the themes and the picks entries show their "new" mark. */
	static boolean themeIconsEnabled;
	static boolean picksIconsEnabled;
	/** The names of the drawer's groups, and whether they changed. */
	static String groupKey;
	static boolean groupsDirty;

	IconCache iconCache;
	Workspace workspace;
	View launcherView;
	Handler handler = new Handler(this);
	boolean isBinding;
	SlidingMenu slidingMenu;
	FavoriteAppsView favoriteAppsView;
	iToptoolsContainerView toolsView;
	final AllAppsModel appsModel = new AllAppsModel();
	AllAppsView allApps;
	GroupsView groupsView;
	private View allAppsContainer;
	private AppWidgetHost appWidgetHost;
	final ArrayList<Integer> widgetIds = new ArrayList<Integer>();
	int[] pendingWidgetCell;
	private LauncherAppWidgetInfo pendingWidget;
	boolean kidZoneActive;
	private LauncherActionReceiver actionReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iconCache = new IconCache(this);
		AppIconManager.getInstance().iconCache = iconCache;
		setContentView(R.layout.launcher);
		launcherView = findViewById(R.id.launcher_root);
		workspace = (Workspace) findViewById(R.id.workspace);
		appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
		LauncherModel.loadAndBind(this);
		showNewMarks();
		// A second page, empty at first, is there to swipe to.
		workspace.getPage(1);
		setupSidebar();
		allAppsContainer = findViewById(R.id.all_apps_container);
		allApps = (AllAppsView) findViewById(R.id.all_apps);
		groupsView = (GroupsView) findViewById(R.id.groups_view);
		actionReceiver = new LauncherActionReceiver(this);
		IntentFilter filter = new IntentFilter();
		for (String action : ACTIONS) {
			filter.addAction(action);
		}
		registerReceiver(actionReceiver, filter);
		// The ad networks and the desktop ad icons start with the home screen, as do the checks
		// for new themes and picks that mark their entries.
		AdConfig.init(this);
		IconAdManager.getInstance(this);
		// A home screen made again shows the ads already loaded in its slots.
		handler.post(new AdIconRefreshTask(actionReceiver));
		ThemeConfigService.requestThemes(this);
		AppPicksConfigService.requestPicks(this, true);
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_TERMS_ACCEPTED, false)) {
			LauncherLoadingTermsView terms = (LauncherLoadingTermsView) getLayoutInflater()
					.inflate(R.layout.launcher_loading_terms, (ViewGroup) launcherView, false);
			((ViewGroup) launcherView).addView(terms);
			terms.setDismissedView(workspace);
		}
	}

	/** The sidebar: the favorite apps and the tools side by side in a pager. */
	private void setupSidebar() {
		String favorites = SidebarSettings.getFavoriteApps(this);
		favoriteAppsView = new FavoriteAppsView(this, resolveApps(PackageUtils.parseComponentList(favorites)), favorites, handler);
		toolsView = new iToptoolsContainerView(this, handler, false);
		ArrayList<View> panels = new ArrayList<View>();
		panels.add(favoriteAppsView);
		panels.add(toolsView);
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(0xF0263238);
		pager.setAdapter(new ViewPagerAdapter(panels));
		slidingMenu = (SlidingMenu) findViewById(R.id.sliding_menu);
		slidingMenu.setMenu(pager, getResources().getDisplayMetrics().widthPixels * 85 / 100, this);
	}

	/** The launch activities of those components that are installed. */
	private ArrayList<ResolveInfo> resolveApps(List<ComponentName> components) {
		ArrayList<ResolveInfo> infos = new ArrayList<ResolveInfo>();
		for (ComponentName cn : components) {
			ResolveInfo info = getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).setComponent(cn), 0);
			if (info != null) {
				infos.add(info);
			}
		}
		return infos;
	}

	@Override
	public void onToggle(boolean opened) {
		if (opened) {
			toolsView.onAttach();
		} else {
			toolsView.onDetach();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_CLOSE_MENU) {
			slidingMenu.close();
			return true;
		}
		return false;
	}

	/** The favorite apps chooser's answer: stored, and shown in the sidebar. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_BIND_APPWIDGET && pendingWidget != null) {
			if (resultCode == RESULT_OK) {
				placeWidget(pendingWidget);
			} else {
				appWidgetHost.deleteAppWidgetId(pendingWidget.appWidgetId);
			}
			clearPendingWidget();
		} else if (requestCode == REQUEST_FAVORITE_APPS && resultCode == RESULT_OK) {
			ArrayList<ComponentName> apps = data.getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_APPS);
			StringBuilder favorites = new StringBuilder();
			for (ComponentName cn : apps) {
				favorites.append(favorites.length() == 0 ? "" : ";").append(cn.flattenToString());
			}
			SidebarSettings.setFavoriteApps(this, favorites.toString());
			favoriteAppsView.setApps(resolveApps(apps), favorites.toString());
		}
	}

	/** Back closes the sidebar or all apps; the home screen itself has nothing to go back to. */
	@Override
	public void onBackPressed() {
		if (SlidingMenu.menuOpened) {
			slidingMenu.close();
		} else {
			allAppsContainer.setVisibility(View.GONE);
		}
	}

	/** The home screen shows its view again when it comes back. */
	@Override
	protected void onResume() {
		super.onResume();
		launcherView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		appWidgetHost.startListening();
	}

	@Override
	protected void onStop() {
		super.onStop();
		appWidgetHost.stopListening();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(actionReceiver);
		toolsView.onDestroy();
	}

	/** Puts a stored item on its page: a shortcut's view, an app widget, or the widget its kind names. */
	void bindItem(ItemInfo item, String widgetKind) {
		View view;
		if (item instanceof LauncherAppWidgetInfo) {
			int id = ((LauncherAppWidgetInfo) item).appWidgetId;
			view = appWidgetHost.createView(this, id, AppWidgetManager.getInstance(this).getAppWidgetInfo(id));
			widgetIds.add(id);
		} else if (item instanceof ShortcutInfo) {
			BubbleTextView shortcut = new BubbleTextView(this);
			shortcut.bindShortcut((ShortcutInfo) item, iconCache);
			view = shortcut;
		} else if (LauncherModel.WIDGET_SEARCH.equals(widgetKind)) {
			view = new SearchBarWidget(this);
		} else if (LauncherModel.WIDGET_CLOCK.equals(widgetKind)) {
			view = new ClockWidget(this);
		} else if (LauncherModel.WIDGET_CLEANER.equals(widgetKind)) {
			view = new MemoryCleanerWidget(this);
		} else if (LauncherModel.WIDGET_PICKS.equals(widgetKind)) {
			view = new PicksWidget(this);
		} else {
			return;
		}
		view.setTag(item);
		workspace.getPage((int) item.screenId).addView(view);
	}

	/** The shortcut views on the desktop's pages. */
	private ArrayList<BubbleTextView> desktopShortcuts() {
		ArrayList<BubbleTextView> shortcuts = new ArrayList<BubbleTextView>();
		for (CellLayout page : workspace.pages) {
			for (int i = 0; i < page.getChildCount(); i++) {
				if (page.getChildAt(i) instanceof BubbleTextView) {
					shortcuts.add((BubbleTextView) page.getChildAt(i));
				}
			}
		}
		return shortcuts;
	}

	/** Puts a shortcut to that activity in the first free cell of the desktop. */
	public void addShortcut(ComponentName cn) {
		ShortcutInfo info = new ShortcutInfo(cn, iconCache);
		int screen = 0;
		int[] cell;
		while ((cell = workspace.getPage(screen).findVacantCell()) == null) {
			screen++;
		}
		LauncherModel.addItemToDatabase(this, info, LauncherSettings.CONTAINER_DESKTOP, screen, cell[0], cell[1]);
		bindItem(info, null);
	}

	/** The drawer's folder of that title, made and stored if there is none. */
	FolderInfo findOrCreateFolder(String title) {
		for (FolderInfo folder : LauncherModel.folders.values()) {
			if (folder.container == LauncherSettings.CONTAINER_ALL_APPS && title.equals(String.valueOf(folder.title))) {
				return folder;
			}
		}
		FolderInfo folder = new FolderInfo();
		folder.title = title;
		LauncherModel.addFolderToDatabase(this, folder, LauncherSettings.CONTAINER_ALL_APPS);
		return folder;
	}

	/** Reloads the drawer's items into the all-apps grid and its groups strip. */
	void refreshAllAppsView() {
		appsModel.load(this);
		allApps.setGroups(appsModel.data.items);
		groupsView.refresh();
	}

	/** The folder now holds the apps (components) of items. */
	void bindFolderItems(FolderInfo folder, List items, boolean animate) {
		if (folder == null) {
			return;
		}
		folder.contents.clear();
		for (Object cn : items) {
			folder.add(new ShortcutInfo((ComponentName) cn, iconCache));
		}
		allApps.refresh();
	}

	/** The desktop labels take the stored tint. */
	void onWallpaperChanged() {
		int color = 0xFF000000 | SidebarSettings.getWallpaperTint(this);
		for (BubbleTextView shortcut : desktopShortcuts()) {
			shortcut.setTextColor(color);
		}
	}

	AppWidgetHost getAppWidgetHost() {
		return appWidgetHost;
	}

	void clearPendingWidget() {
		pendingWidget = null;
		pendingWidgetCell = null;
	}

	/**
	 * Binds a new app widget of the provider and places it; without the right to bind, the system
	 * is asked first and the widget waits for its answer.
	 */
	void addWidget(LauncherAppWidgetInfo info, long container, long screen, int[] cell, int[] span) {
		info.container = container;
		info.screenId = screen;
		info.cellX = cell[0];
		info.cellY = cell[1];
		info.spanX = span[0];
		info.spanY = span[1];
		info.appWidgetId = appWidgetHost.allocateAppWidgetId();
		if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(info.appWidgetId, info.provider)) {
			placeWidget(info);
		} else {
			pendingWidget = info;
			startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, info.appWidgetId)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider), REQUEST_BIND_APPWIDGET);
		}
	}

	private void placeWidget(LauncherAppWidgetInfo info) {
		LauncherModel.addAppWidgetToDatabase(this, info);
		bindItem(info, null);
	}

	void takeScreenshot() {
		new ScreenshotTask(this).run();
	}

	/** The desktop page shown, as the wallpaper scrolls with it. */
	float getScrollOffset() {
		return workspace.getCurrentItem();
	}

	void hideLauncher() {
		slidingMenu.close();
		allAppsContainer.setVisibility(View.GONE);
	}

	void startBatterySaver() {
		startActivity(new Intent(this, BatterySaverActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	/** Redraws the desktop shortcuts with the unread counts. */
	void refreshUnread() {
		for (BubbleTextView shortcut : desktopShortcuts()) {
			showUnread(shortcut);
		}
		showNewMarks();
	}

	/** Redraws the desktop shortcuts of that app (a flattened component name). */
	void updateUnreadForApp(String componentName) {
		for (BubbleTextView shortcut : desktopShortcuts()) {
			if (shortcut.info.componentName != null && shortcut.info.componentName.flattenToString().equals(componentName)) {
				showUnread(shortcut);
			}
		}
		showNewMarks();
	}

	/** The phone shortcut shows the missed calls, the messaging one the unread messages, while their flags are set. */
	private void showUnread(BubbleTextView shortcut) {
		shortcut.bindShortcut(shortcut.info, iconCache);
		String pkg = shortcut.info.componentName == null ? null : shortcut.info.componentName.getPackageName();
		String count = null;
		if (missedCallFlag && pkg != null && pkg.equals(handlerPackage(new Intent(Intent.ACTION_DIAL)))) {
			count = missedCallCount;
		} else if (unreadSmsFlag && pkg != null && pkg.equals(handlerPackage(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))))) {
			count = unreadSmsCount;
		}
		if (count != null && !count.isEmpty() && !"0".equals(count)) {
			shortcut.setCompoundDrawablesWithIntrinsicBounds(null,
					new FastBitmapDrawable(IconUtils.applyCountBadge(shortcut.info.getIcon(iconCache), count)), null, null);
		}
	}

	private String handlerPackage(Intent intent) {
		ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
		return info == null ? null : info.activityInfo.packageName;
	}

	/** Redraws the themes or the picks entry (type THEME or APPS) with or without its "new" mark. */
	void refreshThemeIcons(boolean enabled, String type) {
		for (CellLayout page : workspace.pages) {
			new ShortcutIconRefreshTask(this, page, type, enabled).run();
		}
	}

	/** The themes and the picks entries show their "new" marks while their flags are set. */
	private void showNewMarks() {
		refreshThemeIcons(themeIconsEnabled, "THEME");
		refreshThemeIcons(picksIconsEnabled, "APPS");
	}

	/** The names of the drawer's groups, loaded anew. */
	String computeGroupKey() {
		appsModel.load(this);
		StringBuilder key = new StringBuilder();
		for (ItemInfo item : appsModel.data.items) {
			if (item instanceof FolderInfo) {
				key.append(((FolderInfo) item).title).append(';');
			}
		}
		return key.toString();
	}

	/** Shows the all-apps grid over the desktop. */
	void showAllApps(boolean animated, AllAppsType type, boolean resetScroll) {
		refreshAllAppsView();
		allAppsContainer.setVisibility(View.VISIBLE);
		if (resetScroll) {
			allApps.scrollTo(0, 0, false);
		}
	}

	/** How to open the sidebar, over the home screen until tapped. */
	void showTeachingView() {
		final TextView teaching = new TextView(this);
		teaching.setText(R.string.teaching_text);
		teaching.setTextColor(0xFFFFFFFF);
		teaching.setTextSize(18);
		teaching.setBackgroundColor(0xE6263238);
		teaching.setPadding(48, 48, 48, 48);
		teaching.setGravity(android.view.Gravity.CENTER);
		teaching.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) launcherView).removeView(teaching);
			}
		});
		((ViewGroup) launcherView).addView(teaching);
	}

	/** The guest-password screen, to set the password. */
	void showGuestModeSetup() {
		UnlockPatternActivity.start(this, UnlockPatternActivity.MODE_SET, null, null);
	}

	/** Loads the ad's icon; once loaded the ad slot of that key shows the ad. */
	void applyDesktopAd(AdItem ad, String key) {
		ImageLoader.load(this, ad.duAd.c(), new DesktopFbIconCallback(this, key, ad));
	}

	/** Shows the ad in the desktop's ad slot of that key. */
	void updateFbIcon(String key, AdItem ad) {
		for (CellLayout page : workspace.pages) {
			new AdIconApplyTask(this, page, key, ad).run();
		}
	}

	/** Starts the shortcut's intent; one that nothing handles shows a toast. */
	public static void launchShortcut(Context context, ShortcutInfo info, int[] cell, int[] span, long screenId) {
		try {
			context.startActivity(new Intent(info.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	/** Whether the shortcut is the desktop ad slot of that key. */
	static boolean matchesAdKey(ShortcutInfo info, String key) {
		return info.intent != null && key.equals(info.intent.getStringExtra(EXTRA_AD_KEY));
	}

	/** Whether the component is the themes entry, the store. */
	static boolean isThemeIcon(ComponentName cn) {
		return cn != null && iTopStoreTabHostActivity.class.getName().equals(cn.getClassName());
	}

	/** Whether the component is the app-picks entry. */
	static boolean isPicksIcon(ComponentName cn) {
		return cn != null && AdAppRecommendActivity.class.getName().equals(cn.getClassName());
	}
}
