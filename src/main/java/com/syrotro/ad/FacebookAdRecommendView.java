/*
 * Fills the child views of this FrameLayout from a Facebook NativeAd. onFinishInflate looks up the
 * child views by id, so both bind methods must only be called after inflation has finished. bindAd
 * and bindAdCompact store the ad, copy its content into the text and image views when it passes
 * the ad.c() check, and swap in a fresh AdChoicesView next to the sponsored label. bindAd also
 * sets the cover height from the screen width. Both methods make the container visible at the end.
 */
package com.syrotro.ad;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c.a.aj;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.syrotro.launcher.R;

public class FacebookAdRecommendView extends FrameLayout {

    private ImageView coverImage;
    private TextView titleText;
    private ImageView iconImage;
    private TextView summaryText;
    private TextView callToActionSmall;
    private TextView callToActionText;
    private LinearLayout container;
    private NativeAd ad;
    private TextView sponsoredText;
    private AdChoicesView adChoicesView;
    private Rect bounds = new Rect();

    public FacebookAdRecommendView(Context context) {
        super(context);
    }

    public FacebookAdRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookAdRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FacebookAdRecommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The cast needs the container's params to be FrameLayout.LayoutParams or a subclass, or it
     * throws ClassCastException. Before inflation the container is null and nothing changes.
     */
    public final void resetMargins(){
        if(container != null) {
            LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0 ;
        }
    }

    /**
     * The ad is stored even when it is null or fails the check. In that case the views keep
     * whatever the previous bind put in them.
     */
    public final void bindAd(NativeAd nativeAd) {
        this.ad = nativeAd;

        if (ad != null && ad.c()) {
            ViewGroup.LayoutParams imageParams = coverImage.getLayoutParams();
            // The cover height is half the display width, so a 1080 px wide screen gives a 540 px
            // tall cover.
            imageParams.height = getContext().getResources().getDisplayMetrics().widthPixels / 2 ;

            titleText.setText(ad.f());
            summaryText.setText(ad.g());
            callToActionText.setText(ad.h());
            // Both call-to-action labels get the same text, so showSmallCallToAction can swap them
            // without binding again.
            callToActionSmall.setText(ad.h());
            aj.a(getContext()).a(ad.d().a()).a(R.mipmap.ic_launcher_application).a(iconImage);
            aj.a(getContext()).a(ad.e().a()).a(coverImage);
            ad.a(this);
            // A view bound again drops the AdChoices view of its earlier ad.
            if (adChoicesView != null && adChoicesView.getParent() != null)
                ((ViewGroup) adChoicesView.getParent()).removeView(adChoicesView);
            // Each bind creates a new AdChoicesView for the current ad, after the old one has been
            // detached.
            adChoicesView = new AdChoicesView(getContext(), ad);

            //place the AdChoices view beside the sponsored label
            if(sponsoredText!=null)
                ((ViewGroup)sponsoredText.getParent()).addView(adChoicesView);
        }

        // This runs even when the ad was null or skipped, which shows the container with its
        // earlier content.
        container.setVisibility(VISIBLE);
    }

    public final void showSmallCallToAction(){
        callToActionText.setVisibility(GONE);
        callToActionSmall.setVisibility(VISIBLE);
    }

    /**
     * Same steps as bindAd except that the cover height is left as the layout set it.
     */
    public final void bindAdCompact(NativeAd nativeAd) {
        this.ad = nativeAd;

        if (ad != null && ad.c()) {
            titleText.setText(ad.f());
            summaryText.setText(ad.g());
            callToActionText.setText(ad.h());
            callToActionSmall.setText(ad.h());
            aj.a(getContext()).a(ad.d().a()).a(R.mipmap.ic_launcher_application).a(iconImage);
            aj.a(getContext()).a(ad.e().a()).a(coverImage);
            ad.a(this);
            // A view bound again drops the AdChoices view of its earlier ad.
            if (adChoicesView != null && adChoicesView.getParent() != null)
                ((ViewGroup) adChoicesView.getParent()).removeView(adChoicesView);
            adChoicesView = new AdChoicesView(getContext(), ad);

            //place the AdChoices view beside the sponsored label
            if(sponsoredText!=null)
                ((ViewGroup)sponsoredText.getParent()).addView(adChoicesView);
        }

        container.setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Ids missing from the inflated layout leave their field null. Only sponsoredText is
        // null-checked by the bind methods.
        container = (LinearLayout) findViewById(R.id.fb_recommend_container);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        iconImage = (ImageView) findViewById(R.id.fb_detail_icon);
        titleText = (TextView) findViewById(R.id.fb_ad_title);
        summaryText = (TextView) findViewById(R.id.fb_ad_summary_textview);
        callToActionText = (TextView) findViewById(R.id.fb_ad_action_call);
        callToActionSmall =(TextView) findViewById(R.id.fb_ad_action_call_small);
        sponsoredText = (TextView) findViewById(R.id.cover_ad_sponsored);
    }

    /**
     * Delegates straight to FrameLayout, so touch handling is unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
