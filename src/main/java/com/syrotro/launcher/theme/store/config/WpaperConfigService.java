/*
 * Fetches a wallpaper configuration text and, when NetworkHelper.getConfigVersion reports a
 * version above the one the caller stored, hands the text to NetworkHelper.saveConfig. It then
 * downloads every listed thumbnail through downloadWallpaper and finally stores the new version in
 * default preferences. requestWallpapers reads the stored version and starts this IntentService
 * with it as an extra. Unlike the theme services, there is no check for a missing local file, so
 * only a newer server version causes an update.
 */
package com.syrotro.launcher.theme.store.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.widget.Toast;

import com.syrotro.launcher.R;
import com.syrotro.launcher.theme.store.helper.NetworkHelper;
import com.syrotro.launcher.util.HttpUtil;
import com.syrotro.launcher.util.IoUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class WpaperConfigService extends IntentService
{
    /**
     * ThemeConfigService uses the same action string; the explicit class in each intent decides
     * which service receives it.
     */
    private static final String ACTION_GET_THEME_CONFIG = "com.syrotro.launcher.ACTION_GET_THEME_CONFIG";
    /**
     * Used both as the intent extra name and as the default-preferences key for the last fully
     * processed version.
     */
    private static final String EXTRA_WPAPER_VERSION    = "extra_wallpaper_version";

    public WpaperConfigService()
    {
        super( "WpaperConfigService" );
    }

    @Override
    protected void onHandleIntent( Intent intent )
    {
        if ( intent == null )
            return;

        final String action = intent.getAction();
        if ( ACTION_GET_THEME_CONFIG.equals( action ) )
        {
            try
            {
                final int local_wpaper_version = intent.getIntExtra( EXTRA_WPAPER_VERSION, 0 );
                String wpaperConfig = HttpUtil.getContent( "http://203.0.113.10/play/wallpaper/wallpaper_config.txt", new Bundle() );

                // An empty or null response ends the run before any parsing or saving.
                if ( wpaperConfig == null || wpaperConfig.length() == 0 )
                {
                    return;
                }

                final int latest_wpaper_version = NetworkHelper.getConfigVersion( wpaperConfig );
                // Example: stored 7 and server 7 does nothing, even if the local config is gone;
                // stored 7 and server 8 saves and downloads.
                if ( local_wpaper_version < latest_wpaper_version )
                {
                    // The version is committed only after the config is saved and the thumbnails
                    // fetched, so an exception before that is tried again on the next request.
                    NetworkHelper.saveConfig( this, wpaperConfig );

                    // 下载新壁纸预览图标
                    JSONObject json = new JSONObject( wpaperConfig );
                    JSONArray wpapers = json.getJSONArray( "wallpaper" );
                    for ( int i = 0; i < wpapers.length(); i++ )
                    {
                        // getString throws when an entry lacks the thumbnail key, which ends the
                        // loop and skips storing the version, so the next request retries the
                        // whole list.
                        JSONObject item = (JSONObject) wpapers.get( i );
                        String thumbUri = item.getString( "wallpaperthumburi" );
                        downloadWallpaper( this, Uri.parse( thumbUri ) );
                    }

                    // 存入版本信息
                    PreferenceManager.getDefaultSharedPreferences( this ).edit().putInt( EXTRA_WPAPER_VERSION, latest_wpaper_version ).commit();
                }
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载壁纸预览图标
     *
     * @param thumbUri    预览图的uri
     */
    public static Bitmap downloadWallpaper( Context context, Uri thumbUri )
    {
        HttpURLConnection conn = null;
        InputStream is = null;
        Bitmap bitmap = null;

        // Only plain "http" URIs are fetched; any other scheme returns null without touching the
        // network.
        if ( !thumbUri.getScheme().equals( "http" ) )
            return null;

        String path = thumbUri.getPath();
        int idx = path.lastIndexOf( "." );
        // The file name is the last path segment without its extension: for "/walls/sunset.jpg" it
        // gives "sunset", and the image is then saved as "sunset.png".
        String fileName = path.substring( path.lastIndexOf( "/" ) + 1, idx );

        try
        {
            Pair res = NetworkHelper.openStream( context, thumbUri );

            is = (InputStream) res.first;
            conn = (HttpURLConnection) res.second;

            // decode
            bitmap = BitmapFactory.decodeStream( is );

            //save as png
            NetworkHelper.saveBitmap( bitmap, fileName + ".png" );
        }
        catch ( Exception e )
        {
            // Any failure while opening, decoding or saving shows a short network-unavailable
            // toast. The bitmap decoded before the failure, if any, is still returned.
            Toast.makeText( context, R.string.network_unavailable, Toast.LENGTH_SHORT ).show();
            e.printStackTrace();
        }
        finally
        {
            // The input stream is closed before the connection is disconnected, whether or not the
            // download succeeded.
            IoUtil.closeQuietly( is );

            if ( conn != null )
            {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 发送请求，获取最新的壁纸
     *
     * @param context
     */
    public static void requestWallpapers( Context context )
    {
        // Read in the caller's process and sent as an extra, so the worker compares against this
        // value and writes the key only after a full update.
        int local_wpaper_version = PreferenceManager.getDefaultSharedPreferences( context ).getInt( EXTRA_WPAPER_VERSION, 0 );
        Intent intent = new Intent( context, WpaperConfigService.class );
        intent.setAction( ACTION_GET_THEME_CONFIG );
        intent.putExtra( EXTRA_WPAPER_VERSION, local_wpaper_version );
        context.startService( intent );
    }
}
