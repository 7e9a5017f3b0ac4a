/*
 * Activity that lists recommended apps ("picks"), which it builds from cached offers, a JSON picks
 * config and, in the main process, ads. It also provides static helpers that open store or web
 * links and load picks for other callers. onCreate registers one receiver for three update
 * actions, requests a fresh config, fills the lists and has refreshList combine them, minus
 * installed apps. A background RefreshThread runs only while the window is attached and focused;
 * the refreshing flag keeps at most one started at a time.
 */
package com.syrotro.ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.analytics.agent.AnalyticsSession;
import com.syrotro.launcher.R;
import com.syrotro.launcher.theme.store.config.AppPicksConfigService;
import com.syrotro.launcher.util.PackageUtils;
import com.syrotro.launcher.util.ProcessUtils;
import com.syrotro.net.EventTracker;
import com.syrotro.net.HttpRequests;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdAppRecommendActivity extends Activity {
	BroadcastReceiver updateReceiver;
	protected LayoutInflater inflater;
	private ListView picksList;

	/**
	 * Both onAttachedToWindow and focus gain call this, and the flag keeps the second call from
	 * starting a duplicate thread.
	 */
	private void startRefresh() {
		if (!refreshing) {
			refreshThread = new RefreshThread(this);
			refreshing = true;
			refreshThread.start();
		}
	}

	/**
	 * Clearing the flag lets the next focus gain start a new thread rather than reuse the
	 * interrupted one.
	 */
	private void stopRefresh() {
		if (refreshing) {
			if (refreshThread != null && refreshThread.isAlive()) {
				refreshThread.interrupt();
			}
			refreshing = false;
		}
	}

	/**
	 * Shows a wait dialog, starts resolving the url in a RedirectResolveTask and schedules a
	 * LoadTimeoutTask on the timer after 5000 ms; cancelling the dialog passes the timer and both
	 * tasks to DialogCancelListener.
	 */
	public static void openWithProgress(final Activity activity, final String url) {
		final Timer timer = new Timer();
		ProgressDialog d = new ProgressDialog(activity, R.style.HoloLightAlertDialog);
		d.setMessage(activity.getResources().getString(R.string.please_wait));
		d.show();
		RedirectResolveTask resolveTask = new RedirectResolveTask(timer, activity, d);
		LoadTimeoutTask task = new LoadTimeoutTask(resolveTask, d, activity, url);
		resolveTask.execute(new String[] { url });
		timer.schedule(task, 5000);
		d.setOnCancelListener(new DialogCancelListener(timer, task, resolveTask));
	}

	public static final void launch(Context context) {
		context.startActivity(new Intent(context, AdAppRecommendActivity.class));
	}

	public static void openLink(Context context, String url) {

		if ((url.contains("play.google.com") ||  url.startsWith("market://"))) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			final PackageManager pm = context.getPackageManager();
			final Intent testMarketIntent = pm.getLaunchIntentForPackage("com.android.vending");
			if (testMarketIntent != null) {
				intent.setPackage("com.android.vending");
			} else {
				// When the store app cannot be launched, the intent is left unpinned so any
				// handler of the url may take it.
				intent.setPackage(null);
			}
			startActivitySafely(context, intent);
		} else {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			final List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
			if (infos.size() > 0) {
				final ResolveInfo info = infos.get(0);
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			}
			startActivitySafely(context, intent);
		}
	}

	/**
	 * Non-store urls are ignored. After opening the store, a non-empty extraLink is fetched in
	 * the background, with one retry on failure.
	 */
	public static void openStoreLink(Context context, String url, String extraLink) {
		if ((url.contains("play.google.com") || url.startsWith("market://"))) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			final PackageManager pm = context.getPackageManager();
			final Intent testMarketIntent = pm.getLaunchIntentForPackage("com.android.vending");
			if (testMarketIntent != null) {
				intent.setPackage("com.android.vending");
			} else {
				intent.setPackage(null);
			}
			startActivitySafely(context, intent);
			if (extraLink != null && !"".equals(extraLink)) {
				try {
					// The extra link is requested whatever startActivitySafely returned; a
					// malformed link arrives as the caught IOException.
					HttpRequests.request(context, extraLink, null, true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
	}

	/**
	 * The picks of the picks config, for the picks widget. A bad config leaves the list as filled
	 * so far.
	 */
	public static ArrayList loadPickItems(Context context) {
		ArrayList picks = new ArrayList();
		try {
			loadPicks(context, picks, new HashMap());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return picks;
	}

	/**
	 * Gives each pick, in order, its click id from EventTracker.PICK_TYPES; picks past the tenth
	 * get none.
	 */
	public static void preparePickItems(ArrayList picks) {
		for (int i = 0; i < picks.size() && i < EventTracker.PICK_TYPES.length; i++) {
			((OfferInfo) picks.get(i)).clickId = EventTracker.PICK_TYPES[i];
		}
	}

	/**
	 * Opens a pick as a tap on its row in this screen does.
	 */
	public static void openPick(Context context, OfferInfo pick) {
		openStoreLink(context, pick.trackLink, pick.extraLink);
	}

	/**
	 * Reads the bundled app_picks_config resource with one read into a buffer sized by available()
	 * and returns the trimmed text, or null when nothing was read or reading failed.
	 */
	private static String readConfigFromRaw(Context context) {
		String config = null;
		InputStream is = context.getResources().openRawResource(R.raw.app_picks_config);
		try {
			byte[] data = new byte[is.available()];
			int count = is.read(data);
			if (count > 0) {
				config = new String(data, 0, count).trim();
			}
		} catch (IOException e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return config;
	}

	/**
	 * Any exception from the first attempt, such as a context that needs a new task, triggers one
	 * retry with FLAG_ACTIVITY_NEW_TASK. Only ActivityNotFoundException from the retry turns into
	 * false; any other exception from the retry propagates.
	 */
	private static boolean startActivitySafely(Context context, Intent intent) {
		try {
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			return true;
		} catch (ActivityNotFoundException e) {
		}
		return false;
	}

	String source;
	FbPicksFirstView firstPicksView;
	PickAdapter adapter;
	/**
	 * The list refreshList rebuilds, with ads inserted at its front in the main process.
	 */
	ArrayList items = new ArrayList();
	BroadcastReceiver receiver = new AdAppPicksReceiver(this);
	private int screenWidth;
	private int screenHeight;
	/**
	 * Offers loaded from MobiOfferService's cache in onCreate.
	 */
	ArrayList mobiOfferItems = new ArrayList();
	/**
	 * Up to five offers shown in the list header.
	 */
	ArrayList topItems = new ArrayList();
	/**
	 * Picks loaded in onCreate with no link mapping.
	 */
	ArrayList configItems = new ArrayList();
	ArrayList adItems = new ArrayList();
	int pickCount;
	/**
	 * True while a RefreshThread has been started and not yet stopped.
	 */
	boolean refreshing;
	LinearLayout headerView;
	com.duapps.ad.d.b_2 adLoader;
	private boolean isMainProcess;
	private Thread refreshThread;

	/**
	 * Rebuilds items as the offers followed by the config picks, then drops entries whose package
	 * has a launcher activity installed. Each installed package removes only the first matching
	 * entry, so a package listed twice keeps one entry. Config picks are already filtered for
	 * installed packages by parsePicks; offers are filtered only here.
	 */
	final void refreshList() {
		if (items != null) {
			items.clear();
		}
		StringBuilder strBuilder = new StringBuilder();
		items.addAll(mobiOfferItems);
		for (int j = 0; j < items.size(); ++j) {
			strBuilder.append(((OfferInfo) items.get(j)).packageName + ";");
		}
		try {
			loadPicks(this, items, new HashMap());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		final List<ResolveInfo> installedApps = this.getPackageManager().queryIntentActivities(mainIntent, 0);
		for (ResolveInfo resolveInfo : installedApps) {
			String name = resolveInfo.activityInfo.packageName;
			if (name != null) {
				for (int i = 0; i < items.size(); ++i) {
					if (name.equals(((OfferInfo) items.get(i)).packageName)) {
						items.remove(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * Prefers the downloaded config and falls back to the bundled resource when reading throws or
	 * returns null. With no config at all, picks is left untouched; malformed JSON reaches the
	 * caller as a JSONException.
	 */
	private static void loadPicks(Context context, ArrayList picks, HashMap trackMap) throws JSONException {
		String configJson;
		try {
			configJson = AppPicksConfigService.readConfigFile();
		} catch (Exception e) {
			configJson = readConfigFromRaw(context);
		}
		if (configJson == null) {
			configJson = readConfigFromRaw(context);
		}
		if (configJson != null) {
			parsePicks(context, picks, new JSONObject(configJson), trackMap);
		}
	}

	/**
	 * Throws when "picks" is missing. Missing string fields become "" through optString. A
	 * trackMap entry keyed by market_url replaces the link, and is_icon_changed equal to 1 marks
	 * the pick selected.
	 */
	private static void parsePicks(Context context, ArrayList picks, JSONObject jsonObj, HashMap trackMap)
			throws JSONException {
		JSONArray array = jsonObj.getJSONArray("picks");
		for (int i = 0; i < array.length(); i++) {
			JSONObject pick = array.getJSONObject(i);
			OfferInfo pickItem = new OfferInfo();
			pickItem.packageName = pick.optString("pkg_name");
			if (PackageUtils.isInstalled(context, pickItem.packageName)) {
				continue;
			} else {
				pickItem.appName = pick.optString("title");
				pickItem.description = pick.optString("summary");
				pickItem.category = AppPicksConfigService.getIconPath(pickItem.packageName);
				pickItem.iconUrl = pick.optString("icon");
				pickItem.extra = pick.optString("icon_default");
				pickItem.trackLink = pick.optString("market_url");
				if (trackMap != null && trackMap.containsKey(pickItem.trackLink)) {
					pickItem.trackLink = (String) trackMap.get(pickItem.trackLink);
				}
				pickItem.selected = pick.optInt("is_icon_changed") == 1;
				picks.add(pickItem);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		startRefresh();
		super.onAttachedToWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			startRefresh();
		} else {
			stopRefresh();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onDetachedFromWindow() {
		stopRefresh();
		super.onDetachedFromWindow();
	}

	@SuppressWarnings({ "unused", "deprecation" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picks_showall);
		AnalyticsSession.init();
		this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		picksList = (ListView) this.findViewById(R.id.picks_list);
		// One receiver is registered under three filters, so onDestroy unregisters it only once.
		registerReceiver(receiver, new IntentFilter("com.syrotro.launcher.ACTION_UPDATE_APP_PICKS"));
		registerReceiver(receiver, new IntentFilter("com.syrotro.launcher_FB_UPDATE_TOP_ITEM_ACTION"));
		registerReceiver(receiver, new IntentFilter("com.syrotro.launcher.MOBI_OFFER_UPDATE_ACTION"));
		AppPicksConfigService.requestPicks(AdAppRecommendActivity.this, false);
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		try {
			// 获取推荐应用列表
			loadPicks(this.getApplicationContext(), configItems, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (MobiOfferService.isOfferCacheStale(this.getApplicationContext())) {
			MobiOfferService.startOfferService(this.getApplicationContext());
		} else {
			try {
				mobiOfferItems = MobiOfferService.loadOffers(this.getApplicationContext());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 刷新列表
		items = new ArrayList();
		refreshList();
		adapter = new PickAdapter(this, this);
		// Built while topItems is still empty, so its count is 0; setOffers supplies the offers
		// later.
		firstPicksView = new FbPicksFirstView(this, topItems, topItems.size(), screenWidth, screenHeight);
		Context context = this.getApplicationContext();
		headerView = new LinearLayout(context);
		picksList.addHeaderView(headerView);
		picksList.setAdapter(adapter);
		final String procName = ProcessUtils.getProcessName(this, android.os.Process.myPid());
		if (this.getPackageName().equals(procName)) {
			isMainProcess = true;
			if (mobiOfferItems != null && mobiOfferItems.size() > 0) {
				topItems.clear();
				// Shows at most five offers; for example, 8 cached offers give 5 and 3 give 3.
				int showNum = 5 < mobiOfferItems.size() ? 5 : mobiOfferItems.size();
				for (int i = 0; i < showNum; i++) {
					topItems.add((OfferInfo) mobiOfferItems.get(i));
				}
				firstPicksView.setOffers(topItems);
				// Guards against adding the header view twice, which would throw.
				if (firstPicksView.getParent() == null) {
					headerView.addView(firstPicksView);
				}
			}
			adLoader = AdManager.getInstance(this).getLoader();
			AdManager.getInstance(this).fillItems(adItems);
			HashMap<String, String> param = new HashMap<String, String>();
			// With no cached ads, a load listener is registered and loading starts; otherwise the
			// ads go to the front of the list. Either way the analytics event records which case
			// happened.
			if (adItems.size() == 0) {
				adLoader.a(new DuAdLoadListener(this));
				adLoader.a();
				param.put("type", "no_batad");
			} else {
				items.addAll(0, adItems);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				param.put("type", "has_batad");
			}
			AnalyticsSession.logEvent(this, "apppicks_enter_ad_para ", param);
		} else {
			isMainProcess = false;
		}
		adapter.notifyDataSetChanged();
		AdUtils.toastIfNoNetwork(this.getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is nulled after unregistering so a repeat call does not unregister it
		// again.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (updateReceiver != null) {
			// updateReceiver may never have been registered, so the failure of unregistering it is
			// ignored.
			try {
				unregisterReceiver(updateReceiver);
			} catch (Exception e) {
			}
		}
		if (adLoader != null) {
			// Clears the load listener so a late ad result is no longer delivered to it.
			adLoader.a(null);
		}
		stopRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsSession.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsSession.onResume(this);
	}
}
