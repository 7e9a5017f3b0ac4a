package com.syrotro;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): opens the screen named by -Dscreen on the Robolectric host, with
 * the local server stand-in behind the app, lets it settle and writes target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = HostWallpaper.class)
public class StartScreen {
    static final Map<String, String> SCREENS = new LinkedHashMap<String, String>();

    static {
        SCREENS.put("home", "com.syrotro.launcher.Launcher");
        SCREENS.put("picks", "com.syrotro.ad.AdAppRecommendActivity");
        SCREENS.put("wallpaper", "com.syrotro.wallpaper.iTopLiveWallpaper");
        SCREENS.put("mirror", "com.syrotro.slidingmenu.iToptoolsMirrorActivity");
    }

    /** The window as the host shows it: over the system wallpaper. */
    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        // As a frame of the window does, the drawing time is now, so animations move on.
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(HostWallpaper.COLOR);
        root.draw(canvas);
        return bitmap;
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            Host.runStartedServices();
            Host.settle(700);
        }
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
        // The host's memory figures, from this machine.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemAvailable:")) {
                memory.availMem = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
            }
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(activityName)).setup().get();
        settle();
        // -Dclick=id[,id...]: taps those views in turn, as a user would, each followed by a settle.
        for (String id : System.getProperty("click", "").split(",")) {
            if (!id.isEmpty()) {
                View view = activity.getWindow().getDecorView().findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
                assertNotNull("no view " + id, view);
                view.performClick();
                settle();
            }
        }
        // The first frame starts the views' animations; the picture is the frame after they end.
        Bitmap bitmap = draw(activity);
        settle();
        bitmap = draw(activity);
        File out = new File("target/screens/" + screen + ".png");
        out.getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        System.out.println("Screen " + screen + " written to " + out.getAbsolutePath());
    }
}
