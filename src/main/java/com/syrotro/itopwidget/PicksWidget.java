package com.syrotro.itopwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.syrotro.ad.OfferInfo;
import com.syrotro.launcher.CustomWidgetView;
import com.syrotro.launcher.R;
import com.syrotro.launcher.theme.store.config.AppPicksConfigService;
import com.syrotro.launcher.util.BitmapUtils;
import com.syrotro.launcher.util.StorageUtil;
import com.syrotro.launcher.widget.RecyclingImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public final class PicksWidget extends CustomWidgetView {

    /**
     * Shared by all instances, and replaced by the load task, the screen receiver and each
     * constructor call.
     */
    static ArrayList pickItems;
    public static final View.OnTouchListener touchListener = new PicksTouchListener();
    private RecyclingImageView image1;
    private RecyclingImageView image2;
    private RecyclingImageView image3;
    private RecyclingImageView image4;
    private ImageView downButton;
    /**
     * Registered on attach for the screen on, screen off and picks update actions, and
     * unregistered on detach.
     */
    BroadcastReceiver receiver = new PicksScreenReceiver(this);
    int unusedCounter = 0;
    private Animation fadeAnimation;
    /**
     * The 1-based start index of the previous shuffle, used to avoid starting at the same item
     * twice in a row.
     */
    private int lastPicked = 0;
    private int currentPick = 0;
    Handler handler = new Handler();
    Runnable rotateTask = new PicksRotateTask(this);
    Runnable reloadTask = new PicksRefreshTask(this);
    /**
     * Counts wakes and focus gains since the last shuffle; -1 means a shuffle is due at once, as
     * on first display.
     */
    int cycleCount = -1;
    Context context;

    public PicksWidget(final Context context) {
        super(context);
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.picks_widget, this);
        // Each new widget resets the shared list before the load below refills it.
        PicksWidget.pickItems = new ArrayList();
        this.image1 = ((RecyclingImageView) this.findViewById(R.id.img_1));
        this.image2 = ((RecyclingImageView) this.findViewById(R.id.img_2));
        this.image3 = ((RecyclingImageView) this.findViewById(R.id.img_3));
        this.image4 = ((RecyclingImageView) this.findViewById(R.id.img_4));
        this.downButton = (ImageView) this.findViewById(R.id.img_down_onclick_5);
        this.image1.setOnTouchListener(PicksWidget.touchListener);
        this.image2.setOnTouchListener(PicksWidget.touchListener);
        this.image3.setOnTouchListener(PicksWidget.touchListener);
        this.image4.setOnTouchListener(PicksWidget.touchListener);
        this.downButton.setOnClickListener(new PicksDownClickListener(this));
        this.fadeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.picks_anim);
        // Runs on the constructing thread rather than being posted to the handler.
        new PicksLoadTask(this).run();
    }

    private void loadImageInto(final RecyclingImageView recyclingImageView, final OfferInfo picksItem) {
		// Cancelling the task stored in the tag stops an older, slower load from overwriting the
		// newer icon.
		if(recyclingImageView.getTag() != null && recyclingImageView.getTag() instanceof PicksImageLoadTask) {
			((PicksImageLoadTask)recyclingImageView.getTag()).cancel(true);
		}
        PicksImageLoadTask task = new PicksImageLoadTask(this, recyclingImageView, picksItem);
		recyclingImageView.setTag(task);
		task.execute();
    }

    private static Bitmap loadCachedBitmap(final String path) {
        final Bitmap bitmap = BitmapUtils.decodeBitmap(path);
        if (bitmap == null) {
            // The cached file could not be decoded, so drop it
            try {
                // The null bitmap is returned whether or not the delete succeeds.
                new File(path).delete();
                return bitmap;
            } catch (Exception ex) {
                return bitmap;
            }
        }
        return bitmap;
    }

    private static Bitmap loadLocalBitmap(final OfferInfo picksItem) {
        Bitmap cachedBitmap = null;
        try {
            // Here category serves as the cached icon's file path; an out of memory error during
            // decoding yields null after requesting a garbage collection.
            cachedBitmap = loadCachedBitmap(picksItem.category);
            if (cachedBitmap == null) {
                StorageUtil.deleteFile(picksItem.category);
            }
        } catch (OutOfMemoryError out) {
            System.gc();
        }
        return cachedBitmap;
    }

    // Uses the locally cached icon if present, otherwise fetches it from the remote url
    static Bitmap fetchPickBitmap(final OfferInfo picksItem) {
        Bitmap downloadIcon = null;
        try {
            // A cached file is used first. The icon is downloaded only when no cached file exists
            // and an icon url is set, and any error returns null.
            if (StorageUtil.fileExists(picksItem.category)) {
                downloadIcon = loadLocalBitmap(picksItem);
            } else if (picksItem.iconUrl != null) {
                downloadIcon = AppPicksConfigService.downloadIcon(picksItem.iconUrl, picksItem.packageName, picksItem.selected);
            }
        } catch (OutOfMemoryError out) {
            System.gc();
        } catch (Exception ex) {
        }
        return downloadIcon;
    }

    // Reshuffles the four shown picks only on the first run or once the counter has passed 20
    final boolean showNextPicks() {
        // With the counter at 0 to 20 nothing changes, and false tells the rotate task to stop
        // posting itself. A counter of -1, or 21 and above, proceeds and resets it to 0.
        if (this.cycleCount >= 0 && this.cycleCount <= 20) {
            return false;
        }
        this.cycleCount = 0;
        this.image1.setColorFilter(null);
        this.image2.setColorFilter(null);
        this.image3.setColorFilter(null);
        this.image4.setColorFilter(null);
        // Picks a random 1-based start in 1..size, or 1 when the list is empty; for example, with
        // 6 items nextInt(6)+1 gives 1 to 6.
        int nextInt = new Random().nextInt((PicksWidget.pickItems.size() > 0) ? PicksWidget.pickItems.size() : 1) + 1;
        // A start equal to the last one steps back by one, wrapping from 1 to size. For example,
        // last 3 and drawn 3 gives 2, and last 1 and drawn 1 with 6 items gives 6.
        if (nextInt == this.lastPicked) {
            if (nextInt == 1) {
                nextInt = PicksWidget.pickItems.size();
            }
            else {
                --nextInt;
            }
        }
        this.lastPicked = nextInt;
        this.currentPick = nextInt;
        // Fills slots 1 to 4 with consecutive items from the start, wrapping past the end. For
        // example, a start of 5 with 6 items shows items 5, 6, 1, 2, and with fewer than four
        // items the items repeat.
        for (int i = 1; i <= 4; ++i) {
            if (this.currentPick == PicksWidget.pickItems.size() + 1) {
                this.currentPick = 1;
            }
            try {
                final OfferInfo picksItem = (OfferInfo)PicksWidget.pickItems.get(this.currentPick - 1);
                if (i == 1) {
                    this.loadImageInto(this.image1, picksItem);
                }
                else if (i == 2) {
                    this.loadImageInto(this.image2, picksItem);
                }
                else if (i == 3) {
                    this.loadImageInto(this.image3, picksItem);
                }
                else if (i == 4) {
                    this.loadImageInto(this.image4, picksItem);
                }
            }
            catch (IndexOutOfBoundsException ex) {}
            ++this.currentPick;
        }
        this.image1.startAnimation(this.fadeAnimation);
        this.image2.startAnimation(this.fadeAnimation);
        this.image3.startAnimation(this.fadeAnimation);
        this.image4.startAnimation(this.fadeAnimation);
        return true;
    }

    protected final void onAttachedToWindow() {
        // Posting on attach shows picks right away, because the counter is -1 at first and is
        // reset to -1 on detach.
        if (this.handler != null && this.rotateTask != null) {
            this.handler.post(this.rotateTask);
        }
        final IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        final IntentFilter intentFilter2 = new IntentFilter("android.intent.action.SCREEN_ON");
        // The same receiver is registered three times, once per action, and the single unregister
        // on detach removes all three.
        this.context.registerReceiver(this.receiver, intentFilter2);
        this.context.registerReceiver(this.receiver, intentFilter);
        this.context.registerReceiver(this.receiver, new IntentFilter("com.syrotro.launcher.ACTION_UPDATE_APP_PICKS"));
        super.onAttachedToWindow();
    }

    protected final void onDetachedFromWindow() {
        if (this.handler != null) {
            if (this.rotateTask != null) {
                this.handler.removeCallbacks(this.rotateTask);
            }
            if (this.reloadTask != null) {
                this.handler.removeCallbacks(this.reloadTask);
            }
        }
        this.context.unregisterReceiver(this.receiver);
        this.cycleCount = -1;
        super.onDetachedFromWindow();
    }

    public final void onWindowFocusChanged(final boolean hasWindowFocus) {
        if (hasWindowFocus) {
            if (this.handler != null && this.rotateTask != null) {
                // A focus gain counts toward the 20-cycle threshold and then runs the rotate task;
                // losing focus only cancels queued runs.
                ++this.cycleCount;
                this.handler.post(this.rotateTask);
            }
            return;
        }
        if (this.handler != null && this.rotateTask != null) {
            this.handler.removeCallbacks(this.rotateTask);
        }
    }
}
