/*
 * Robolectric tests for ActivityMain, the home screen, run against the camera and server objects
 * that Devices sets up before each test. A test usually changes fields of the CameraStandIn first
 * and then opens the screen through connectedMain with a network name. It then checks what the
 * screen produced: toasts, dialog messages, started intents, the network label or the
 * CameraManager settings cache. Names ending in "A" are the ones under which camera actions go
 * ahead, while "B" names get the tips asking to connect lens A. The last test checks DTMenuItem on
 * its own, without a connected screen.
 */
package com.lanlevan.f4cam2017.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.f4cam2017.Devices;
import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraStateListener;
import com.lanlevan.f4cam2017.ui.cameras.recording.ActivityRecording_;
import com.lanlevan.f4cam2017.ui.setting.ActivityAppSetting_;
import com.lanlevan.module.widget.DTMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private CameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        camera = Devices.camera();
        Devices.server();
    }

    /**
     * The network name decides which lens the screen treats as connected, and the cast lets tests
     * reach ActivityMain-only members such as getTitleRightView.
     */
    private ActivityMain connectedMain(String ssid) throws Exception {
        return (ActivityMain) Devices.connectedMain(ssid);
    }

    /**
     * Reads tv_netState, the label whose text theNetworkLabelFollowsTheNetwork tracks.
     */
    private String label(Activity main) {
        return ((TextView) main.findViewById(R.id.tv_netState)).getText().toString();
    }

    @Test
    public void onLensAConnectingFillsTheSettingsCache() throws Exception {
        camera.battery = 64;
        camera.settings.put(1007, 3);
        connectedMain("F4-0001A");
        CameraManager cache = CameraManager.getInstance();
        assertEquals("64", cache.getSettingById(8017));
        assertEquals("3", cache.getSettingById(1007));
        assertEquals(camera.config, cache.getSettingById(8004));
        assertEquals(camera.firmware, cache.getSettingById(3012));
        assertEquals(String.valueOf(camera.totalBytes), cache.getSettingById(8018));
        assertTrue(cache.isNewFirmware());
        // On connect, setting 3005 must last have received a value shaped like yyyy-MM-dd.
        assertTrue(camera.lastValue(3005).matches("\\d{4}-\\d\\d-\\d\\d"));
        // The screen must also open at least one notification connection to the camera.
        Devices.waitFor(() -> camera.notifyClientCount() > 0);
    }

    @Test
    public void startIsReportedOnceWhateverQueriesFail() throws Exception {
        connectedMain("F4-0001A");
        camera.forcedStatus.put(8028, -1);
        camera.forcedStatus.put(8017, -1);
        camera.settings.put(1002, 3);
        camera.settings.put(2002, 4);
        camera.forcedStatus.put(1002, -1);
        camera.forcedStatus.put(2002, -1);
        List<String> reports = new ArrayList<>();
        CameraManager.getInstance().connect(new CameraStateListener() {
            @Override
            public void onStart() {
                reports.add("start");
            }

            @Override
            public void onStop() {
                reports.add("stop");
            }
        });
        Devices.waitFor(() -> !reports.isEmpty());
        // After the first report, idling another 500 ms gives a late duplicate start or a stop
        // time to arrive, so the list comparison can see it.
        Devices.idleFor(500);
        assertEquals(List.of("start"), reports);
    }

    @Test
    public void anUnreachableCameraEndsInTheFailureToast() throws Exception {
        // A powered-off camera is expected to end in the R.string.failed toast rather than in a
        // dialog.
        camera.poweredOff = true;
        Activity main = connectedMain("F4-0001A");
        Devices.waitFor(() -> main.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRecordingCameraOffersTheRecordingScreen() throws Exception {
        // Setting 8015 to 2 makes the connected screen show wifi_mediaIsRecording, and confirming
        // that dialog must start ActivityRecording_.
        camera.settings.put(8015, 2);
        Activity main = connectedMain("F4-0001A");
        assertEquals(main.getString(R.string.wifi_mediaIsRecording), Devices.dialogMessage(main));
        Devices.pressDialogButton(main, R.id.tv_centerOk);
        assertEquals(ActivityRecording_.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNetworkLabelFollowsTheNetwork() throws Exception {
        // On "F4-0001B" the label shows the shortened name "F4-B", then "mobile data" with no wifi
        // and "No network" with no connection at all.
        Activity main = connectedMain("F4-0001B");
        assertEquals("Network: F4-B", label(main));
        Devices.setWifi(null);
        assertEquals("Network: mobile data", label(main));
        Devices.noNetwork();
        assertEquals("No network", label(main));
        Devices.setWifi("HomeWifi");
        // The HomeWifi label is checked only after the language-refresh broadcast and a 100 ms
        // idle, so it is read after that refresh.
        main.sendBroadcast(new android.content.Intent(main.getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH)));
        Devices.idleFor(100);
        assertEquals("Network: HomeWifi", label(main));
    }

    @Test
    public void theRecordAndPhotoButtonsNeedLensA() throws Exception {
        Activity main = connectedMain("F4-0001B");
        main.findViewById(R.id.recorderVideo).performClick();
        assertEquals(main.getString(R.string.tipConnectAToRecording), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.takePhoto).performClick();
        assertEquals(main.getString(R.string.tipConnectAToTakePhoto), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldFirmwareGetsTheTipInsteadOfTheScreens() throws Exception {
        camera.config = "F4_CONFIG_100000";
        Activity main = connectedMain("F4-0001A");
        assertEquals(main.getString(R.string.tip_old_camera), Devices.dialogMessage(main));
        Devices.pressDialogButton(main, R.id.tv_centerOk);
        main.findViewById(R.id.recorderVideo).performClick();
        assertEquals(main.getString(R.string.tip_old_camera), Devices.dialogMessage(main));
        Devices.pressDialogButton(main, R.id.tv_centerOk);
        ((ActivityMain) main).getTitleRightView().performClick();
        assertEquals(main.getString(R.string.tip_old_camera), Devices.dialogMessage(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theSettingsIconOpensSettingsOnNewFirmwareAndBackTwiceExits() throws Exception {
        ActivityMain main = connectedMain("F4-0001A");
        main.getTitleRightView().performClick();
        assertEquals(ActivityAppSetting_.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onBackPressed();
        assertEquals(main.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theFirstRunShowsTheMaskTipWhichOpensWifiSettings() throws Exception {
        ActivityMain main = connectedMain("F4-0001B");
        View mask = main.findViewById(R.id.iv_switch_mask);
        mask.performClick();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertNull(main.findViewById(R.id.iv_switch_mask));
        // A fresh main screen on the same network has no mask either, so the dismissal lasts
        // beyond the first activity instance.
        assertNull(connectedMain("F4-0001B").findViewById(R.id.iv_switch_mask));
    }

    @Test
    public void aMenuItemMadeInCodeShowsItsLabelAtTheSizeAsked() {
        RuntimeEnvironment.setQualifiers("xhdpi");
        DTMenuItem item = new DTMenuItem(RuntimeEnvironment.getApplication());
        TextView label = item.findViewById(R.id.tv_base_menuitem);
        assertEquals(18f, label.getTextSize(), 0);
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        item.setTextSize(20);
        assertEquals(40f, label.getTextSize(), 0);
    }
}
