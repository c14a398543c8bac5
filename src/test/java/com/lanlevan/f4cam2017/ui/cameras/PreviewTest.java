/*
 * Tests the live preview screen against the camera object from Devices.camera(). openPreview
 * reaches the screen through the main screen, the lens choice and Next. Tests read both the
 * camera's side (liveView, settings, lastValue) and the app's cached values in CameraManager, so a
 * setting is checked where it was sent and where it is kept. Other tests cover the layout of the
 * WB, ISO and EV menus, a forced error status answered with a refresh, the sync menu's reset to
 * defaults, and lens B having no controls.
 */
package com.lanlevan.f4cam2017.ui.cameras;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanlevan.f4cam2017.Devices;
import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;
import com.lanlevan.f4cam2017.ui.cameras.preview.ActivityPreview;
import com.lanlevan.f4cam2017.ui.cameras.preview.ActivityPreview_;
import com.lanlevan.f4cam2017.ui.widget.rangebar.RangeBar;
import com.lanlevan.module.panoplayer.DTPanoPlayerSurfaceView;
import com.player.panoplayer.plugin.VideoPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private CameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        camera = Devices.camera();
        Devices.server();
    }

    /**
     * Relies on setUp having prepared the camera and server; the SSID decides the lens, and so the
     * title, of the preview.
     */
    private Activity openPreview(String ssid) throws Exception {
        Activity main = Devices.connectedMain(ssid);
        main.findViewById(R.id.testPreview).performClick();
        Activity choose = Devices.next(main);
        choose.findViewById(R.id.bt_Action).performClick();
        Activity preview = Devices.next(choose);
        assertTrue(preview instanceof ActivityPreview_);
        return preview;
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void thePreviewPlaysTheCamerasStream() throws Exception {
        Activity preview = openPreview("F4-0001A");
        assertEquals("Lens A", preview.getTitle().toString());
        // Both conditions are polled together, so the assertions run only once the camera reports
        // live view and the loading view is hidden.
        Devices.waitFor(() -> camera.liveView && !visible(preview, R.id.loadingView));
        assertEquals("4", camera.lastValue(2002));
        // The player's current plugin is cast to VideoPlugin to reach its media player, which must
        // hold the camera's stream address and be playing.
        VideoPlugin video = (VideoPlugin) ((DTPanoPlayerSurfaceView) preview.findViewById(R.id.glView)).getPlayer().getCurPlugin();
        assertEquals("rtsp://127.0.0.1/XXX.mov", video.getMediaPlayer().getDataSource());
        assertTrue(video.getMediaPlayer().isPlaying());
    }

    @Test
    public void anIsoChoiceIsSentAndKept() throws Exception {
        Activity preview = openPreview("F4-0001A");
        Devices.waitFor(() -> camera.liveView);
        preview.findViewById(R.id.iv_iso).performClick();
        preview.findViewById(R.id.rb_iso_400).performClick();
        // The wait polls CameraManager's cached value for 1009 as the string "3", then the
        // camera's own setting is checked as the integer 3.
        Devices.waitFor(() -> "3".equals(CameraManager.getInstance().getSettingById(1009)));
        assertEquals(Integer.valueOf(3), camera.settings.get(1009));
    }

    /** Each choice of the menu, once laid out, is as wide as it asks to be. */
    private static void assertWholeChoices(Activity preview, int menu) {
        ViewGroup group = preview.findViewById(menu);
        for (int i = 0; i < group.getChildCount(); i++) {
            View choice = group.getChildAt(i);
            // UNSPECIFIED lets each child report its natural width; a laid-out width that differs
            // means the choice is clipped or stretched.
            choice.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertEquals(choice.getMeasuredWidth(), choice.getWidth());
        }
    }

    @Test
    public void theMenusShowEveryChoiceAndEvLabelWhole() throws Exception {
        Activity preview = openPreview("F4-0001A");
        Devices.waitFor(() -> camera.liveView);
        preview.findViewById(R.id.iv_wb).performClick();
        Devices.idleFor(100);
        assertWholeChoices(preview, R.id.menu_wb);
        preview.findViewById(R.id.iv_iso).performClick();
        Devices.idleFor(100);
        assertWholeChoices(preview, R.id.menu_iso);
        preview.findViewById(R.id.iv_ev).performClick();
        Devices.idleFor(100);
        RangeBar bar = preview.findViewById(R.id.rangeBar);
        // A new ARGB_8888 bitmap starts fully transparent, so any nonzero pixel is something the
        // bar painted.
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        boolean labels = false;
        for (int x = 0; x < drawn.getWidth(); x++) {
            // Row 0 must stay empty; paint there would mean the labels run into the top edge and
            // are cut.
            assertEquals("the labels are cut at the bar's top", 0, drawn.getPixel(x, 0));
            // Labels are looked for from row 1 up to 14 pixels above the middle: e.g. a bar 100
            // pixels high scans rows 1 to 35.
            for (int y = 1; y < drawn.getHeight() / 2 - 14; y++) {
                labels |= drawn.getPixel(x, y) != 0;
            }
        }
        assertTrue(labels);
    }

    @Test
    public void aLiveViewErrorOffersRefreshWhichRetries() throws Exception {
        // The camera answers 2015 with -22, which the screen reports in its dialog as the
        // state-error text with that code.
        camera.forcedStatus.put(2015, -22);
        Activity preview = openPreview("F4-0001A");
        Devices.waitFor(() -> visible(preview, R.id.bt_refreshPriview));
        assertEquals(preview.getString(R.string.error_camera_response,
                preview.getString(R.string.WIFIAPP_RET_STATE_ERR), -22), Devices.dialogMessage(preview));
        // Clearing the forced status before the click lets the retry succeed, so live view returns
        // and the refresh button hides.
        camera.forcedStatus.clear();
        preview.findViewById(R.id.bt_refreshPriview).performClick();
        Devices.waitFor(() -> camera.liveView && !visible(preview, R.id.bt_refreshPriview));
    }

    @Test
    public void theSyncMenusDefaultResetsTheLenses() throws Exception {
        // Non-default values are set first, so the reset shows up as a change to 0.
        camera.settings.put(1007, 2);
        camera.settings.put(1009, 4);
        camera.settings.put(2005, 1);
        ActivityPreview preview = (ActivityPreview) openPreview("F4-0001A");
        Devices.waitFor(() -> camera.liveView);
        // The title's right view opens a popup, and Robolectric's latest popup window gives access
        // to its sync-default item.
        preview.getTitleRightView().performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_sync_default).performClick();
        assertEquals(preview.getString(R.string.confirm_default_setting), Devices.dialogMessage(preview));
        Devices.pressDialogButton(preview, R.id.bt_ok);
        // Setting 2005 reaching "6" marks the reset as done; after it, 1007 and 1009 read "0" in
        // CameraManager, 1007 is 0 on the camera, and 8022 was last sent 0.
        Devices.waitFor(() -> "6".equals(CameraManager.getInstance().getSettingById(2005)));
        assertEquals("0", CameraManager.getInstance().getSettingById(1007));
        assertEquals("0", CameraManager.getInstance().getSettingById(1009));
        assertEquals(Integer.valueOf(0), camera.settings.get(1007));
        assertEquals("0", camera.lastValue(8022));
    }

    @Test
    public void lensBShowsNoControls() throws Exception {
        Activity preview = openPreview("F4-0001B");
        Devices.waitFor(() -> camera.liveView);
        // For lens B the main menu is GONE, not merely invisible.
        assertEquals(View.GONE, preview.findViewById(R.id.menu_main).getVisibility());
        assertEquals("Lens B", preview.getTitle().toString());
    }
}
