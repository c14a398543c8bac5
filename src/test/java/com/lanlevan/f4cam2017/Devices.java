package com.lanlevan.f4cam2017;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.CameraStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-ins the tests run against, started once, at the addresses the build sets. */
public final class Devices {
    private static CameraStandIn camera;

    private Devices() {
    }

    /** The camera stand-in, reset to its defaults. */
    public static synchronized CameraStandIn camera() throws IOException {
        if (camera == null) {
            String[] address = System.getProperty("camera.address").split(":");
            camera = new CameraStandIn(address[0], Integer.parseInt(address[1]));
        }
        camera.reset();
        camera.forcedStatus.clear();
        camera.requests.clear();
        camera.poweredOff = false;
        camera.cardInserted = true;
        camera.sensorBits = 0;
        camera.photos = 0;
        return camera;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper, its delayed tasks included, for the given time. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
