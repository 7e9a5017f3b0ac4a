/*
 * Fetches a JSON picks configuration from a server in the background and compares its
 * config_version with the version the caller last stored. When the server version is newer, or no
 * local config file exists, it does one of two things: it only broadcasts that picks are new, or
 * it saves the JSON, downloads each pick's icon, stores the new version and broadcasts an update.
 * requestPicks is the entry point; it snapshots the stored version into the intent, so the service
 * compares against the value read at request time. A PICKS_NEW flag in a multi-process preference
 * file is raised before the save and lowered after it completes, and every change to it sends an
 * icon-change broadcast. readConfigFile and getIconPath let other code read what was saved.
 */
package com.syrotro.launcher.theme.store.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.syrotro.launcher.util.HttpUtil;
import com.syrotro.launcher.util.StorageUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用精选配置下载服务
 */
public class AppPicksConfigService extends IntentService
{
    /**
     * Only intents carrying this action are handled; any other action makes onHandleIntent do
     * nothing.
     */
    private static final String ACTION_GET_APP_PICKS_CONFIG     = "com.syrotro.launcher.ACTION_GET_APP_PICKS_CONFIG";
    private static final String EXTRA_PICKS_VERSION             = "extra_picks_version"; //精选json的版本号,只有比服务器的旧时才会更新
    private static final String EXTRA_PICKS_ONLY_IF_NEW_VERSION = "extra_picks_only_if_new_version"; // 当 picks 的版本更新的时候,不下载具体的精选,仅仅发广播提示

    /**
     * IntentService runs each queued intent one at a time on a single worker thread named by this
     * string, so two requests never run onHandleIntent concurrently.
     */
    public AppPicksConfigService()
    {
        super( "AppPicksConfigService" );
    }

    @Override
    protected void onHandleIntent( Intent intent )
    {
        if ( intent == null )
            return;
        final String action = intent.getAction();
        if ( ACTION_GET_APP_PICKS_CONFIG.equals( action ) )
        {
            try
            {
                // Defaults to 0 when the extra is absent, so any server version above 0 then
                // counts as newer.
                final int local_picks_version = intent.getIntExtra( EXTRA_PICKS_VERSION, 0 );
                final boolean onlyIfNewVersion = intent.getBooleanExtra( EXTRA_PICKS_ONLY_IF_NEW_VERSION, false );

                String picksConfig = HttpUtil.getContent( "http://picks.example/app_picks_config.txt", new Bundle() );

                // A parse failure or a missing config_version key throws into the outer catch,
                // which swallows it, so the run ends before any file, flag or stored version
                // changes.
                final JSONObject json = new JSONObject( picksConfig );
                final int server_picks_version = json.getInt( "config_version" );

                // A missing config file forces an update even when the versions match. The empty
                // file created here counts as existing on the next run, but the version is stored
                // only once the config and icons are saved, so a failed save is tried again.
                File configFile = new File( getConfigPath() );
                boolean configFileExisted = true;
                if ( !configFile.exists() )
                {
                    configFile.getParentFile().mkdirs();
                    configFile.createNewFile();
                    configFileExisted = false;
                }

                // Example: stored 3 and server 5 updates; stored 5 and server 5 with the file
                // present does nothing; stored 5 and server 5 with the file just created updates
                // anyway.
                if ( local_picks_version < server_picks_version || !configFileExisted )
                {
                    // 写入精选主题已存在的标志信息
                    setPicksNew( this, true );

                    if ( !onlyIfNewVersion )
                    {
                        // 服务器版本更新了,并且没有选择只在新版本时提示用户,才更新本地缓存文件和版本号
                        // 存入json配置
                        BufferedWriter writer = null;
                        try
                        {
                            // FileWriter truncates the file, so the whole server text replaces the
                            // old config; readConfigFile later returns only its first line.
                            writer = new BufferedWriter( new FileWriter( configFile ) );
                            writer.write( picksConfig );
                            writer.flush();
                        }
                        finally
                        {
                            writer.close();
                        }


                        // 下载精选各个apk的icon
                        JSONArray picks = json.getJSONArray( "picks" );
                        // optString yields an empty string for a missing key, and only an
                        // is_icon_changed of exactly 1 forces an existing icon to be fetched
                        // again. downloadIcon catches its own errors, so one failed icon neither
                        // stops the loop nor blocks storing the version.
                        for ( int i = 0; i < picks.length(); i++ )
                        {
                            JSONObject pick = picks.getJSONObject( i );
                            downloadIcon( pick.optString( "icon" ),
                                          pick.optString( "pkg_name" ),
                                          pick.optInt( "is_icon_changed" ) == 1 );
                        }

                        // 存入版本信息
                        PreferenceManager.getDefaultSharedPreferences( this ).edit().putInt( EXTRA_PICKS_VERSION, server_picks_version ).commit();

                        sendBroadcast( new Intent( "com.syrotro.launcher.ACTION_UPDATE_APP_PICKS" ) );
                        // The flag stays true if any step above threw, and in only-if-new mode
                        // nothing here lowers it. isPicksNew therefore reports true until a full
                        // update completes.
                        setPicksNew( this, false );
                    }
                    else
                    {
                        //发送只提示精选更新的广播
                        sendBroadcast( new Intent( "com.syrotro.launcher.ACTION_APP_PICKS_IS_NEW" ) );
                    }
                }
            }
            catch ( Exception e )
            {
            }
        }
    }

