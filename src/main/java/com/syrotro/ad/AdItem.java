/*
 * An ad list entry that is also a Picasso target, so a finished image load stores the bitmap into
 * the inherited icon field; the failure and prepare callbacks leave the entry unchanged.
 */
package com.syrotro.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.syrotro.launcher.AdItemBase;

public class AdItem extends AdItemBase implements Target {
    
    public static final String CLASS_NAME = AdItem.class.getName();
    
    public com.facebook.ads.l facebookAd;
    public com.duapps.ad.entity.a.a_2 duAd;
    
    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        icon = bitmap;
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
    
    
}
