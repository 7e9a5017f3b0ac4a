/*
 * Shows the user's favorite apps in the sidebar as up to ten tappable slots. refreshSlots fills
 * slots 1 to n with icons from resolveInfos, showing at most 9 apps, and turns the next slot into
 * an add button; it hides the second row when four or fewer apps are shown. Icons come from the
 * shared icon cache or the package manager, and a default drawable replaces missing, recycled or
 * failing icons. onClick either opens the app chooser or launches the app behind the tapped slot,
 * and setApps swaps in a new list and redraws.
 */
package com.syrotro.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrotro.launcher.AppIconManager;
import com.syrotro.launcher.ChoseAppsActivity;
import com.syrotro.launcher.IconCache;
import com.syrotro.launcher.R;
import com.syrotro.launcher.util.EventLogger;
import com.syrotro.launcher.util.PackageUtils;

import java.util.ArrayList;

/** 侧边栏收藏应用视图 */
public final class FavoriteAppsView extends LinearLayout implements
		View.OnClickListener {
     /** Context */
	 private Context context;
	 /** 应用信息 */
	 private ArrayList resolveInfos;
	/** 列表信息 */
	private String appIds;
	/** 视图处理者*/
	private Handler handler;
	/** 根视图 */
	private View rootView;

	/** 第二行 Layout */
	private LinearLayout secondRow;
	
	/** 收藏设置1 */
    private LinearLayout favoriteLayout1;
   /** 收藏设置2 */
    private LinearLayout favoriteLayout2;
   /** 收藏设置3 */
    private LinearLayout favoriteLayout3;
    /** 收藏设置4 */
    private LinearLayout favoriteLayout4;
    /** 收藏设置5 */
    private LinearLayout favoriteLayout5;
    /** 收藏设置6 */
    private LinearLayout favoriteLayout6;
    /** 收藏设置7 */
    private LinearLayout favoriteLayout7;
   /** 收藏设置8 */
    private LinearLayout favoriteLayout8;
    /** 收藏设置9 */
    private LinearLayout favoriteLayout9;
    /** 收藏的应用1 */
    private ImageView favoriteImage1;
    /** 收藏的应用2 */
    private ImageView favoriteImage2;
    /** 收藏的应用3*/
    private ImageView favoriteImage3;
    /** 收藏的应用4 */
    private ImageView favoriteImage4;
    /** 收藏的应用5*/
    private ImageView favoriteImage5;
    /** 收藏的应用6*/
    private ImageView favoriteImage6;
    /** 收藏的应用7*/
    private ImageView favoriteImage7;
    /** 收藏的应用8*/
    private ImageView favoriteImage8;
    /** 收藏的应用9*/
    private ImageView favoriteImage9;
    /** 收藏设置10 */
    private LinearLayout favoriteLayout10;
    /** 收藏的应用10 */
    private ImageView favoriteImage10;
    /** 图标缓存 */
    IconCache iconCache;
    /** 添加按钮所在的布局 */
    private LinearLayout addSlot;
    
    /**
    * 带参数的构造函数
    * @param context  上下文
    * @param resolveInfos  应用信息
    * @param appIds 列表信息
    * @param handler 视图处理者
    */
	public FavoriteAppsView(Context context, ArrayList resolveInfos,
			String appIds, Handler handler) {
		// resolveInfos is a raw list whose elements are cast to ResolveInfo wherever they are
		// read, and appIds is only passed on when the add slot is tapped.
		super(context);
		this.context = context;
		this.resolveInfos = resolveInfos;
		this.appIds = appIds;
		this.handler = handler;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children to this LinearLayout and returns
		// it, so rootView is this view and every lookup below searches its new children.
		rootView = inflater.inflate(
				R.layout.siding_bar_favoriteapps_childview_first, this);
		// refreshSlots hides this row when four or fewer apps are shown.
		secondRow = (LinearLayout)rootView.findViewById(R.id. favorite_app_second_row);
		
		favoriteLayout1 = (LinearLayout) rootView
				.findViewById(R.id.favorite_app_layout1);
		favoriteLayout2 = (LinearLayout) rootView
				.findViewById(R.id.favorite_app_layout2);
		favoriteLayout3 = (LinearLayout) rootView
				.findViewById(R.id.favorite_app_layout3);
		favoriteLayout4 = (LinearLayout) rootView
				.findViewById(R.id.favorite_app_layout4);
		favoriteLayout5 = (LinearLayout) rootView
				.findViewById(R.id.favorite_app_layout5);
		favoriteLayout6 = (LinearLayout) rootView
				.findViewById(R.id.favorite_app_layout6);
		favoriteLayout7 = (LinearLayout) rootView
				.findViewById(R.id.favorite_app_layout7);
		favoriteLayout8 = (LinearLayout) rootView
				.findViewById(R.id.favorite_app_layout8);
		favoriteLayout9 = (LinearLayout) rootView
				.findViewById(R.id.favorite_app_layout9);
		favoriteLayout10= (LinearLayout) rootView
		         .findViewById(R.id.favorite_app_layout10);
		favoriteImage1 = (ImageView) rootView
				.findViewById(R.id.favorite_app_img1);
		favoriteImage2 = (ImageView) rootView
				.findViewById(R.id.favorite_app_img2);
		favoriteImage3 = (ImageView) rootView
				.findViewById(R.id.favorite_app_img3);
		favoriteImage4 = (ImageView) rootView
				.findViewById(R.id.favorite_app_img4);
		favoriteImage5= (ImageView) rootView
				.findViewById(R.id.favorite_app_img5);
		favoriteImage6 = (ImageView) rootView
				.findViewById(R.id.favorite_app_img6);
		favoriteImage7= (ImageView) rootView
				.findViewById(R.id.favorite_app_img7);
		favoriteImage8= (ImageView) rootView
		  .findViewById(R.id.favorite_app_img8);
		favoriteImage9= (ImageView) rootView
				.findViewById(R.id.favorite_app_img9);
		favoriteImage10= (ImageView) rootView
		          .findViewById(R.id.favorite_app_img10);
		
		// setOnClickListener also makes each slot clickable, so refreshSlots must run after these
		// calls to switch the unused slots back off.
		favoriteLayout10.setOnClickListener(this);
		favoriteLayout9.setOnClickListener(this);
		favoriteLayout8.setOnClickListener(this);
		favoriteLayout7.setOnClickListener(this);
		favoriteLayout6.setOnClickListener(this);
		favoriteLayout5.setOnClickListener(this);
		favoriteLayout4.setOnClickListener(this);
		favoriteLayout3.setOnClickListener(this);
		favoriteLayout2.setOnClickListener(this);
		favoriteLayout1.setOnClickListener(this);
		// resolveIcon fetches the cache again if this returns null.
		iconCache = AppIconManager.getInstance().getIconCache();
		this.refreshSlots();
	}

   /**
   * 解析出Icon
   * @param info 解析信息
   * @return Drawable 背景资源
   */
	private Drawable resolveIcon(ResolveInfo info) {
		// Returns null for a null entry. The icon cache is tried first and the package manager
		// only when the cache has nothing; a failing loadIcon is swallowed and also yields null,
		// which setSlotIcon turns into the default icon.
		Drawable icon = null;
		// 非空判断
		if (info == null) {
			return icon;
		}
		// This covers the case where the cache was still null when the constructor ran.
		if (this.iconCache == null) {
			this.iconCache = AppIconManager.getInstance().getIconCache();
		}
		// 图标缓存
		icon = this.iconCache.getIcon(info);
		if (icon == null) {
			// 应用包管理器
			PackageManager packageManager = this.context.getPackageManager();
			try {
				// 装载图标
				icon = info.loadIcon(packageManager);

			} catch (Exception ignore) {
			}
		}
		return icon;
	}

	/** 刷新收藏 */
    private void refreshSlots() {
    	// Every slot is cleared and made unclickable first, so slots left over from a longer
    	// earlier list show nothing and ignore taps.
    	setSlotBackground(this.favoriteImage10 , null);
		setSlotBackground(this.favoriteImage9 , null);
		setSlotBackground(this.favoriteImage8 , null);
		setSlotBackground(this.favoriteImage7, null);
		setSlotBackground(this.favoriteImage6, null);
		setSlotBackground(this.favoriteImage5, null);
		setSlotBackground(this.favoriteImage4, null);
		setSlotBackground(this.favoriteImage3, null);
		setSlotBackground(this.favoriteImage2, null);
		setSlotBackground(this.favoriteImage1, null);

		this.favoriteLayout10.setClickable(false);
		this.favoriteLayout9.setClickable(false);
		this.favoriteLayout8.setClickable(false);
		this.favoriteLayout7.setClickable(false);
		this.favoriteLayout6.setClickable(false);
		this.favoriteLayout5.setClickable(false);
		this.favoriteLayout4.setClickable(false);
		this.favoriteLayout3.setClickable(false);
		this.favoriteLayout2.setClickable(false);
		this.favoriteLayout1.setClickable(false);
        // 最多显示9个应用，多余的截取到9个
		int visibleCount = this.resolveInfos.size();
		if (visibleCount > 9) {
			visibleCount = 9;
		}
		// The second row is shown only when five or more apps are shown.
		if(visibleCount>4){
			secondRow.setVisibility(View.VISIBLE);
		}else{
			secondRow.setVisibility(View.GONE);
		}
		// Loaded once per refresh and shared by every slot whose own icon is unusable.
		Drawable defaultIcon=getResources().getDrawable(R.drawable.ic_launcher_info_normal_holo);
		ResolveInfo info;
		Drawable icon;
		// The cases fall through. Entering at case n fills slot n from list index n-1 and then
		// every lower slot down to slot 1, which holds the only break.
		switch (visibleCount) {
		case 9:
			this.favoriteLayout9.setClickable(true);
			 info = (ResolveInfo) this.resolveInfos
					.get(8);
			icon=resolveIcon(info);
			setSlotIcon(this.favoriteImage9, icon,defaultIcon);
		case 8:
			this.favoriteLayout8.setClickable(true);
			 info = (ResolveInfo) this.resolveInfos
					.get(7);
			 icon=resolveIcon(info);
			setSlotIcon(this.favoriteImage8, icon,defaultIcon);
		case 7:
			this.favoriteLayout7.setClickable(true);
			info = (ResolveInfo) this.resolveInfos
					.get(6);
			icon=resolveIcon(info);
			setSlotIcon(this.favoriteImage7, icon,defaultIcon);
		case 6:
			this.favoriteLayout6.setClickable(true);
			info = (ResolveInfo) this.resolveInfos
					.get(5);
			icon=resolveIcon(info);
			setSlotIcon(this.favoriteImage6, icon,defaultIcon);
		case 5:
			this.favoriteLayout5.setClickable(true);
			info = (ResolveInfo) this.resolveInfos
					.get(4);
			icon=resolveIcon(info);
			setSlotIcon(this.favoriteImage5, icon,defaultIcon);
		case 4:
			this.favoriteLayout4.setClickable(true);
			info = (ResolveInfo) this.resolveInfos
					.get(3);
			icon=resolveIcon(info);
			setSlotIcon(this.favoriteImage4, icon,defaultIcon);
		case 3:
			this.favoriteLayout3.setClickable(true);
			info = (ResolveInfo) this.resolveInfos
					.get(2);
			 icon=resolveIcon(info);
			setSlotIcon(this.favoriteImage3, icon,defaultIcon);
		case 2:
			this.favoriteLayout2.setClickable(true);
			info = (ResolveInfo) this.resolveInfos
					.get(1);
			icon=resolveIcon(info);
			setSlotIcon(this.favoriteImage2, icon,defaultIcon);
		case 1:
			this.favoriteLayout1.setClickable(true);
			info= (ResolveInfo) this.resolveInfos
					.get(0);
			icon=resolveIcon(info);
			setSlotIcon(this.favoriteImage1, icon,defaultIcon);
			break;
		// An empty list lands here, leaving every app slot empty.
		default:
			// 没有应用
			break;
		}
		// The add button takes the first slot after the apps. Because visibleCount is 0 to 9, its
		// index runs from 1 with no apps to 10 with nine apps, and the default case is never
		// reached.
		int indexOfAddSlot = visibleCount + 1;
		// Reset so that an add slot from an earlier refresh stops matching in onClick.
		addSlot = null;
		switch (indexOfAddSlot) {
		case 1:
			this.favoriteLayout1.setClickable(true);
			// The add image goes into the background that the clearing step above emptied.
			this.favoriteImage1.setBackgroundResource(R.drawable.favorite_app_add);
			addSlot = this.favoriteLayout1;
			break;
		case 2:
			this.favoriteLayout2.setClickable(true);
			this.favoriteImage2.setBackgroundResource(R.drawable.favorite_app_add);
			addSlot = this.favoriteLayout2;
			break;
		case 3:
			this.favoriteLayout3.setClickable(true);
			this.favoriteImage3.setBackgroundResource(R.drawable.favorite_app_add);
			addSlot = this.favoriteLayout3;
			break;
		case 4:
			this.favoriteLayout4.setClickable(true);
			this.favoriteImage4.setBackgroundResource(R.drawable.favorite_app_add);
			addSlot = this.favoriteLayout4;
			break;
		case 5:
			this.favoriteLayout5.setClickable(true);
			this.favoriteImage5.setBackgroundResource(R.drawable.favorite_app_add);
			addSlot = this.favoriteLayout5;
			break;
		case 6:
			this.favoriteLayout6.setClickable(true);
			this.favoriteImage6.setBackgroundResource(R.drawable.favorite_app_add);
			addSlot = this.favoriteLayout6;
			break;
		case 7:
			this.favoriteLayout7.setClickable(true);
			this.favoriteImage7.setBackgroundResource(R.drawable.favorite_app_add);
			addSlot = this.favoriteLayout7;
			break;
		case 8:
			this.favoriteLayout8.setClickable(true);
			this.favoriteImage8.setBackgroundResource(R.drawable.favorite_app_add);
			addSlot = this.favoriteLayout8;
			break;
		case 9:
			this.favoriteLayout9.setClickable(true);
			this.favoriteImage9.setBackgroundResource(R.drawable.favorite_app_add);
			addSlot = this.favoriteLayout9;
			break;
		case 10:
			this.favoriteLayout10.setClickable(true);
			this.favoriteImage10.setBackgroundResource(R.drawable.favorite_app_add);
			addSlot = this.favoriteLayout10;
			break;
		default:
			// 无添加按钮
			break;
		}
	}

    /**
    * 设置插槽背景
    * @param view  ImageView
    * @param drawable  资源
    */
	private static void setSlotBackground(ImageView view, Drawable drawable) {
		// A null view is ignored; a null drawable clears the background.
		if (view != null) {
			// setBackground exists only from API 16; older versions use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(drawable);
			} else {
				view.setBackgroundDrawable(drawable);
			}
		}
	}

    /**
    * 设置插槽Icon
    * @param view  ImageView
    * @param icon  图标
    * @param defaultIcon  默认图标
     */
	private static void setSlotIcon(ImageView view, Drawable icon ,Drawable defaultIcon) {
		// defaultIcon is used when the icon is null, when it wraps a recycled bitmap, or when
		// anything here throws.
		if (view != null) {
			try {
				if (icon != null) {
					if (icon instanceof BitmapDrawable) {
						Bitmap bmp = ((BitmapDrawable) icon)
								.getBitmap();
						// A recycled bitmap cannot be drawn, so the default is set instead of this
						// icon.
						if (!bmp.isRecycled()) {
							setSlotBackground(view, icon);
						}else{
							setSlotBackground(view, defaultIcon);
						}
					} else {
						setSlotBackground(view, icon);
					}
				} else {
					setSlotBackground(view, defaultIcon);
				}
			} catch (Exception ignore) {
				setSlotBackground(view, defaultIcon);
			}
		}
	}

    /**
    * 消息更新者通知完成
    */
	private void notifyChanged() {
		// Without a handler nothing is sent. Otherwise a message with what code 0x1001 is posted
		// to the handler.
		if (this.handler != null) {
			Message message = handler.obtainMessage(0x1001);
			message.sendToTarget();
		}
	}

    /**
     * 设置应用
    * @param infos  解析信息
    * @param appidstring  应用Id 串
    */
	public final void setApps(ArrayList infos, String appidstring) {
		// Both values are stored first. refreshSlots reads resolveInfos right away, and appIds is
		// read on the next tap of the add slot.
		this.resolveInfos = infos;
		this.appIds = appidstring;
		this.refreshSlots();
	}

	/**
     * 响应单击事件（总控部分）
     * 
     * @param view
     *            当前单击对象
     */
	@Override
	public final void onClick(View view) {
		// The add slot is one of the ten slot layouts, so it is matched first and exclusively;
		// otherwise the launch checks below would look up a list index past the shown apps.
		if(view==addSlot){
			// 添加收藏应用
			if (this.context instanceof Activity) {
				Activity activity = (Activity) this.context;
					ChoseAppsActivity
							.startForResult(activity,
									PackageUtils.parseComponentList(this.appIds),
									this.context
											.getString(R.string.sidebar_favorite_app_title),
									51);
			} else {
				// 打开启动器
				PackageUtils.openPackage(
						this.context, "com.syrotro.launcher");
				// 发广播：添加收藏应用
				Intent intent = new Intent(
						"com.syrotro.launcher.ACTION_TOUCHER_ADD_FAVORITE_APPS");
				intent.putExtra(
						"extra_toucher_add_favorite_apps_strings",
						this.appIds);
				this.context.sendBroadcast(intent);
				// Only this branch notifies the handler.
				this.notifyChanged();
			}
			// Logged in both branches, whichever way the add request went.
			EventLogger.logEvent("Sidebar", "addApp_Fav");
		} else {
			// Slot k launches list index k-1 by package and activity name. Any exception from the
			// lookup or the launch is swallowed; notifyChanged runs only after a successful
			// launch, while the event is logged either way.
			if (view == this.favoriteLayout1) {
				// 第一个插槽应用,启动应用
				try{
					PackageUtils.launchActivity(this.context, 
							((ResolveInfo) this.resolveInfos.get(0)).activityInfo.packageName,
							((ResolveInfo) this.resolveInfos.get(0)).activityInfo.name);
					this.notifyChanged();
				}catch(Exception e){
				}
				EventLogger.logEvent("Sidebar", "Favorite1 + Fav");
			}
			if (view == this.favoriteLayout2) {
				try{
					PackageUtils.launchActivity(this.context, 
							((ResolveInfo) this.resolveInfos.get(1)).activityInfo.packageName,
							((ResolveInfo) this.resolveInfos.get(1)).activityInfo.name);
					this.notifyChanged();
				}catch(Exception e){
				}
				EventLogger.logEvent("Sidebar", "Favorite2 + Fav");
			}
			if (view == this.favoriteLayout3) {
				try{
					PackageUtils.launchActivity(this.context, 
							((ResolveInfo) this.resolveInfos.get(2)).activityInfo.packageName,
							((ResolveInfo) this.resolveInfos.get(2)).activityInfo.name);
					this.notifyChanged();
				}catch(Exception e){
				}
				EventLogger.logEvent("Sidebar", "Favorite3 + Fav");
			}
			if (view == this.favoriteLayout4) {
				try{
					PackageUtils.launchActivity(this.context, 
							((ResolveInfo) this.resolveInfos.get(3)).activityInfo.packageName,
							((ResolveInfo) this.resolveInfos.get(3)).activityInfo.name);
					this.notifyChanged();
				}catch(Exception e){
				}
				EventLogger.logEvent("Sidebar", "Favorite4 + Fav");
			}
			if (view == this.favoriteLayout5) {
				try{
					PackageUtils.launchActivity(this.context, 
							((ResolveInfo) this.resolveInfos.get(4)).activityInfo.packageName,
							((ResolveInfo) this.resolveInfos.get(4)).activityInfo.name);
					this.notifyChanged();
				}catch(Exception e){
				}
				EventLogger.logEvent("Sidebar", "Favorite5 + Fav");
			}
			if (view == this.favoriteLayout6) {
				try{
					PackageUtils.launchActivity(this.context, 
							((ResolveInfo) this.resolveInfos.get(5)).activityInfo.packageName,
							((ResolveInfo) this.resolveInfos.get(5)).activityInfo.name);
					this.notifyChanged();
				}catch(Exception e){
				}
				EventLogger.logEvent("Sidebar", "Favorite6 + Fav");
			}
			if (view == this.favoriteLayout7) {
				try{
					PackageUtils.launchActivity(this.context, 
							((ResolveInfo) this.resolveInfos.get(6)).activityInfo.packageName,
							((ResolveInfo) this.resolveInfos.get(6)).activityInfo.name);
					this.notifyChanged();
				}catch(Exception e){
				}
				EventLogger.logEvent("Sidebar", "Favorite7 + Fav");
			}
			if (view == this.favoriteLayout8) {
				try{
					PackageUtils.launchActivity(this.context, 
							((ResolveInfo) this.resolveInfos.get(7)).activityInfo.packageName,
							((ResolveInfo) this.resolveInfos.get(7)).activityInfo.name);
					this.notifyChanged();
				}catch(Exception e){
				}
				EventLogger.logEvent("Sidebar", "Favorite8 + Fav");
			}
			// No launch check follows for slot 10, which refreshSlots only ever makes clickable as
			// the add slot.
			if (view == this.favoriteLayout9) {
				try{
					PackageUtils.launchActivity(this.context, 
							((ResolveInfo) this.resolveInfos.get(8)).activityInfo.packageName,
							((ResolveInfo) this.resolveInfos.get(8)).activityInfo.name);
					this.notifyChanged();
				}catch(Exception e){
				}
				EventLogger.logEvent("Sidebar", "Favorite9 + Fav");
			}
		}
	}

}
