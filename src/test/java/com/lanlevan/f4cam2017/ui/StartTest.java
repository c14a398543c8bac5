/*
 * Drives app start-up under Robolectric, from the launcher screen through the guide screen, and
 * checks the shared dialog classes. setUp prepares the camera and the server through Devices. Each
 * test then picks the Wi-Fi name with Devices.setWifi before starting, because that name decides
 * the screen reached: in these tests "HomeWifi" leads to ActivityGuide_ and names such as F4-0001A
 * lead to ActivityMain_. The dialog tests show a DTTipDialog, ChoiceDialog, ListDialog or
 * ProgressDialog over the guide. They check that it is showing, and then that its fragment is no
 * longer added once it is dismissed or the activity is rebuilt.
 */
package com.lanlevan.f4cam2017.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lanlevan.f4cam2017.Devices;
import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.home.ActivityGuide;
import com.lanlevan.f4cam2017.ui.home.ActivityGuide_;
import com.lanlevan.f4cam2017.ui.home.ActivityMain_;
import com.lanlevan.f4cam2017.libs.effects.Effectstype;
import com.lanlevan.f4cam2017.ui.widget.dialog.BaseDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.ChoiceDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.DTTipDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.ListDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.ProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Devices.camera();
        Devices.server();
    }

    /**
     * Callers must set the Wi-Fi first; the launcher gets 2000 ms of app time to finish, and the
     * activity it started is returned.
     */
    private Activity startedFromLauncher() throws Exception {
        Activity launcher = Devices.launch();
        Devices.idleFor(2000);
        assertTrue(launcher.isFinishing());
        return Devices.next(launcher);
    }

    @Test
    public void startOnAnotherWifiOpensTheGuide() throws Exception {
        Devices.setWifi("HomeWifi");
        assertTrue(startedFromLauncher() instanceof ActivityGuide_);
    }

    @Test
    public void startOnACameraWifiOpensTheMainScreen() throws Exception {
        Devices.setWifi("F4-0001A");
        assertTrue(startedFromLauncher() instanceof ActivityMain_);
    }

    @Test
    public void connectLensOpensWifiSettingsThenToastsWhenNoCameraIsChosen() throws Exception {
        Devices.setWifi("HomeWifi");
        Activity guide = startedFromLauncher();
        // The 100 ms idle lets work queued on the guide run before its connect view is clicked.
        Devices.idleFor(100);
        guide.findViewById(R.id.tv_connect).performClick();
        // The settings screen is started for a result, so the guide acts again when that result is
        // delivered below.
        Intent settings = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());

        // A cancelled result while still on a non-camera network shows the pleaseChooseCameraWifi
        // toast.
        shadowOf(guide).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(guide.getString(R.string.pleaseChooseCameraWifi), ShadowToast.getTextOfLatestToast());

        // Joining a camera network before the OK result makes the guide go on to the main screen.
        Devices.setWifi("F4-0001C");
        shadowOf(guide).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(Devices.next(guide) instanceof ActivityMain_);
    }

    @Test
    public void connectLensOnACameraWifiOpensTheMainScreen() throws Exception {
        Devices.setWifi("HomeWifi");
        Activity guide = startedFromLauncher();
        Devices.idleFor(100);
        // The Wi-Fi changes after the guide has opened, so the click finds a camera network
        // already joined; the next screen is the main screen, and the guide finishes.
        Devices.setWifi("F4-0001B");
        guide.findViewById(R.id.tv_connect).performClick();
        assertTrue(Devices.next(guide) instanceof ActivityMain_);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aTipDialogShowsAndDismisses() throws Exception {
        Devices.setWifi("HomeWifi");
        ActivityGuide guide = (ActivityGuide) startedFromLauncher();
        DTTipDialog dialog = new DTTipDialog(guide);
        // A null listener is passed, so the OK click tests only the dialog's own dismissal.
        dialog.setMessage("hello").setCenterOkListener(null);
        dialog.show();
        Devices.idleFor(100);
        assertTrue(dialog.getDialog().isShowing());
        View ok = dialog.getContentView().findViewById(R.id.tv_centerOk);
        ok.performClick();
        Devices.idleFor(100);
        // Dismissal is checked through the fragment no longer being added to the activity.
        assertFalse(dialog.fragment.isAdded());
    }

    @Test
    public void aDialogShowingWhenTheScreenIsBuiltAgainClosesItself() throws Exception {
        Devices.setWifi("HomeWifi");
        Activity guide = startedFromLauncher();
        new DTTipDialog(guide).setMessage("hello").setCenterOkListener(null).show();
        Devices.idleFor(100);
        // Devices.recreate returns the rebuilt activity; a null dialog message on it shows the tip
        // did not come back.
        Activity again = Devices.recreate(guide);
        Devices.idleFor(100);
        assertNull(Devices.dialogMessage(again));
    }

    @Test
    public void everyDialogShowsWithItsEffectAndDismisses() throws Exception {
        Devices.setWifi("HomeWifi");
        ActivityGuide guide = (ActivityGuide) startedFromLauncher();
        // Each Effectstype value is tried once, and i % 3 rotates the dialog kind: e.g. indices 0
        // and 3 get a ChoiceDialog, 1 and 4 a ListDialog, and 2 and 5 a ProgressDialog.
        Effectstype[] effects = Effectstype.values();
        for (int i = 0; i < effects.length; i++) {
            BaseDialog dialog;
            switch (i % 3) {
                case 0:
                    dialog = new ChoiceDialog(guide).setTitle("choose").setLeftButton("no", null).setRightButton("yes", null);
                    break;
                case 1:
                    dialog = new ListDialog(guide).setTitle("list").setItems(new String[]{"a", "b"}, null);
                    break;
                default:
                    dialog = new ProgressDialog(guide).setMessage("wait");
                    break;
            }
            dialog.setAnimation(effects[i]);
            dialog.show();
            Devices.idleFor(50);
            // The effect's name is the assertion message, so a failure names the animation that
            // broke.
            assertTrue(effects[i].name(), dialog.getDialog().isShowing());
            dialog.dismiss();
            Devices.idleFor(50);
            assertFalse(dialog.fragment.isAdded());
        }
    }
}
