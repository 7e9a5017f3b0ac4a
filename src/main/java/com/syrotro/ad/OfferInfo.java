/*
 * Data holder for one offer, filled by MobiOfferService.loadOffers and read by the header pager
 * and its click listener. equals treats two offers as the same when their platform matches and
 * either appName or packageName is non-null on this side and equal on the other.
 */
package com.syrotro.ad;

public final class OfferInfo {
    public int priority ;
    public String category;
    public String description;
    public String appName;
    public String packageName;
    public String iconUrl;
    public String trackLink;
    public String extraLink;
    public int platform;
    public String extra;
    public int offerId;
    public boolean selected;
    public String clickId;
    public com.facebook.ads.l facebookAd;
    public com.duapps.ad.entity.a.a_2 duAd;

    public OfferInfo() {
        priority = 0;
        offerId = -1;
        platform = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof OfferInfo) {
            if (appName != null && appName.equals(((OfferInfo) obj).appName)
                    && platform == ((OfferInfo) obj).platform) {
                return true;
            } else if (packageName != null && packageName.equals(((OfferInfo) obj).packageName)
                    && platform == ((OfferInfo) obj).platform) {
                return true;
            }
        }
        return false;
    }

}
