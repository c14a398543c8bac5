package com.lanlevan.f4cam2017;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its launcher activity on the stand-ins, with the phone on the Wi-Fi named by
 * the property "ssid" (mobile data without it), and writes a PNG of each screen it reaches to
 * target/screens/. Not part of the test run: README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Devices.camera();
        Devices.server();
        Devices.setWifi(System.getProperty("ssid"));
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = Devices.launch();
        for (int screen = 1; activity != null; screen++) {
            Devices.idleFor(3000);
            write(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            activity = shadowOf(activity).peekNextStartedActivity() == null ? null : Devices.next(activity);
        }
    }

    private static void write(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
