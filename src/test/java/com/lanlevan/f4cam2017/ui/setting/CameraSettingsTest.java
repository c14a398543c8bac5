/*
 * Robolectric tests for the camera part of the settings screen and for CameraSettingFragment. Each
 * test opens the screen from ActivityMain connected on a given network, usually after seeding
 * CameraStandIn fields. The tests then check what reached the camera through count, lastValue, the
 * settings map and its freeBytes and poweredOff fields. Alongside that they check what the screen
 * shows: row values, toasts, dialog messages and visibility. The "A" lens shows the camera section
 * and the "B" lens hides it.
 */
package com.lanlevan.f4cam2017.ui.setting;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.f4cam2017.Devices;
import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.application.FormatEventManager;
import com.lanlevan.f4cam2017.ui.cameras.setting.CameraSettingFragment;
import com.lanlevan.f4cam2017.ui.home.ActivityMain;
import com.lanlevan.f4cam2017.ui.widget.SetMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import stubs.CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    private CameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        camera = Devices.camera();
        Devices.server();
    }

    /**
     * Opens settings through the main screen's title-right view. Unlike the app-settings tests,
     * the screen is reached while connected to a camera.
     */
    private Activity openSettings(String ssid) throws Exception {
        ActivityMain main = (ActivityMain) Devices.connectedMain(ssid);
        main.getTitleRightView().performClick();
        Activity settings = Devices.next(main);
        assertTrue(settings instanceof ActivityAppSetting_);
        return settings;
    }

    /**
     * Reads the value text of the row with the given id, taken from that row's tv_set_menu_value.
     */
    private static String value(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.tv_set_menu_value)).getText().toString();
    }

    @Test
    public void aVideoQualityIsSentAndShown() throws Exception {
        Activity settings = openSettings("F4-0001A");
        settings.findViewById(R.id.setting_videoquality).performClick();
        Devices.chooseListItem(settings, 2);
        Devices.waitFor(() -> "1920x1080 @30fps".equals(value(settings, R.id.setting_videoquality)));
        assertEquals("4", camera.lastValue(2002));
    }

    @Test
    public void theSwitchesShowTheCacheAndSendOnlyChanges() throws Exception {
        camera.settings.put(2007, 1);
        Activity settings = openSettings("F4-0001A");
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.swb_mic)).isChecked());
        assertEquals(0, camera.count(2007));
        settings.findViewById(R.id.swb_WDR).performClick();
        Devices.waitFor(() -> camera.count(3021) == 1);
        assertEquals(Integer.valueOf(1), camera.settings.get(2004));
    }

    @Test
    public void formattingWithACardFormatsAndKeepsTheEvent() throws Exception {
        camera.freeBytes = 0;
        Activity settings = openSettings("F4-0001A");
        settings.findViewById(R.id.formatSdCard).performClick();
        Devices.waitFor(() -> settings.getString(R.string.camerasetting_SDcard_title).equals(Devices.dialogMessage(settings)));
        Devices.pressDialogButton(settings, R.id.bt_ok);
        Devices.waitFor(() -> settings.getString(R.string.camerasetting_format_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(camera.totalBytes, camera.freeBytes);
        assertTrue(FormatEventManager.getInstance().getAllEvents().containsValue("F4-0001A"));
    }

    @Test
    public void formattingWithoutACardOnlyTells() throws Exception {
        camera.cardInserted = false;
        Activity settings = openSettings("F4-0001A");
        settings.findViewById(R.id.formatSdCard).performClick();
        Devices.waitFor(() -> settings.getString(R.string.camerasetting_tip_sdcard_removed).equals(Devices.dialogMessage(settings)));
        assertEquals(0, camera.count(3010));
    }

    @Test
    public void aResetReconnectsWithoutSendingTheSwitches() throws Exception {
        camera.settings.put(2004, 1);
        Activity settings = openSettings("F4-0001A");
        settings.findViewById(R.id.recoverySys).performClick();
        Devices.pressDialogButton(settings, R.id.bt_ok);
        Devices.waitFor(() -> settings.getString(R.string.camerasetting_recovery_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, camera.count(3011));
        assertEquals(2, camera.count(3014));
        assertEquals(0, camera.count(2004));
    }

    @Test
    public void aCameraErrorIsShownAsItsMessage() throws Exception {
        camera.forcedStatus.put(8007, -21);
        Activity settings = openSettings("F4-0001A");
        settings.findViewById(R.id.systemFreq).performClick();
        Devices.chooseListItem(settings, 1);
        Devices.waitFor(() -> settings.getString(R.string.error_camera_response,
                settings.getString(R.string.WIFIAPP_RET_PAR_ERR), -21).equals(Devices.dialogMessage(settings)));
    }

    @Test
    public void powerOffClosesTheScreen() throws Exception {
        Activity settings = openSettings("F4-0001A");
        settings.findViewById(R.id.power_off).performClick();
        Devices.pressDialogButton(settings, R.id.bt_ok);
        Devices.waitFor(settings::isFinishing);
        assertTrue(camera.poweredOff);
    }

    @Test
    public void otherLensesHaveNoCameraPart() throws Exception {
        Activity settings = openSettings("F4-0001B");
        assertEquals(View.GONE, settings.findViewById(R.id.lay_menu_set_camera).getVisibility());
    }

    @Test
    public void theCameraSettingFragmentShowsTheCacheAndOpensWifiSettings() throws Exception {
        camera.settings.put(1007, 2);
        ActivityMain main = (ActivityMain) Devices.connectedMain("F4-0001A");
        main.setContentFragment(CameraSettingFragment.builder().build());
        Devices.idleFor(100);
        assertEquals("WB_CLOUDY", value(main, R.id.camerasetting_balance));
        assertEquals(camera.firmware, value(main, R.id.camerasetting_FwVersion));
        assertEquals("F4-0001A", value(main, R.id.camerasetting_WIFIsetting));
        // The check covers every visible SetMenuView that sits next to the wifi row. HashSet.add
        // returns false on a repeat, so two rows with the same title fail the assertion.
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.camerasetting_WIFIsetting).getParent();
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof SetMenuView && row.getVisibility() == View.VISIBLE) {
                String title = ((TextView) row.findViewById(R.id.tv_set_menu_title)).getText().toString();
                assertTrue("a row shows a title, once: " + title, !title.isEmpty() && titles.add(title));
            }
        }
        main.findViewById(R.id.camerasetting_WIFIsetting).performClick();
        // Here the wifi row starts the system wifi settings as a plain activity, not for a result.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aLostCameraEndsTheScreen() throws Exception {
        Activity settings = openSettings("F4-0001A");
        Devices.setWifi("HomeWifi");
        assertEquals(settings.getString(R.string.disconnect), Devices.dialogMessage(settings));
        Devices.pressDialogButton(settings, R.id.tv_centerOk);
        assertTrue(settings.isFinishing());
    }
}
