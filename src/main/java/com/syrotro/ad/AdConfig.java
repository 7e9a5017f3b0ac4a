/*
 * Static helpers around the com.duapps.ad SDK. init builds a JSON position configuration and
 * passes it to com.duapps.ad.base.a_2.a. requestAd and preload each create a fresh com.duapps.ad.e
 * per call and keep no reference to it, so calls share no state.
 */
package com.syrotro.ad;

import android.content.Context;

import com.duapps.ad.c_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {
    public static final String TAG = AdConfig.class.getCanonicalName();
    /**
     * Produces {"native":[{"pid":10555,"fbids":[…]}],"list":[{"pid":10556,"fbids":…}]}; if a put
     * throws, the stack trace is printed and whatever was built so far is serialized instead.
     */
    private static String buildRequestJson() {
        JSONObject requestJson = new JSONObject();
        JSONArray nativeList = new JSONArray();
        try {
            JSONObject positionJson = new JSONObject();
            positionJson.put("pid", 10555);

             JSONArray fbids = new JSONArray();
             fbids.put("xxxxxxxxxx");
             positionJson.put("fbids", fbids);

            nativeList.put(positionJson);
            requestJson.put("native", nativeList);
            
            JSONArray list = new JSONArray();
            JSONObject obj = new JSONObject();
            // 10556 is the same position id that AdManager passes to its loader.
            obj.put("pid", 10556);
            // Here fbids is put as a single string, whereas the native entry above wraps it in a
            // JSONArray.
            obj.put("fbids", "xxxxxxxxxx");
            
            list.put(obj);
            requestJson.put("list", list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestJson.toString();
    }
    
    // 初始化广告位配置
    public static void init(Context context) {
        String req = buildRequestJson();
        com.duapps.ad.base.a_2.a(context, req);
    }
    
    public static void requestAd(Context context, c_2 config) {
        // The calls run in this order, a(config) then b(), on a new instance each time.
        com.duapps.ad.e loader = new com.duapps.ad.e(context);
        loader.a(config);
        loader.b();
    }
    
    public static void preload(Context context) {
        com.duapps.ad.e loader = new com.duapps.ad.e(context);
        loader.a();
    }
}
