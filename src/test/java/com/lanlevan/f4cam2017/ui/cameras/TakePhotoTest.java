/*
 * Tests the photo screen, opened from the main screen's takePhoto button on F4-0001A. setUp waits
 * until the shutter is enabled and no dialog shows. The tests compare the screen's labels and lens
 * backgrounds with the camera's photo count, sensor bits, battery and settings. They also check
 * the 8015 setting held by the camera and by CameraManager after the screen is left.
 */
package com.lanlevan.f4cam2017.ui.cameras;

import android.app.Activity;
import android.widget.TextView;

import com.lanlevan.f4cam2017.Devices;
import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;
import com.lanlevan.f4cam2017.ui.cameras.takePhoto.ActivityTakePhoto_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoTest {
    private CameraStandIn camera;
    private Activity main;
    private Activity photo;

    @Before
    public void setUp() throws Exception {
        camera = Devices.camera();
        Devices.server();
        main = Devices.connectedMain("F4-0001A");
        main.findViewById(R.id.takePhoto).performClick();
        photo = Devices.next(main);
        assertTrue(photo instanceof ActivityTakePhoto_);
        Devices.waitFor(() -> photo.findViewById(R.id.takePhoto).isEnabled());
        Devices.waitFor(() -> Devices.dialogMessage(photo) == null);
    }

    private String text(int id) {
        return ((TextView) photo.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        // Robolectric records the drawable resource a background was built from, so it can be
        // compared with R.drawable ids.
        return shadowOf(photo.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void twoPhotosRaiseTheCountByTwo() {
        // While the screen is open the camera holds 8015 at 0; leaving sets it to 1, as the leave
        // test checks.
        assertEquals(Integer.valueOf(0), camera.settings.get(8015));
        for (int shot = 1; shot <= 2; shot++) {
            photo.findViewById(R.id.takePhoto).performClick();
            // The copy is effectively final for the lambda; each shot waits for the camera's count
            // to reach it before the next click.
            int taken = shot;
            Devices.waitFor(() -> camera.photos == taken && photo.findViewById(R.id.takePhoto).isEnabled());
        }
        // After two shots the count label and CameraManager's 8020 both read "2".
        assertEquals("2", text(R.id.tv_count));
        assertEquals("2", CameraManager.getInstance().getSettingById(8020));
        assertEquals(photo.getString(R.string.takePhotoFinish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFaultyLensTurnsRedAndBlocksTheShutter() {
        // With setSensorBits(2), lens B turns red while lens A stays green.
        camera.setSensorBits(2);
        Devices.waitFor(() -> background(R.id.cameraB) == R.drawable.border_button_circle_solid_red);
        assertEquals(R.drawable.border_button_circle_solid_green, background(R.id.cameraA));
        photo.findViewById(R.id.takePhoto).performClick();
        // The idle gives any photo request time to arrive; photos staying 0 with the
        // tipErrorSensor dialog shows the shutter was blocked.
        Devices.idleFor(500);
        assertEquals(photo.getString(R.string.tipErrorSensor), Devices.dialogMessage(photo));
        assertEquals(0, camera.photos);
    }

    @Test
    public void leavingSetsMovieModeEvenRightAfterPhotoMode() throws Exception {
        // The first leave sets 8015 to 1; the screen is then reopened and left again, and 2500 ms
        // later the camera and CameraManager must both still hold 1.
        Devices.leave(photo);
        Devices.waitFor(() -> Integer.valueOf(1).equals(camera.settings.get(8015)));
        main.findViewById(R.id.takePhoto).performClick();
        Activity again = Devices.next(main);
        Devices.waitFor(() -> again.findViewById(R.id.takePhoto).isEnabled());
        Devices.leave(again);
        Devices.idleFor(2500);
        assertEquals(Integer.valueOf(1), camera.settings.get(8015));
        assertEquals("1", CameraManager.getInstance().getSettingById(8015));
    }

    @Test
    public void notificationsUpdateTheBatteryLabelAndTellOfADisconnect() {
        // The battery value must reach the label formatted as a percentage, e.g. 37 becomes "37%".
        camera.setBattery(37);
        Devices.waitFor(() -> "37%".equals(text(R.id.tv_batteryLevel)));
        // The camera's notification 3020 with value 6 must bring up the disconnect dialog.
        camera.send(3020, 6);
        Devices.waitFor(() -> photo.getString(R.string.disconnect).equals(Devices.dialogMessage(photo)));
    }
}
