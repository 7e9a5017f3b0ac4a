package com.syrotro.ad;

import android.graphics.Bitmap;

import com.b.a.ax;
import com.syrotro.launcher.AdItemBase;

public class AdItem extends AdItemBase implements ax {
    
    public static final String CLASS_NAME = AdItem.class.getName();
    
    public com.facebook.ads.l facebookAd;
    public com.duapps.ad.entity.a.a_2 duAd;
    
    @Override
    public final void a(Bitmap bitmap) {
        icon = bitmap;
        final String logMsg = CLASS_NAME;
    }

    @Override
    public final void a() {
        final String logMsg = CLASS_NAME;
    }
    
    
}
