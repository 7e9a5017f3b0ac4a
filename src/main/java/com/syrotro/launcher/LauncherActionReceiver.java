package com.syrotro.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.syrotro.launcher.hide.ChoseCustomItemActivity;
import com.syrotro.launcher.locker.UnlockPatternActivity;
import com.syrotro.launcher.setting.data.SidebarSettings;
import com.syrotro.launcher.theme.store.config.AppPicksConfigService;
import com.syrotro.launcher.theme.store.config.ThemeConfigService;
import com.syrotro.launcher.util.EventLogger;
import com.syrotro.launcher.util.PackageUtils;
import com.syrotro.slidingmenu.BrightnessController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LauncherActionReceiver extends BroadcastReceiver {
    final Launcher launcher;

    LauncherActionReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.syrotro.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT")) {
                ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("intent_key_apps");
                String stringExtra = intent.getStringExtra("intent_key_title");
                ArrayList arrayList = new ArrayList();
                Iterator it = parcelableArrayListExtra.iterator();
                while (it.hasNext()) {
                    ComponentName componentName = (ComponentName) it.next();
                    if (componentName != null) {
                        arrayList.add(new ShortcutInfo(componentName, launcher.iconCache));
                    }
                }
                int size = arrayList.size();
                if (size > 0) {
                    FolderInfo findOrCreateFolder = launcher.findOrCreateFolder(stringExtra);
                    // Column count of the folder grid grows with the number of apps.
                    int i = size >= 5 ? size < 10 ? 3 : 4 : 2;
                    for (size = 0; size < arrayList.size(); size++) {
                        int i2 = size / i;
                        int i3 = size % i;
                        ShortcutInfo shortcutInfo = (ShortcutInfo) arrayList.get(size);
                        LauncherModel.addItemToDatabase(launcher, shortcutInfo, findOrCreateFolder.id, 0L, i2, i3);
                        findOrCreateFolder.add(shortcutInfo);
                    }
                    LauncherModel.folders.put(findOrCreateFolder.id, findOrCreateFolder);
                    if (intent.getBooleanExtra("extra_refresh_allapps_view", false)) {
                        launcher.refreshAllAppsView();
                    } else {
                        launcher.allApps.updateApps(parcelableArrayListExtra, new ArrayList());
                    }
                }
            } else if (action.equals("com.syrotro.launcher.ACTION_TOUCHER_ADD_FAVORITE_APPS")) {
                String favoriteApps = intent.getStringExtra("extra_toucher_add_favorite_apps_strings");
                ChoseAppsActivity.startForResult(launcher, PackageUtils.parseComponentList(favoriteApps), launcher.getString(R.string.sidebar_favorite_app_title), Launcher.REQUEST_FAVORITE_APPS);
            } else if (action.equals("com.syrotro.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS")) {
                BrightnessController.setBrightness(intent.getIntExtra("extra_change_brightness_progress", -1), launcher);
            } else if (action.equals("com.syrotro.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS")) {
                BrightnessController.updateBrightness(intent.getIntExtra("extra_change_brightness_progress", -1), launcher);
            } else if (action.equals("com.syrotro.launcher.ACTION_HIDE_APPS_CHANGE")) {
                ArrayList integerArrayListExtra = intent.getIntegerArrayListExtra("extra_hide_apps_change_folder_ids");
                if (integerArrayListExtra != null && integerArrayListExtra.size() != 0) {
                    ArrayList parcelableArrayListExtra2 = intent.getParcelableArrayListExtra("extra_hide_apps_change_folder_contents");
                    for (int i4 = 0; i4 < integerArrayListExtra.size(); i4++) {
                        launcher.bindFolderItems(LauncherModel.getFolder((long) ((Integer) integerArrayListExtra.get(i4)).intValue()), (List) parcelableArrayListExtra2.get(i4), false);
                    }
                }
            } else if (action.equals("android.intent.action.WALLPAPER_CHANGED")) {
                SidebarSettings.setWallpaperTint(launcher, 16777215);
                launcher.onWallpaperChanged();
            } else if (action.equals("com.syrotro.launcher.ACTION_GESTURE_COVER_WIDGET_EVENT")) {
                ComponentName componentName2 = (ComponentName) intent.getParcelableExtra("extra_widget_componentname");
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(launcher);
                String string = defaultSharedPreferences.getString("KEY_GESTURE_WIDGET_CN_ID", "");
                String flattenToString = componentName2.flattenToString();
                if (string.indexOf(flattenToString) >= 0) {
                    // Entries are stored as "component:widgetId;" pairs; drop the ones for this component.
                    StringBuilder stringBuilder = new StringBuilder();
                    String[] split = string.split(";");
                    for (int i = 0; i < split.length; i++) {
                        String[] split2 = split[i].split(":");
                        if (split2.length != 2) {
                            continue;
                        } else if (!split2[0].equals(flattenToString)) {
                            stringBuilder.append(split[i]).append(";");
                        } else {
                            int appWidgetId = Integer.parseInt(split2[1]);
                            launcher.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
                            launcher.widgetIds.remove(Integer.valueOf(appWidgetId));
                        }
                    }
                    defaultSharedPreferences.edit().putString("KEY_GESTURE_WIDGET_CN_ID", stringBuilder.toString()).commit();
                }
            } else if (action.equals("com.syrotro.launcher.ACTION_ADD_CUSTOM_WIDGET_EVENT")) {
                ComponentName componentName3 = (ComponentName) intent.getParcelableExtra("extra_widget_componentname");
                if (componentName3 != null) {
                    List list = (List) LauncherModel.widgetProviders.get(componentName3.getPackageName());
                    if (list != null) {
                        Iterator it2 = list.iterator();
                        while (it2.hasNext()) {
                            AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo) it2.next();
                            if (TextUtils.equals(componentName3.toString(), appWidgetProviderInfo.provider.toString())) {
                                LauncherAppWidgetInfo launcherAppWidgetInfo = new LauncherAppWidgetInfo(appWidgetProviderInfo);
                                long longExtra = intent.getLongExtra("extra_widget_screen", -1L);
                                int[] intArrayExtra = intent.getIntArrayExtra("extra_widget_cell");
                                int[] intArrayExtra2 = intent.getIntArrayExtra("extra_widget_span");
                                if (!(longExtra == -1L || intArrayExtra2.length != 2 || intArrayExtra.length != 2)) {
                                    launcher.clearPendingWidget();
                                    launcher.pendingWidgetCell = intArrayExtra;
                                    launcher.addWidget(launcherAppWidgetInfo, LauncherSettings.CONTAINER_DESKTOP, longExtra, intArrayExtra, intArrayExtra2);
                                }
                                break;
                            }
                        }
                    }
                    if (!launcher.isBinding) {
                        PackageUtils.addPackageShortcut(launcher, componentName3.getPackageName());
                    }
                }
            } else if (action.equals("com.syrotro.launcher.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT")) {
                launcher.takeScreenshot();
            } else if (action.equals("com.syrotro.launcher.ACTION_APPLY_THEME")) {
                String themePackage = intent.getStringExtra("EXTRA_THEME_PKG");
                String themeName = intent.getStringExtra("EXTRA_THEME_NAME");
                SidebarSettings.setThemePackage(launcher, themePackage);
                SidebarSettings.setThemeName(launcher, themeName);
            } else if (action.equals("com.syrotro.launcher.ACTION_KIDZONE_ACTIVITY")) {
                launcher.kidZoneActive = true;
            } else if (action.equals("com.syrotro.launcher.ACTION_KIDZONE_FINISH")) {
                launcher.kidZoneActive = false;
            } else if (!action.equals("com.syrotro.launcher.ACTION_UNLOCK_GUEST_MODE")) {
                if (action.equals("com.syrotro.launcher.ACTION_HIDE_LAUNCHER_VIEW")) {
                    launcher.hideLauncher();
                    launcher.launcherView.setVisibility(View.INVISIBLE);
                } else if (action.equals("com.syrotro.launcher.ACTION_ACTIVITY_BATTERY_SAVER")) {
                    launcher.startBatterySaver();
                } else if (action.equals("com.syrotro.launcher.ACTION_UPDATE_UNREAD")) {
                    Launcher.missedCallCount = SidebarSettings.getStringPref(launcher, "pref_more_missed_call_count_string");
                    Launcher.missedCallFlag = SidebarSettings.getMissedCallFlag(launcher);
                    Launcher.unreadSmsCount = SidebarSettings.getStringPref(launcher, "pref_more_unread_sms_count_string");
                    Launcher.unreadSmsFlag = SidebarSettings.getUnreadSmsFlag(launcher);
                    launcher.refreshUnread();
                } else if (action.equals("com.syrotro.launcher.ACTION_UNREAD_UPDATE_APP")) {
                    launcher.updateUnreadForApp(intent.getStringExtra("extra_app_componentname"));
                } else if (action.equals("com.syrotro.launcher.ACTION_ITOP_THEME_ICON_CHANGE")) {
                    boolean isThemeNew = ThemeConfigService.isThemeNew(launcher);
                    if (Launcher.themeIconsEnabled != isThemeNew) {
                        Launcher.themeIconsEnabled = isThemeNew;
                        launcher.refreshThemeIcons(Launcher.themeIconsEnabled, "THEME");
                    }
                } else if (action.equals("com.syrotro.launcher.ACTION_ITOP_PICKS_ICON_CHANGE")) {
                    boolean isPicksNew = AppPicksConfigService.isPicksNew(launcher);
                    if (Launcher.picksIconsEnabled != isPicksNew) {
                        Launcher.picksIconsEnabled = isPicksNew;
                        launcher.refreshThemeIcons(Launcher.picksIconsEnabled, "APPS");
                    }
                } else if (action.equals("com.syrotro.launcher.ACTION_ITOPTOOL_SELECT")) {
                    ChoseCustomItemActivity.start(launcher, SidebarSettings.getToolsItems(launcher), launcher.getString(R.string.itop_tools_title));
                } else if (action.equals("com.syrotro.launcher.ACTION_GROUPS_CHANGE")) {
                    if (!(launcher.groupsView == null || launcher.allApps == null)) {
                        Launcher.groupKey = launcher.computeGroupKey();
                        Launcher.groupsDirty = true;
                        launcher.groupsView.refresh();
                        launcher.allApps.setGroups(new ArrayList(launcher.appsModel.data.items));
                        launcher.allApps.scrollTo(0, 0, true);
                        launcher.allApps.refresh();
                    }
                } else if (action.equals("com.syrotro.launcher.ACTION_ALL_APPS")) {
                    launcher.showAllApps(true, AllAppsType.Applications, true);
                } else if (action.equals("com.syrotro.launcher.ACTION_SHOW_TEACHING_VIEW")) {
                    launcher.showTeachingView();
                } else if (action.equals("com.syrotro.launcher.UPDATE_DESKTOP_FB_ICON_ACTION") && launcher.handler != null) {
                    launcher.handler.postDelayed(new AdIconRefreshTask(this), 3000L);
                }
            } else {
                PackageUtils.forceStopPackage(launcher, "com.syrotro.launcher");
                String guestPassword = SidebarSettings.getGuestPassword(launcher);
                if (guestPassword == null || guestPassword.isEmpty()) {
                    launcher.showGuestModeSetup();
                    EventLogger.logEvent("Sidebar", "guestModeClickNotSetPassword");
                    return;
                }
                if (SidebarSettings.hasGuestPassword(launcher)) {
                    UnlockPatternActivity.start(launcher, UnlockPatternActivity.MODE_ENTER, null, null);
                } else {
                    UnlockPatternActivity.start(launcher, UnlockPatternActivity.MODE_SET, null, null);
                }
                EventLogger.logEvent("Sidebar", "guestModeClickHasSetPassword");
            }
        }
    }
}
