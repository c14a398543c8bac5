/*
 * Tests the lens-choosing screen, reached from the main screen's testPreview button while joined
 * to F4-0001B. Highlighting is read from the resource id of each lens view's background drawable.
 * Wi-Fi joins are read from the networks configured in WifiManager. The tests cover the highlight,
 * tapping another lens, tapping the current lens, and the Next button both on and off a camera
 * network.
 */
package com.lanlevan.f4cam2017.ui.cameras;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.lanlevan.f4cam2017.Devices;
import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.cameras.chooseF4Camera.ActivityF4ChooseCamera_;
import com.lanlevan.f4cam2017.ui.cameras.preview.ActivityPreview_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseLensTest {
    private Activity choose;

    @Before
    public void setUp() throws Exception {
        Devices.camera();
        Devices.server();
        Activity main = Devices.connectedMain("F4-0001B");
        main.findViewById(R.id.testPreview).performClick();
        choose = Devices.next(main);
        assertTrue(choose instanceof ActivityF4ChooseCamera_);
    }

    private int background(int id) {
        // Robolectric records the drawable resource a background was built from, so the result can
        // be compared with R.drawable ids.
        return shadowOf(choose.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private List<String> savedNetworks() {
        List<String> names = new ArrayList<>();
        for (WifiConfiguration config : ((WifiManager) choose.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks()) {
            names.add(config.SSID);
        }
        return names;
    }

    @Test
    public void theCurrentLensIsHighlightedAndNextOpensThePreview() {
        // Joined to F4-0001B, lens B is yellow and lens A white; the trailing letter of the Wi-Fi
        // name matches the highlighted lens in these tests.
        assertEquals(R.drawable.border_button_circle_solid_yellow, background(R.id.cameraB));
        assertEquals(R.drawable.border_button_circle_solid_white, background(R.id.cameraA));
        choose.findViewById(R.id.bt_Action).performClick();
        assertEquals(ActivityPreview_.class.getName(),
                shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAnotherLensConnectsToItsWifi() {
        choose.findViewById(R.id.cameraC).performClick();
        // Configured SSIDs carry surrounding double quotes, as Android stores them, hence the
        // quoted name.
        assertTrue(savedNetworks().contains("\"F4-0001C\""));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("F4-0001C"));
    }

    @Test
    public void tappingTheCurrentLensOnlyTells() {
        choose.findViewById(R.id.cameraB).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("B"));
        // An empty list shows that tapping the lens already joined adds no network.
        assertTrue(savedNetworks().isEmpty());
    }

    @Test
    public void offTheCameraWifiNextOnlyTells() {
        // Leaving the camera network after the screen opened makes Next show the toast and start
        // no activity.
        Devices.setWifi("HomeWifi");
        choose.findViewById(R.id.bt_Action).performClick();
        assertEquals(choose.getString(R.string.pleaseChooseCameraWifi), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choose).getNextStartedActivity());
    }
}
