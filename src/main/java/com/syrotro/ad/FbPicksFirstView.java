/*
 * Header view that shows offers as swipeable pages in a ViewPager, with a row of dot indicators
 * beneath. The five-argument constructor inflates the layout, then runs buildItems, addIndicators
 * and setupPager in that order, because the indicators count the built rows and the pager adapter
 * wraps them. setOffers repeats the same three steps for a new list and then resizes the view.
 * Image size, and so the view height, comes from the screen width or height times a fraction
 * chosen by the tablet flags.
 */
package com.syrotro.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syrotro.launcher.DisplayUtil;
import com.syrotro.launcher.R;
import com.syrotro.slidingmenu.ViewPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class FbPicksFirstView extends LinearLayout {
    
    /**
     * Page to select when the pager is set up; swipes change only the pager, which is why
     * getCurrentPage reads the pager instead of this field.
     */
    private int        currentPage;
    private int        cardHeight;
    private int        parentWidth;
    private int        maxHeight;
    /**
     * Image height in pixels from the last built row, added to a fixed 101 dp to size the whole
     * view.
     */
    private int itemHeight;
    
    /**
     * Elements are cast to OfferInfo in buildItems.
     */
    private ArrayList  offers;
    private HashMap    cache;
    
    private LayoutInflater inflater;
    /**
     * Package-visible so PickClickListener can use it; it casts it to Activity, so it must be an
     * Activity context.
     */
    Context            context;
    /**
     * Package-visible so PagePickListener can recolour the dots on page changes.
     */
    LinearLayout       indicatorPanel;
    private ViewPager pager;
    /**
     * One inflated row per offer, in offer order; the same list is cleared and refilled on each
     * rebuild and is the list the pager adapter wraps.
     */
    private ArrayList rowViews;
    
    /**
     * Layout-inflation constructor: sets only the context and page and inflates nothing, unlike
     * the constructor below.
     */
    public FbPicksFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentPage = 0;
        this.context = context;
    }
    
    public FbPicksFirstView(Context context,ArrayList offers,int currentPage,int parentWidth,int maxHeight){
        super(context);
        this.context = context;
        this.currentPage = currentPage;
        this.offers = offers;
        this.parentWidth =parentWidth;
        this.maxHeight =maxHeight;
        this.cardHeight = 100;
        this.cache = new HashMap();
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // With attachToRoot true, inflate returns this view itself, so the lookups and layout
        // params below act on this view.
        View view = inflater.inflate(R.layout.pick_listview_row_first, this, true);
        pager = (ViewPager) view.findViewById(R.id.viewpage);
        indicatorPanel = (LinearLayout) view.findViewById(R.id.indicator_panel);
        buildItems();
        addIndicators();
        setupPager();
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // Height is a fixed 101 dp plus the image height found in buildItems, so buildItems must
        // run first; AbsListView params are used because the view sits in a list header.
        lp.height = DisplayUtil.dpToPx(101.0f, context.getResources().getDisplayMetrics()) + itemHeight;
        view.setLayoutParams(lp);
    }
    
    
    private void buildItems() {
        if (rowViews == null) {
            rowViews = new ArrayList();
        } else {
            rowViews.clear();
        }
        boolean isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        boolean isLargeTablet = context.getResources().getBoolean(R.bool.is_large_tablet);
        float ratio =0.0f;
        // Tablets use the smaller width fraction, so images take a smaller share of the screen.
        if(isTablet || isLargeTablet){
            ratio = 0.28125f;
        }else{
            ratio = 0.375f;
        }
        for (OfferInfo offerInfo : (ArrayList<OfferInfo>)offers) {
            View row = inflater.inflate(R.layout.pick_listview_row_item, null);
            ImageView ivPickFirstImg = (ImageView) row.findViewById(R.id.pick_first_img);
            // An empty icon URL is passed as null. The drawable read right after may not be set
            // yet, so a missing drawable falls back to the launcher icon, whose intrinsic size
            // gives the aspect ratio.
            Picasso.with(context).load(TextUtils.isEmpty(offerInfo.iconUrl) ? null : offerInfo.iconUrl).noFade().into(ivPickFirstImg);
            Drawable drawable =  ivPickFirstImg.getDrawable();
            if (drawable== null){
                drawable =getResources().getDrawable(R.mipmap.ic_launcher_application);
            }
            int originWidth = drawable.getIntrinsicWidth();
            int originHeight=  drawable.getIntrinsicHeight();
            LayoutParams lp = (LayoutParams) ivPickFirstImg.getLayoutParams();
            // The width is based on the shorter screen side. Example: parentWidth 1080, maxHeight
            // 1920, no margins, phone ratio 0.375 gives width 405; for a 100x50 drawable, height =
            // 405*50/100 = 202 with integer division.
            if(parentWidth <= maxHeight){
                final int Width = (int) ((parentWidth-lp.leftMargin - lp.rightMargin)*ratio);
                final int Height = Width*originHeight/originWidth;
                lp.width = Width;
                lp.height = Height;
                this.itemHeight = Height;
                ivPickFirstImg.setLayoutParams(lp);
            }else{
                // Wider-than-tall case: the width is taken from maxHeight minus the vertical
                // margins.
                final int Width = (int) ((maxHeight-lp.topMargin - lp.bottomMargin)*ratio);
                final int Height = Width*originHeight/originWidth;
                lp.width = Width;
                lp.height = Height;
                this.itemHeight = Height;
                ivPickFirstImg.setLayoutParams(lp);
            }
            TextView titleId= (TextView) row.findViewById(R.id.titleId);
            TextView summaryId= (TextView) row.findViewById(R.id.summaryId);
            titleId.setText(offerInfo.appName);
            summaryId.setText(offerInfo.description);
            // The tag carries the offer so that PickClickListener can read it back on click.
            row.setTag(offerInfo);
            
            
            com.facebook.ads.l fad = offerInfo.facebookAd;
            if (fad != null) {
                fad.j();
                fad.a(row);
            }
            row.setOnClickListener(new PickClickListener(this,row));
            rowViews.add(row);
        }
           
    }
    
    private void addIndicators() {
        // Old dots are removed first so a rebuild does not stack a second set; one dot is made per
        // row, and the dot at currentPage is marked.
        indicatorPanel.removeAllViews();
        for (int i = 0; i < rowViews.size(); i++) {
            ImageView iv = new ImageView(context) ;
            LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = this.getResources().getDimensionPixelSize(R.dimen.apps_customize_page_indicator_margin);
            lp.leftMargin =  this.getResources().getDimensionPixelSize(R.dimen.apps_customize_page_indicator_margin);
            indicatorPanel.addView(iv, lp);
            if(i==currentPage){
                iv.setImageResource(R.drawable.ic_pageindicator_userguide_current);
            }else{
                iv.setImageResource(R.drawable.ic_pageindicator_userguide_default);
            }
        }
    }
    
    private void setupPager(){
        // The adapter wraps rowViews, so the rows must already be built.
        pager.setAdapter(new ViewPagerAdapter(rowViews));
        pager.setCurrentItem(currentPage);
        // If the field is absent or cannot be set, the exception is swallowed and the pager keeps
        // its own scroller and speed.
        try {
            // swap in a scroller with a fixed, slower scroll duration
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(pager, new SlowPickScroller(this,pager.getContext()));
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
        pager.setOnPageChangeListener(new PagePickListener(this));
    }
    
    
    /**
     * Reads the pager's live item, so swipes are counted; AdAppPicksReceiver adds one to it to
     * move to the next page.
     */
    public final int getCurrentPage() {
        return pager.getCurrentItem();
    }
    
    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        // Smooth scroll through SlowPickScroller, so the move lasts 1000 ms; PagePickListener then
        // updates the dots.
        pager.setCurrentItem(this.currentPage,true);
    }
    
    public final void setOffers(ArrayList offers) {
        // Keeps the caller's list itself; AdAppPicksReceiver passes its topItems, so later changes
        // to that list are seen through this field.
        this.offers = offers;
        buildItems();
        addIndicators();
        setupPager();
        if (pager != null) {
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            // Same height formula as the constructor, using the itemHeight from the new rows.
            lp.height = DisplayUtil.dpToPx(101.0f, context.getResources().getDisplayMetrics()) + itemHeight;
            this.setLayoutParams(lp);
        }
    }
}
