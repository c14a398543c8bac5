/*
 * Tests the recording screen against the camera object from Devices.camera(); the screen is opened
 * from the main screen's recorderVideo button on F4-0001A. openRecording waits until no dialog
 * message remains. startRecording waits until the camera records and the start button is enabled
 * again, so the clicks that follow meet a settled screen. The tests check the five-second minimum
 * before a stop is accepted, that a screenshot needs a running recording, and resuming when the
 * camera already records. They also check that a recording is kept across a rebuilt screen and
 * ended by a camera notification.
 */
package com.lanlevan.f4cam2017.ui.cameras;

import android.app.Activity;
import android.widget.TextView;

import com.lanlevan.f4cam2017.Devices;
import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.cameras.recording.ActivityRecording_;
import com.lanlevan.f4cam2017.ui.widget.ViewTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private CameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        camera = Devices.camera();
        Devices.server();
    }

    private Activity openRecording() throws Exception {
        Activity main = Devices.connectedMain("F4-0001A");
        main.findViewById(R.id.recorderVideo).performClick();
        Activity recording = Devices.next(main);
        assertTrue(recording instanceof ActivityRecording_);
        // Clicks are held back until Devices.dialogMessage returns null, so they do not land while
        // a dialog is up.
        Devices.waitFor(() -> Devices.dialogMessage(recording) == null);
        return recording;
    }

    /** Starts recording, and waits until the screen has the camera's answer. */
    private void startRecording(Activity recording) {
        recording.findViewById(R.id.iv_start).performClick();
        Devices.waitFor(() -> camera.isRecording() && recording.findViewById(R.id.iv_start).isEnabled());
    }

    private static void waitForToast(Activity activity, int text) {
        Devices.waitFor(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recordingStopsAfterFiveSecondsAndIsConfirmed() throws Exception {
        Activity recording = openRecording();
        assertEquals("30fps", ((TextView) recording.findViewById(R.id.tv_fps)).getText().toString());
        startRecording(recording);
        // 5500 ms passes the five-second minimum with 500 ms to spare, so the second click stops
        // the recording.
        Devices.idleFor(5500);
        recording.findViewById(R.id.iv_start).performClick();
        waitForToast(recording, R.string.recordVideoFinish);
        assertFalse(camera.isRecording());
        // Two 2001 commands reached the camera, one to start and one to stop.
        assertEquals(2, camera.count(2001));
    }

    @Test
    public void aStopBeforeFiveSecondsKeepsRecording() throws Exception {
        Activity recording = openRecording();
        startRecording(recording);
        recording.findViewById(R.id.iv_start).performClick();
        // A stop under five seconds is refused with recordingTimetoShort; 300 ms later the camera
        // still records and has had only one 2001.
        assertEquals(recording.getString(R.string.recordingTimetoShort), ShadowToast.getTextOfLatestToast());
        Devices.idleFor(300);
        assertTrue(camera.isRecording());
        assertEquals(1, camera.count(2001));
    }

    @Test
    public void aScreenshotNeedsARecording() throws Exception {
        Activity recording = openRecording();
        // Before a recording starts, iv_cut only shows tipPleaseOpenRecording; once recording, one
        // click sends exactly one 2017.
        recording.findViewById(R.id.iv_cut).performClick();
        assertEquals(recording.getString(R.string.tipPleaseOpenRecording), ShadowToast.getTextOfLatestToast());
        startRecording(recording);
        recording.findViewById(R.id.iv_cut).performClick();
        waitForToast(recording, R.string.tipScreenShotSuccess);
        assertEquals(1, camera.count(2017));
    }

    @Test
    public void aRecordingCameraResumesTheTimerAndHoldsBack() throws Exception {
        // The camera already records 30 seconds in, so the main screen shows a dialog whose OK
        // opens the recording screen.
        camera.setRecording(30);
        Activity main = Devices.connectedMain("F4-0001A");
        Devices.pressDialogButton(main, R.id.tv_centerOk);
        Activity recording = Devices.next(main);
        ViewTimer timer = recording.findViewById(R.id.viewTimer);
        // The timer resumes from the camera's time rather than from zero: 30 seconds is 30000 ms.
        Devices.waitFor(() -> timer.getCurrentTime() >= 30000);
        // Back during a recording only shows wifi_mediaIsRecording, and the activity keeps
        // running.
        recording.onBackPressed();
        assertEquals(recording.getString(R.string.wifi_mediaIsRecording), ShadowToast.getTextOfLatestToast());
        assertFalse(recording.isFinishing());
    }

    @Test
    public void aRecordingGoesOnWhenTheScreenIsBuiltAgain() throws Exception {
        Activity recording = openRecording();
        startRecording(recording);
        Activity again = Devices.recreate(recording);
        // The rebuilt screen's start button becoming enabled marks it as ready; back is then still
        // refused, so the recording state carried over.
        Devices.waitFor(() -> again.findViewById(R.id.iv_start).isEnabled());
        again.onBackPressed();
        assertEquals(again.getString(R.string.wifi_mediaIsRecording), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aStopNotificationFromTheCameraEndsTheRecording() throws Exception {
        Activity recording = openRecording();
        startRecording(recording);
        // The camera's notification 3020 with value 2 ends the recording on screen with the finish
        // toast and the WIFIAPP_RET_RECORD_STOPPED dialog.
        camera.send(3020, 2);
        waitForToast(recording, R.string.recordVideoFinish);
        assertEquals(recording.getString(R.string.WIFIAPP_RET_RECORD_STOPPED), Devices.dialogMessage(recording));
    }
}
