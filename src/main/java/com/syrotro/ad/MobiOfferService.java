/*
 * Fetches an offer list from a server on the IntentService worker thread. It stores a reshaped
 * copy, with a save time, in multi-process shared preferences, then broadcasts
 * MOBI_OFFER_UPDATE_ACTION so AdAppPicksReceiver reloads it. Callers start a fetch with
 * startOfferService and can call isOfferCacheStale first, so that a fetch runs only when the cache
 * is missing or older than 30 minutes. loadOffers reads the cache back as OfferInfo objects;
 * reportClick sends a separate request for one clicked offer.
 */
package com.syrotro.ad;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.syrotro.net.HttpRequests;
import com.syrotro.launcher.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobiOfferService extends IntentService {
    
    /**
     * Also passed to IntentService as the worker thread's name.
     */
    public static final String serviceName = MobiOfferService.class.getName();
    private static final String SAHRE_PERENCE_NAME ="mobi_offer_shareperence_name";
    private static final String KEY_JSON ="mobi_json_key";
    private static final String KEY_SAVE_TIME ="save_time";
    private static final String SERVER_URL="http://203.0.113.10:8002/personal_ads/get_offer.php";
    private static final String ACTION_UPDATE_APPS = "com.syrotro.launcher.MOBI_OFFER_UPDATE_ACTION";
    private static final int OFFER_PLATFORM_MOTIVE=7;
    private static final int OFFER_PLATFORM_YEAHMOBI=6;
    

    public MobiOfferService() {
        super(serviceName);
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        // A failed request leaves this empty, so nothing is saved and the earlier cache stays.
        String response ="";
        Bundle extras = new Bundle();
        extras.putString("aid", AdUtils.getAndroidId(getApplicationContext()));
        extras.putString("application", "itop_launcher");
        try {
            response = HttpUtil.getContent(SERVER_URL, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(response)){
            try {
                saveOffers(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * With nothing saved, the "" default makes new JSONArray throw JSONException, so callers must
     * handle it, as AdAppPicksReceiver does. "offer id" was written as a string key; optInt
     * converts numeric strings, so "12" gives 12, while a non-numeric value gives 0.
     */
    public static ArrayList loadOffers(Context context) throws JSONException{
        SharedPreferences prefs = context.getSharedPreferences(SAHRE_PERENCE_NAME, Context.MODE_MULTI_PROCESS);
        String str = prefs.getString(KEY_JSON,"");
        JSONArray offerArray = new JSONArray(str);
        final ArrayList offers = new ArrayList();
        for (int i = 0; i < offerArray.length(); i++) {
            // Each element must be a JSON object, which saveOffers always writes.
            JSONObject offerObject = (JSONObject) offerArray.get(i);
            OfferInfo oinfo = new OfferInfo();
            String adPlatFormName = offerObject.optString("offer_platform");
            if (TextUtils.equals(adPlatFormName,"yeahmobi")){
                oinfo.platform = OFFER_PLATFORM_YEAHMOBI;
            }else if(TextUtils.equals(adPlatFormName,"motive")){
                oinfo.platform = OFFER_PLATFORM_MOTIVE;
            }else{
                oinfo.platform = 0;
            }
            oinfo.platform = OFFER_PLATFORM_YEAHMOBI;
            oinfo.appName = offerObject.optString("appname");
            oinfo.packageName = offerObject.optString("pkgname");
            oinfo.trackLink = offerObject.optString("tracklink");
            oinfo.description = offerObject.optString("app_description");
            oinfo.iconUrl = offerObject.optString("icon");
            oinfo.offerId = offerObject.optInt("offer id");
            offers.add(oinfo);
        }
        return offers;
    }
    
    /**
     * Sends the device id, the fixed application name and the offer id; an IOException is printed
     * and ignored. PickClickListener calls this on each header row click.
     */
    public static void reportClick(OfferInfo info,Context context){
        Bundle extras = new Bundle();
        extras.putString("aid", AdUtils.getAndroidId(context));
        extras.putString("application", "itop_launcher");
        extras.putString("offerid", String.valueOf(info.offerId));
        try {
            HttpRequests.request(context, "http://203.0.113.10:8002/personal_ads/click_state.php", extras,false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Flattens the server shape, an array of objects each keyed by offer id, into one array of
     * flat offers. The key is stored under "offer id" and "adplatformname" is renamed to
     * "offer_platform". Example: [{"12":{"appname":"A"}}] becomes [{"appname":"A",...,"offer
     * id":"12"}].
     */
    private void saveOffers(String str ) throws JSONException{
        String KEY_OPTION_1 ="option1";
        String KEY_OPTION_2 ="option2";
        
        JSONArray offerArray = new JSONArray(str);
        final JSONArray resultJsonArray = new JSONArray();
        for (int i = 0; i < offerArray.length(); i++) {
            final JSONObject targetObj = offerArray.optJSONObject(i);
            @SuppressWarnings("unchecked")
            final Iterator<String> itrKey = targetObj.keys();
            while (itrKey.hasNext()) {
                final String key = itrKey.next();// 当前offer ID
                final JSONObject offerJO = targetObj.optJSONObject(key);
                JSONObject offerObject = new JSONObject();
                offerObject.put("appname", offerJO.optString("appname"));
                offerObject.put("pkgname", offerJO.optString("pkgname"));
                offerObject.put("app_description",
                        offerJO.optString("app_description"));
                offerObject.put("icon", offerJO.optString("icon"));
                offerObject.put("tracklink", offerJO.optString("tracklink"));
                offerObject.put("offer_platform", offerJO.optString("adplatformname"));
                offerObject.put(KEY_OPTION_1, offerJO.optString(KEY_OPTION_1));
                offerObject.put(KEY_OPTION_2, offerJO.optString(KEY_OPTION_2));
                offerObject.put("offer id", key);
                resultJsonArray.put(offerObject);
            }
        }
        // Only a non-empty result replaces the cache and sends the broadcast, so an empty server
        // list keeps the earlier offers.
        if (resultJsonArray.length() > 0) {
            Context context = getApplicationContext();
            String json = resultJsonArray.toString();
            SharedPreferences prefs = context.getSharedPreferences(SAHRE_PERENCE_NAME, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(KEY_JSON, json);
            // commit writes both values synchronously before the broadcast goes out, so receivers
            // that call loadOffers see the new data.
            edit.putLong(KEY_SAVE_TIME,System.currentTimeMillis()).commit();
            sendBroadcast(new Intent(ACTION_UPDATE_APPS));
        }
    }
    public static void startOfferService(final Context context){
        Intent serviceIntent =new Intent(context,MobiOfferService.class);
        context.startService(serviceIntent);
    }
    
    /**
     * Stale when no JSON is saved or more than 30 minutes have passed. A missing save time reads
     * as -1, making the difference huge and the cache stale; data saved 10 minutes ago gives
     * false.
     */
    public static boolean isOfferCacheStale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SAHRE_PERENCE_NAME, Context.MODE_MULTI_PROCESS);
        long saveDate = prefs.getLong(KEY_SAVE_TIME, -1);
        boolean isDataExist = prefs.contains(KEY_JSON);
        boolean isSaveDateValid = (System.currentTimeMillis() - saveDate) <= DateUtils.MINUTE_IN_MILLIS * 30L;
        return !(isDataExist && isSaveDateValid);
    }
    
}
