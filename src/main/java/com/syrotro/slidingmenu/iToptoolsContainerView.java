/*
 * Sidebar page with a title, a settings button and a grid of tools whose ids come from a
 * semicolon-separated sidebar setting. initView inflates the page and builds the grid, and
 * refreshTools re-reads the setting and sets the grid to half height for five or fewer tools. A
 * tap on a grid item while the sliding menu is open dispatches on the tool id to open an app, an
 * activity or a broadcast, mostly posting message 4097 to the handler. onAttach registers the
 * battery and settings receivers and starts a state task, onDetach cancels the task and
 * unregisters both, and onDestroy unregisters and drops them.
 */
package com.syrotro.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.itopwidget.toolbox.battery.BatterySaverActivity;
import com.syrotro.kidzone.KidZoneActivity;
import com.syrotro.launcher.R;
import com.syrotro.launcher.font.TypefaceUtils;
import com.syrotro.launcher.setting.data.SidebarSettings;
import com.syrotro.launcher.util.EventLogger;
import com.syrotro.launcher.util.PackageUtils;
import com.syrotro.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * iTop小工具视图
 */
public class iToptoolsContainerView extends BaseContainer implements
        AdapterView.OnItemClickListener {
    /** View 上下文 */
    Context context;
    /** 数据 */
    ArrayList toolIds;
    /** 标题视图 */
    TextView titleView;
    /** GridView 适配器 */
    ToolsGridAdapter adapter;
    /** GridView */
    GridView gridView;
    /** 是否全屏显示 */
    private boolean fullScreen;
    /** Handler */
    private Handler handler;
    /** 小工具内容设置 */
    String toolIdsSetting;
    /** 布局管理器 */
    LayoutInflater inflater;
    /** 网格视图高度 */
    int gridHeight;

    /**
     * fullScreen must be assigned before initView, which reads it to choose the title padding.
     */
    public iToptoolsContainerView(Context context, Handler handler,
            boolean fullScreen) {
        super(context);
        this.handler = handler;
        this.fullScreen = fullScreen;
        initView(context);
    }

    /**
     * With this constructor, handler stays null, so sendUpdateMessage does nothing; fullScreen
     * stays false, so the not-full-screen title padding is applied.
     */
    public iToptoolsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /** 广播接收者 */
    BroadcastReceiver settingsReceiver = new ToolsUpdateReceiver(this);

    int state = 0;

    /**
     * 初始化视图
     * 
     * @param context
     *            View 上下文
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sidingmenu_itoptools_viewpager, this);
        TextView titleText = (TextView) this.findViewById(R.id.text_title);
        titleText.setText(R.string.itop_tools_title);
        // Outside full screen, only the title's left padding is replaced, by the
        // sidebar_menu_margin_not_full_screen dimension, while the other three paddings are kept.
        if (!fullScreen) {
            if (titleText != null) {
                titleText
                        .setPadding(
                                (int) this.context
                                        .getResources()
                                        .getDimension(
                                                R.dimen.sidebar_menu_margin_not_full_screen),
                                titleText.getPaddingTop(),
                                titleText.getPaddingRight(),
                                titleText.getPaddingBottom());
            }
        }

        ImageView settingImg = (ImageView) findViewById(R.id.setting_img);
        settingImg.setOnClickListener(new SettingClickListener(this));
        gridView = (GridView) this.findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        gridView.setVerticalScrollBarEnabled(false);
        // The layout height is recorded once as the full height, so refreshTools can restore it
        // after halving.
        gridHeight = gridView.getLayoutParams().height;
        Typeface typeface = TypefaceUtils.getTypeface(this.context);
        if (typeface != null) {
            titleText.setTypeface(typeface,
                    TypefaceUtils.getTypefaceStyle(this.context));
        }
        // The setting string is cached so refreshTools can compare it with the current one.
        toolIdsSetting = SidebarSettings.getToolIdsSetting(this.context);
        parseToolIds();
        adapter = new ToolsGridAdapter(this);
        // Example: with a recorded height of 400 px, five or fewer tools get 200 px and six or
        // more keep 400 px.
        if (toolIds.size() <= 5) {
            int height = gridHeight / 2;
            gridView.getLayoutParams().height = height;
        }
        adapter.setToolIds(toolIds);
        gridView.setAdapter(adapter);
    }

    /** 刷新小工具列表 */
    final void refreshTools() {
        String setting = SidebarSettings.getToolIdsSetting(context);
        if (toolIdsSetting != setting) {
            toolIdsSetting = setting;
            parseToolIds();
        }
        // The height is set in both directions because an earlier call may have halved it; for
        // example, 6 tools restore the full gridHeight.
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        if (toolIds.size() <= 5) {
            layoutParams.height = gridHeight / 2;
        } else {
            layoutParams.height = gridHeight;
        }
        adapter.setToolIds(toolIds);
        // Invalidating makes the grid rebuild its item views from the new ids.
        adapter.notifyDataSetInvalidated();
    }

    /** 解析 */
    final void parseToolIds() {
        // A fresh list is built on each call. Example: "101;102;105" gives [101, 102, 105], and a
        // null or empty setting gives an empty list.
        toolIds = new ArrayList();
        toolIds.clear();
        titleView = null;
        if (toolIdsSetting != null && !toolIdsSetting.isEmpty()) {
            String[] strSplits = toolIdsSetting.split(";");
            if (strSplits.length > 0) {
                for (int index = 0; index < strSplits.length; index++) {
                    Integer value = Integer.valueOf(strSplits[index]);
                    toolIds.add(value);
                }
            }
        }
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    
    /** 更新消息 */
    final void sendUpdateMessage() {
        // Posts message 4097, the same value as the 0x1001 used by FavoriteAppsView, and only when
        // a handler was supplied.
        if (handler != null) {
            Message message = handler.obtainMessage(4097);
            message.sendToTarget();
        }
    }

    /** 销毁 */
    @Override
    public final void onDestroy() {
        // The receivers are unregistered and then set to null, so a later onAttach registers
        // nothing. Exceptions, such as the one from unregistering a receiver that is not
        // registered, are swallowed.
        if (batteryReceiver != null) {
            try {
                context.unregisterReceiver(batteryReceiver);
            } catch (Exception ignored) {
            }
            batteryReceiver = null;
        }
        if (settingsReceiver != null) {
            try {
                context.unregisterReceiver(settingsReceiver);
            } catch (Exception ignored) {
            }
            settingsReceiver = null;
        }
    }

    /** 电量变化广播接收者 */
    BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    /** 异步任务 */
    private ToolsStateTask batteryTask;

    /** 初始化 */
    @Override
    public final void onAttach() {
        // A new task is created on each attach, and it runs only after both receivers are
        // registered.
        batteryTask = new ToolsStateTask(this);
        if (batteryReceiver != null) {
            try {
                context.registerReceiver(batteryReceiver, new IntentFilter(
                        "android.intent.action.BATTERY_CHANGED"));
            } catch (Exception ignored) {
            }
        }
        if (settingsReceiver != null) {
            try {
                context.registerReceiver(settingsReceiver, new IntentFilter(SidebarSettings.ACTION_TOOLS_CHANGED));
            } catch (Exception ignored) {
            }
        }
        batteryTask.execute();
        super.onAttach();
    }

    /** 删除 */
    @Override
    public final void onDetach() {
        // The task is cancelled with interruption allowed and then dropped. The receivers stay
        // non-null here so that the next onAttach can register them again.
        if (batteryTask != null) {
            batteryTask.cancel(true);
            batteryTask = null;
        }
        if (batteryReceiver != null) {
            try {
                context.unregisterReceiver(batteryReceiver);
            } catch (Exception ignored) {
            }
        }
        if (settingsReceiver != null) {
            try {
                context.unregisterReceiver(settingsReceiver);
            } catch (Exception ignored) {
            }
        }
        super.onDetach();
    }

    /** 点击监听器(总控) */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps are ignored unless the sliding menu is open, and position indexes the same toolIds
        // list that the adapter was given.
        if (SlidingMenu.menuOpened) {
            int toolId = ((Integer) toolIds.get(position)).intValue();
            switch (toolId) {
            // Id 0 and unknown ids do nothing.
            case 0:

                break;
            case 101:
                // Opens com.syrotro.cleaner if installed, otherwise requests its install. The update
                // message is sent only if no exception occurs, while the event is logged either
                // way.
                try {
                    if (PackageUtils
                            .isInstalled(context, "com.syrotro.cleaner")) {
                        PackageUtils.openPackage(context, "com.syrotro.cleaner");
                    } else {
                        PackageUtils.requestInstall(context, "com.syrotro.cleaner");
                    }
                    sendUpdateMessage();
                } catch (Exception e) {
                }
                EventLogger.logEvent("Sidebar", "itopTool");
                break;
            // The battery saver is launched and announced by broadcast, and the update message
            // goes out only if both steps succeed.
            case 102:
                try {
                    BatterySaverActivity.launch(getContext());
                    getContext().sendBroadcast(
                            new Intent(
                                    "com.syrotro.launcher.ACTION_ACTIVITY_BATTERY_SAVER"));
                    sendUpdateMessage();
                } catch (Exception e) {
                }
                EventLogger.logEvent("Sidebar", "Battery");
                break;
            case 103:
                // For 103, 104 and 106, the update message goes out before the action, whatever
                // the outcome.
                sendUpdateMessage();
                try {
                    Intent intent = new Intent(
                            "com.syrotro.itopscreenshot.iTopScreenShotActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                }
                EventLogger.logEvent("Sidebar", "iTopScreenshot");
                break;
            case 104:
                sendUpdateMessage();
                try {
                    // -1 means there is no front camera; the mirror activity is then not started
                    // and a toast is shown instead.
                    int cameraId = PackageUtils.getFrontCameraId();
                    if (cameraId != -1) {
                        Intent intent = new Intent(
                                "com.syrotro.slidingmenu.iToptoolsMirrorActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    } else {
                        Toast.makeText(getContext(),
                                R.string.no_front_camera,
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                }
                EventLogger.logEvent("Sidebar", "iToptoolsMirror");
                break;
            case 105:
                try {
                    // The event name records whether a kid zone password is set. An exception
                    // earlier in this block skips the logging.
                    KidZoneActivity.launch(getContext());
                    getContext().sendBroadcast(
                            new Intent(
                                    "com.syrotro.launcher.ACTION_KIDZONE_ACTIVITY"));
                    sendUpdateMessage();
                    String kidzonePWD = SidebarSettings
                            .getKidZonePassword(getContext());
                    if (kidzonePWD == null || kidzonePWD.isEmpty()) {
                        EventLogger.logEvent("Sidebar",
                                "kidsZoneClickNotSetPassword");
                    } else {
                        EventLogger.logEvent("Sidebar",
                                "kidsZoneClickHasSetPassword");
                    }
                } catch (Exception e) {
                }

                break;
            case 106:
                sendUpdateMessage();
                // Unlike the other cases, this broadcast has no try block around it.
                context.sendBroadcast(new Intent(
                        "com.syrotro.launcher.ACTION_UNLOCK_GUEST_MODE"));
                EventLogger.logEvent("Sidebar", "GuestMode");
                break;
            default:
                break;
            }
        }
    }
}
