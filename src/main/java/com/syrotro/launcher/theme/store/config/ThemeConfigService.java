/*
 * Downloads the launcher theme configuration as JSON and updates the local copy when its
 * config_version exceeds the stored version or no config file exists. On an update it raises a
 * THEME_NEW flag, saves the JSON, fetches each theme's preview icon into the theme icon directory
 * and stores the new version. requestThemes snapshots the stored version into the intent that
 * starts this IntentService. The flag lives in a multi-process preference file and is read through
 * isThemeNew; setThemeNew is public and is the only writer here, and this class never sets it back
 * to false. Each flag write also sends an icon-change broadcast.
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
 * 主题配置文件下载
 */
public class ThemeConfigService extends IntentService
{
    /**
     * WpaperConfigService uses the same action string; requests reach the right service through
     * the explicit class in the intent, not through the action.
     */
    private static final String ACTION_GET_THEME_CONFIG    = "com.syrotro.launcher.ACTION_GET_THEME_CONFIG";
    private static final String EXTRA_THEME_VERSION        = "extra_theme_version"; //主题json的版本号,只有比服务器的旧时才会更新

    public ThemeConfigService()
    {
        super( "ThemeConfigService" );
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
                // A missing extra reads as 0, so any positive server version counts as newer.
                final int local_theme_version = intent.getIntExtra( EXTRA_THEME_VERSION, 0 );
                String themeConfig = HttpUtil.getContent( "http://203.0.113.10/launcher/theme/theme_config.txt", new Bundle() );

                final JSONObject json = new JSONObject( themeConfig );
                // Parse errors or a missing config_version key go to the outer catch, which
                // swallows them and leaves the file, flag and version untouched.
                final int server_theme_version = json.getInt( "config_version" );


                // A missing config file forces an update even when the versions match. The empty
                // file created here counts as existing next time, but the version is stored only
                // once the config and icons are saved, so a failed save is tried again.
                File configFile = new File( getConfigPath() );
                boolean configFileExisted = true;
                if ( !configFile.exists() )
                {
                    configFile.getParentFile().mkdirs();
                    configFile.createNewFile();
                    configFileExisted = false;
                }

                // Example: stored 4 and server 6 updates; stored 6 and server 6 updates only if
                // the config file had to be created just above.
                if ( local_theme_version < server_theme_version || !configFileExisted )
                {
                    // 写入精选主题已存在的标志信息
                    setThemeNew( this, true );

                    // 存入json配置
                    BufferedWriter writer = null;
                    try
                    {
                        // The whole server text replaces the file, because FileWriter truncates it
                        // first.
                        writer = new BufferedWriter( new FileWriter( configFile ) );
                        writer.write( themeConfig );
                        writer.flush();
                    }
                    finally
                    {
                        writer.close();
                    }

                    // 下载新主题的预览图标
                    JSONArray themes = json.getJSONArray( "themes" );
                    // A missing "themes" array throws and skips storing the version, so the next
                    // request retries. Per-icon failures are caught inside downloadIcon and do not
                    // stop the loop.
                    for ( int i = 0; i < themes.length(); i++ )
                    {
                        JSONObject theme = themes.getJSONObject( i );
                        // Missing keys become empty strings through optString; previews already
                        // saved with content are not downloaded again.
                        downloadIcon( theme.optString( "theme_preview" ), theme.optString( "package_name" ) );
                    }

                    // 存入版本信息
                    PreferenceManager.getDefaultSharedPreferences( this ).edit().putInt( EXTRA_THEME_VERSION, server_theme_version ).commit();
                }
            }
            catch ( Exception e )
            {
            }
        }
    }

    /**
     * 下载本地主题预览图标到手机
     *
     * @param icon_url 网络的icon url
     * @param pkg_name 主题包名
     */
    public static Bitmap downloadIcon( String icon_url, String pkg_name )
    {
        // Downloads only when no icon file, or an empty one, exists, so saved icons are never
        // refreshed. It returns null when skipped, when the path leaves the icon directory, or on
        // any error.
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        Bitmap bitmap = null;

        try
        {
            String icon_path = getIconPath( pkg_name );

            File icon_file = new File( icon_path );
            // The config's package name is joined into the path unchecked, so this canonical check
            // rejects names that resolve outside the icon directory before any file is created.
            if ( !isInIconDir( icon_file ) )
                return null;

            if ( !icon_file.exists() || icon_file.length() == 0 )
            {
                icon_file.getParentFile().mkdirs();
                // The file is created empty before the download, so a failed download leaves an
                // empty file, which later runs download again.
                icon_file.createNewFile();

                URL url = new URL( icon_url );
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput( true );
                conn.connect();
                is = conn.getInputStream();
                // Truncates the new empty file; if decoding yields null it stays empty and a later
                // call tries again.
                os = new FileOutputStream( icon_file );
                bitmap = BitmapFactory.decodeStream( is );
                if ( bitmap != null )
                {
                    bitmap.compress( Bitmap.CompressFormat.PNG, 100, os );
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            // Each close sits in its own try, so a failure on one still lets the other close and
            // the connection disconnect.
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
     * 读取配置文件到字符串
     */
    public static String readConfigFile() throws IOException
    {
        String configPath = getConfigPath();
        File configFile = new File( configPath );
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader( new FileReader( configFile ) );
            // Returns only the first line of the saved config; an empty file gives null and a
            // missing one throws FileNotFoundException.
            return reader.readLine();
        }
        finally
        {
            if ( reader != null )
                reader.close();
        }
    }

    /**
     * 获得下载到本地的图标的路径
     */
    public static String getIconPath( String pkgName )
    {
        // downloadIcon saves previews here, and callers load them from the same path.
        return getThemeDir() + "icon/" + pkgName;
    }

    private static boolean isInIconDir( File file ) throws IOException
    {
        // The trailing separator prevents a sibling such as "icon2" from matching the prefix.
        String base = new File( getThemeDir() + "icon/" ).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith( base );
    }

    /**
     * 发送请求，获取最新的主题
     *  @param context
     */
    public static void requestThemes( Context context )
    {
        // Read in the caller and sent as an extra, so the service compares against this snapshot.
        int local_theme_version = PreferenceManager.getDefaultSharedPreferences( context ).getInt( EXTRA_THEME_VERSION, 0 );
        Intent intent = new Intent( context, ThemeConfigService.class );
        intent.setAction( ACTION_GET_THEME_CONFIG );
        intent.putExtra( EXTRA_THEME_VERSION, local_theme_version );
        context.startService( intent );
    }

    public static void setThemeNew( Context context, boolean isNew )
    {
        // commit persists synchronously, so receivers of the following broadcast read the updated
        // value.
        context.getSharedPreferences( "store_pref_file", Context.MODE_MULTI_PROCESS ).edit().putBoolean( "THEME_NEW", isNew ).commit();
        context.sendBroadcast( new Intent( "com.syrotro.launcher.ACTION_ITOP_THEME_ICON_CHANGE" ) );
    }

    private static String getConfigPath()
    {
        return getThemeDir() + "theme_config";
    }

    public static boolean isThemeNew( Context context )
    {
        // Reads the same preference file and key that setThemeNew writes; an absent key reads as
        // false.
        return context.getSharedPreferences( "store_pref_file", Context.MODE_MULTI_PROCESS ).getBoolean( "THEME_NEW", false );
    }

    private static String getThemeDir()
    {
        // The locker service uses a subdirectory of this path, while this service's icons go in
        // its own icon subfolder.
        return StorageUtil.getStoragePath() + "/.theme/";
    }
}