    /**
     * 下载精选各个apk的icon
     *
     * @param icon_url 网络的icon url
     * @param pkgName  主题包名
     */
    public static Bitmap downloadIcon( String icon_url, String pkgName, boolean forceUpdate )
    {
        // Returns null if the path leaves the icon directory, if a saved (non-empty) icon exists
        // and no update is forced, or if deleting it fails. Otherwise it returns the decoded bitmap, which is also
        // saved as PNG. Errors are printed and give null.
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        Bitmap bitmap = null;
        try
        {
            String icon_path = getIconPath( pkgName );
            File icon_file = new File( icon_path );
            // The package name is appended to the path unchecked, so a name with ".." could
            // resolve outside the icon directory; such a path gives null before any file is
            // created or deleted.
            if ( !isInIconDir( icon_file ) )
                return null;
            // The file is created empty before the download, so a failed download leaves an empty
            // file, which later calls, forced or not, download again.
            if ( !icon_file.exists() || icon_file.length() == 0 )
            {
                icon_file.getParentFile().mkdirs();
                icon_file.createNewFile();
            }
            else if ( forceUpdate && icon_file.delete() )
            {
                // 强制更新时重新下载已存在的icon
                icon_file.createNewFile();
            }
            else
                return null;

            URL url = new URL( icon_url );
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput( true );
            conn.connect();
            is = conn.getInputStream();
            // Opening the stream before decoding truncates the target, so if decoding yields null
            // the file stays empty and the next call downloads it again.
            os = new FileOutputStream( icon_file );
            bitmap = BitmapFactory.decodeStream( is );
            if ( bitmap != null )
                bitmap.compress( Bitmap.CompressFormat.PNG, 100, os );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            // Each close is wrapped separately so a failure closing the input still lets the
            // output close and the connection disconnect.
            try
            {
                if ( is != null )
                    is.close();
            }
            catch ( Exception e )
            {
            }
            try
            {
                if ( os != null )
                    os.close();
            }
            catch ( Exception e )
            {
            }

            if ( conn != null )
            {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 读取精选配置文件到字符串
     */
    public static String readConfigFile() throws IOException
    {
        String configPath = getConfigPath();
        File configFile = new File( configPath );
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader( new FileReader( configFile ) );
            // Returns only the first line, or null for an empty file; a missing file throws
            // FileNotFoundException, which is an IOException.
            return reader.readLine();
        }
        finally
        {
            if ( reader != null )
                reader.close();
        }
    }

    /**
     * 获得下载到本地的精选各个apk的图标的路径
     */
    public static String getIconPath( String pkgName )
    {
        // Other code can load a pick's icon from this path; downloadIcon writes to the same path,
        // after first checking it with isInIconDir.
        return getPicksDir() + "icon/" + pkgName;
    }

    private static boolean isInIconDir( File file ) throws IOException
    {
        // The trailing separator keeps a sibling such as an "icon2" directory from passing the
        // prefix test. It also means the icon directory itself is rejected, since its canonical
        // path lacks that separator.
        String base = new File( getPicksDir() + "icon/" ).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith( base );
    }

    /**
     * 发送请求,获取最新的精选内容
     *  @param context       context
     * @param onlyIfNewVersion 只判断服务器的精选版本是否比本地的新,不下载精选,仅仅发广播提醒
     */
    public static void requestPicks( Context context, boolean onlyIfNewVersion )
    {
        // The version is read here in the caller's process and sent as an extra, so the service
        // compares against this snapshot rather than re-reading preferences.
        int local_picks_version = getPicksVersion( context );
        Intent intent = new Intent( context, AppPicksConfigService.class );
        intent.setAction( ACTION_GET_APP_PICKS_CONFIG );
        intent.putExtra( EXTRA_PICKS_VERSION, local_picks_version );
        intent.putExtra( EXTRA_PICKS_ONLY_IF_NEW_VERSION, onlyIfNewVersion );
        context.startService( intent );
    }

    public static boolean isPicksNew( Context context )
    {
        // Reads the same file and key that setPicksNew writes; an absent key reads as false.
        return context.getSharedPreferences( "store_pref_file", Context.MODE_MULTI_PROCESS ).getBoolean( "PICKS_NEW", false );
    }

    private static void setPicksNew( Context context, boolean isNew )
    {
        // commit writes synchronously, so the flag is persisted before the broadcast tells
        // receivers to look at it again.
        context.getSharedPreferences( "store_pref_file", Context.MODE_MULTI_PROCESS ).edit().putBoolean( "PICKS_NEW", isNew ).commit();
        context.sendBroadcast( new Intent( "com.syrotro.launcher.ACTION_ITOP_PICKS_ICON_CHANGE" ) );
    }

    /**
     * 精选是否可用
     */
    public static boolean isPicksAvailable( Context context )
    {
        // True when no version has ever been stored or when the new flag is set. Example: a fresh
        // install has version 0, which gives true; after a full update to 5 the flag is cleared,
        // which gives false.
        return (getPicksVersion( context ) == 0) || isPicksNew( context );
    }

    private static int getPicksVersion( Context context )
    {
        // The service writes this key only after a full update, so it stays 0 until one succeeds.
        return PreferenceManager.getDefaultSharedPreferences( context ).getInt( EXTRA_PICKS_VERSION, 0 );
    }


    private static String getConfigPath()
    {
        return getPicksDir() + "app_picks_config";
    }

    private static String getPicksDir()
    {
        // The config file and the icon directory both live under this hidden directory on the
        // storage path.
        return StorageUtil.getStoragePath() + "/.picks/";
    }
}
