package com.syrotro;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/**
 * The start command (README): opens the screen named by -Dscreen on the Robolectric host, with
 * the local server stand-in behind the app, lets it settle and writes target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartScreen {
    static final Map<String, String> SCREENS = new LinkedHashMap<String, String>();

    static {
        SCREENS.put("home", "com.syrotro.launcher.Launcher");
        SCREENS.put("picks", "com.syrotro.ad.AdAppRecommendActivity");
        SCREENS.put("wallpaper", "com.syrotro.wallpaper.iTopLiveWallpaper");
        SCREENS.put("mirror", "com.syrotro.slidingmenu.iToptoolsMirrorActivity");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String screen = System.getProperty("screen", "home");
        String activityName = SCREENS.get(screen);
        assertNotNull("unknown screen " + screen + ", one of " + SCREENS.keySet(), activityName);
        Host.startServer();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(activityName)).setup().get();
        for (int i = 0; i < 3; i++) {
            Host.runStartedServices();
            Host.settle(700);
        }
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + screen + ".png");
        out.getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        System.out.println("Screen " + screen + " written to " + out.getAbsolutePath());
    }
}
