/*
 * Broadcast receiver bound to one Launcher that dispatches on the intent action and applies the
 * request to that launcher. The actions cover building folders from app lists, picking favorite
 * apps, brightness, rebinding hidden-app folders, wallpaper changes, gesture and custom widgets,
 * screenshots, theme choice, kid zone, guest mode, unread counts, theme and picks icon refreshes,
 * app groups and desktop ad icons. Many branches change launcher fields or static Launcher fields
 * directly, so those values are shared with every other reader of the launcher. An action that
 * matches no branch does nothing.
 */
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
        // A null intent is ignored entirely.
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.syrotro.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT")) {
                // The apps extra holds ComponentName entries; null entries are skipped, so only
                // valid components count toward the folder size.
                ArrayList apps = intent.getParcelableArrayListExtra("intent_key_apps");
                String title = intent.getStringExtra("intent_key_title");
                ArrayList shortcuts = new ArrayList();
                Iterator it = apps.iterator();
                while (it.hasNext()) {
                    ComponentName componentName = (ComponentName) it.next();
                    if (componentName != null) {
                        shortcuts.add(new ShortcutInfo(componentName, launcher.iconCache));
                    }
                }
                int size = shortcuts.size();
                // With no valid apps, no folder is looked up or created and the all-apps view is
                // left alone.
                if (size > 0) {
                    FolderInfo folder = launcher.findOrCreateFolder(title);
                    // Column count of the folder grid grows with the number of apps.
                    int columns = size >= 5 ? size < 10 ? 3 : 4 : 2;
                    for (int index = 0; index < shortcuts.size(); index++) {
                        // Cells fill by quotient and remainder of the column count. For example,
                        // with 7 apps the column count is 3, so index 4 gets cellX 1 and cellY 1,
                        // and index 6 gets cellX 2 and cellY 0. Sizes 1 to 4 use 2 columns and 10
                        // or more use 4.
                        int cellX = index / columns;
                        int cellY = index % columns;
                        ShortcutInfo shortcutInfo = (ShortcutInfo) shortcuts.get(index);
                        // Each shortcut is stored with folder.id and its computed cell before it
                        // is added to the in-memory folder.
                        LauncherModel.addItemToDatabase(launcher, shortcutInfo, folder.id, 0L, cellX, cellY);
                        folder.add(shortcutInfo);
                    }
                    // The folder is registered in LauncherModel.folders under its id once all
                    // shortcuts are in it.
                    LauncherModel.folders.put(folder.id, folder);
                    // The extra chooses a full all-apps refresh; otherwise only the passed apps
                    // are updated, with an empty second list.
                    if (intent.getBooleanExtra("extra_refresh_allapps_view", false)) {
                        launcher.refreshAllAppsView();
                    } else {
                        launcher.allApps.updateApps(apps, new ArrayList());
                    }
                }
            } else if (action.equals("com.syrotro.launcher.ACTION_TOUCHER_ADD_FAVORITE_APPS")) {
                // The stored string is turned into a component list by PackageUtils, and the
                // chooser is started with REQUEST_FAVORITE_APPS as its request code.
                String favoriteApps = intent.getStringExtra("extra_toucher_add_favorite_apps_strings");
                ChoseAppsActivity.startForResult(launcher, PackageUtils.parseComponentList(favoriteApps), launcher.getString(R.string.sidebar_favorite_app_title), Launcher.REQUEST_FAVORITE_APPS);
            } else if (action.equals("com.syrotro.launcher.ACTION_TOUCHER_CHANGE_BRIGHTNESS")) {
                // Both brightness actions read the same extra and pass -1 when it is absent; this
                // one calls setBrightness and the next calls updateBrightness.
                BrightnessController.setBrightness(intent.getIntExtra("extra_change_brightness_progress", -1), launcher);
            } else if (action.equals("com.syrotro.launcher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS")) {
                BrightnessController.updateBrightness(intent.getIntExtra("extra_change_brightness_progress", -1), launcher);
            } else if (action.equals("com.syrotro.launcher.ACTION_HIDE_APPS_CHANGE")) {
                // Folder ids and folder contents are parallel lists: the content at index i is
                // bound to the folder whose id is at index i. The contents list must therefore
                // have at least as many entries as the ids list. A missing or empty id list does
                // nothing.
                ArrayList folderIds = intent.getIntegerArrayListExtra("extra_hide_apps_change_folder_ids");
                if (folderIds != null && folderIds.size() != 0) {
                    ArrayList folderContents = intent.getParcelableArrayListExtra("extra_hide_apps_change_folder_contents");
                    for (int i = 0; i < folderIds.size(); i++) {
                        launcher.bindFolderItems(LauncherModel.getFolder((Integer) folderIds.get(i)), (List) folderContents.get(i), false);
                    }
                }
            } else if (action.equals("android.intent.action.WALLPAPER_CHANGED")) {
                // The tint preference is reset to 16777215 before onWallpaperChanged is called.
                SidebarSettings.setWallpaperTint(launcher, 16777215);
                launcher.onWallpaperChanged();
            } else if (action.equals("com.syrotro.launcher.ACTION_GESTURE_COVER_WIDGET_EVENT")) {
                ComponentName widgetComponent = (ComponentName) intent.getParcelableExtra("extra_widget_componentname");
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(launcher);
                // For example, with the stored value "a/.W:12;b/.X:15;" and component a/.W, widget
                // id 12 is deleted from the host and from widgetIds, and "b/.X:15;" is saved back.
                String widgetEntries = preferences.getString("KEY_GESTURE_WIDGET_CN_ID", "");
                String component = widgetComponent.flattenToString();
                // indexOf is only a substring pre-check; an entry is removed only when its part
                // before the colon equals the component exactly.
                if (widgetEntries.indexOf(component) >= 0) {
                    // Entries are stored as "component:widgetId;" pairs; drop the ones for this component.
                    StringBuilder stringBuilder = new StringBuilder();
                    String[] entries = widgetEntries.split(";");
                    for (int i = 0; i < entries.length; i++) {
                        String[] pair = entries[i].split(":");
                        // An entry that does not split into exactly two parts is neither kept nor
                        // acted on, so it disappears from the rewritten preference.
                        if (pair.length != 2) {
                            continue;
                        } else if (!pair[0].equals(component)) {
                            stringBuilder.append(entries[i]).append(";");
                        } else {
                            int appWidgetId = Integer.parseInt(pair[1]);
                            launcher.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
                            // The boxed Integer makes remove take the id as a value rather than as
                            // a position.
                            launcher.widgetIds.remove(Integer.valueOf(appWidgetId));
                        }
                    }
                    // The rewritten string is saved only when the substring pre-check matched;
                    // otherwise the preference is untouched.
                    preferences.edit().putString("KEY_GESTURE_WIDGET_CN_ID", stringBuilder.toString()).commit();
                }
            } else if (action.equals("com.syrotro.launcher.ACTION_ADD_CUSTOM_WIDGET_EVENT")) {
                ComponentName widgetComponent = (ComponentName) intent.getParcelableExtra("extra_widget_componentname");
                if (widgetComponent != null) {
                    // Providers are looked up by the widget's package name, then matched against
                    // the full component through toString equality.
                    List providers = (List) LauncherModel.widgetProviders.get(widgetComponent.getPackageName());
                    if (providers != null) {
                        Iterator it = providers.iterator();
                        while (it.hasNext()) {
                            AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo) it.next();
                            if (TextUtils.equals(widgetComponent.toString(), appWidgetProviderInfo.provider.toString())) {
                                LauncherAppWidgetInfo launcherAppWidgetInfo = new LauncherAppWidgetInfo(appWidgetProviderInfo);
                                long screen = intent.getLongExtra("extra_widget_screen", -1L);
                                int[] cell = intent.getIntArrayExtra("extra_widget_cell");
                                int[] span = intent.getIntArrayExtra("extra_widget_span");
                                // The widget is added only with a screen other than -1 and with
                                // two-element cell and span arrays; either way the loop stops at
                                // the first matching provider.
                                if (screen != -1L && span.length == 2 && cell.length == 2) {
                                    // Pending widget state is cleared before pendingWidgetCell is
                                    // set to this cell and the widget is added to the desktop
                                    // container.
                                    launcher.clearPendingWidget();
                                    launcher.pendingWidgetCell = cell;
                                    launcher.addWidget(launcherAppWidgetInfo, LauncherSettings.CONTAINER_DESKTOP, screen, cell, span);
                                }
                                break;
                            }
                        }
                    }
                    // Whether or not a provider matched, a shortcut for the widget's package is
                    // added unless the launcher is in the middle of binding.
                    if (!launcher.isBinding) {
                        PackageUtils.addPackageShortcut(launcher, widgetComponent.getPackageName());
                    }
                }
            } else if (action.equals("com.syrotro.launcher.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT")) {
                launcher.takeScreenshot();
            } else if (action.equals("com.syrotro.launcher.ACTION_APPLY_THEME")) {
                String themePackage = intent.getStringExtra("EXTRA_THEME_PKG");
                String themeName = intent.getStringExtra("EXTRA_THEME_NAME");
                // Only the theme package and name preferences are written here; nothing is redrawn
                // by this branch.
                SidebarSettings.setThemePackage(launcher, themePackage);
                SidebarSettings.setThemeName(launcher, themeName);
            } else if (action.equals("com.syrotro.launcher.ACTION_KIDZONE_ACTIVITY")) {
                // The kid zone start and finish actions only toggle this flag on the launcher.
                launcher.kidZoneActive = true;
            } else if (action.equals("com.syrotro.launcher.ACTION_KIDZONE_FINISH")) {
                launcher.kidZoneActive = false;
            } else if (!action.equals("com.syrotro.launcher.ACTION_UNLOCK_GUEST_MODE")) {
                if (action.equals("com.syrotro.launcher.ACTION_HIDE_LAUNCHER_VIEW")) {
                    // The launcher is hidden first and then its root view is made invisible.
                    launcher.hideLauncher();
                    launcher.launcherView.setVisibility(View.INVISIBLE);
                } else if (action.equals("com.syrotro.launcher.ACTION_ACTIVITY_BATTERY_SAVER")) {
                    launcher.startBatterySaver();
                } else if (action.equals("com.syrotro.launcher.ACTION_UPDATE_UNREAD")) {
                    // Counts and flags are copied from preferences into static Launcher fields,
                    // shared by all Launcher instances, before refreshUnread is called.
                    Launcher.missedCallCount = SidebarSettings.getStringPref(launcher, "pref_more_missed_call_count_string");
                    Launcher.missedCallFlag = SidebarSettings.getMissedCallFlag(launcher);
                    Launcher.unreadSmsCount = SidebarSettings.getStringPref(launcher, "pref_more_unread_sms_count_string");
                    Launcher.unreadSmsFlag = SidebarSettings.getUnreadSmsFlag(launcher);
                    launcher.refreshUnread();
                } else if (action.equals("com.syrotro.launcher.ACTION_UNREAD_UPDATE_APP")) {
                    launcher.updateUnreadForApp(intent.getStringExtra("extra_app_componentname"));
                } else if (action.equals("com.syrotro.launcher.ACTION_ITOP_THEME_ICON_CHANGE")) {
                    // Icons are refreshed only when the stored flag differs from the current
                    // static value, so repeating a broadcast with the same state triggers no
                    // refresh.
                    boolean isThemeNew = ThemeConfigService.isThemeNew(launcher);
                    if (Launcher.themeIconsEnabled != isThemeNew) {
                        Launcher.themeIconsEnabled = isThemeNew;
                        // The "THEME" and "APPS" type strings passed here are the same values
                        // ShortcutIconRefreshTask checks to pick the icons it redraws.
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
                    // This branch is skipped when either view is missing. Otherwise it recomputes
                    // the group key, marks groups dirty, regroups all-apps from a copy of
                    // appsModel items, scrolls to the top and refreshes.
                    if (launcher.groupsView != null && launcher.allApps != null) {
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
                    // The ad refresh runs 3000 ms later on the launcher's handler; without a
                    // handler the action is ignored.
                    launcher.handler.postDelayed(new AdIconRefreshTask(this), 3000L);
                }
            } else {
                // The launcher's own package is passed to forceStopPackage before the guest
                // password check.
                PackageUtils.forceStopPackage(launcher, "com.syrotro.launcher");
                String guestPassword = SidebarSettings.getGuestPassword(launcher);
                // With no stored guest password, the setup screen is shown, one event is logged
                // and the branch returns early.
                if (guestPassword == null || guestPassword.isEmpty()) {
                    launcher.showGuestModeSetup();
                    EventLogger.logEvent("Sidebar", "guestModeClickNotSetPassword");
                    return;
                }
                // Otherwise hasGuestPassword decides whether the pattern screen opens in enter
                // mode or set mode, and a different event is logged.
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
