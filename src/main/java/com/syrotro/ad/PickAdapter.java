/*
 * List adapter that shows activity.items as OfferInfo rows and wires each row to its ad source.
 * getView reuses row views through a ViewHolder tag and binds icon, name and description. It then
 * chooses the wiring by platform: 3 and 4 register the view with facebookAd, 5 with duAd, and any
 * other platform gets an ItemClickListener. The adapter reads the activity's items and inflater
 * directly.
 */
package com.syrotro.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syrotro.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PickAdapter extends BaseAdapter {
    final AdAppRecommendActivity activity;
    private HashMap viewHolders;
    private OfferInfo currentItem;
    
    public PickAdapter(AdAppRecommendActivity activity, Context context) {
        super();
        this.viewHolders = new HashMap();
        this.activity = activity;
        // The inflater is stored on the activity, and getView reads it from there, so this
        // constructor must run before any row is built.
        activity.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public final int getCount() {
        // Count and rows come straight from activity.items, so changes to that list need
        // notifyDataSetChanged for the list view to stay in step.
        return this.activity.items.size();
    }
    
    public final Object getItem(int position) {
        return this.activity.items.get(position);
    }
    
    public final long getItemId(int position) {
        return position;
    }
    
    public final View getView(int position, View convertView,
            ViewGroup parent) {
    	// currentItem is a field, but it is reassigned at the start of every getView call and used
    	// only within it.
    	this.currentItem = (OfferInfo) activity.items.get(position);
    	View v = convertView;
    	ViewHolder holder;
    	// Only a fresh view is inflated and tagged; a recycled convertView already carries its
    	// ViewHolder.
    	if (convertView == null) {
    		v = activity.inflater.inflate(
                    R.layout.pick_listview_row, parent,
                    false);

            holder = new ViewHolder(this);
            holder.item = currentItem;
            holder.title = (TextView) v.findViewById(R.id.titleId);
            holder.summary = (TextView) v.findViewById(R.id.summaryId);
            holder.icon = (ImageView) v.findViewById(R.id.iconId);
            v.setTag(holder);
    	}
    	holder = (ViewHolder)v.getTag();
        // The item is rebound on every call because a recycled holder still points at the row it
        // showed before; ItemClickListener reads this field on click.
        holder.item = currentItem;
        // A row without an icon URL is cleared: Picasso loads nothing into it.
        if (holder.icon != null) {
            Picasso.with(activity.getApplicationContext()).load(TextUtils.isEmpty(currentItem.iconUrl) ? null : currentItem.iconUrl).noFade()
                    .into(holder.icon);
        }
        holder.title.setText(currentItem.appName);
        holder.summary.setText(currentItem.description);
        // For platforms 3 and 4 the calls run as j(), then a(v, list) with the row as the only
        // view in the list, then a(listener).
        if (currentItem.platform == 3 || currentItem.platform == 4) {
            com.facebook.ads.l facebookAd = currentItem.facebookAd;
            // A null ad leaves the row with no ad wiring and no click listener set by this call.
            if (facebookAd != null) {
                facebookAd.j();
                List elem = new ArrayList();
                elem.add(v);
                facebookAd.a(v, elem);
                facebookAd.a(new FacebookItemListener(this));
            }
        }
        else if (currentItem.platform == 5) {
            com.duapps.ad.entity.a.a_2 duAd = currentItem.duAd;
            if (duAd != null) {
                duAd.a();
                List elem2 = new ArrayList();
                elem2.add(v);
                duAd.a(v, elem2);
                duAd.a(new DuItemListener(this));
            }
        }
        else {
            // A new listener is created on each bind; it finds the item through the view tag, so
            // it needs no position.
            v.setOnClickListener(new ItemClickListener(this));
        }
        return v;
    }
}
