/*
 * Robolectric tests for the app settings screen, ActivityAppSetting_, and for the pages it opens.
 * The screen is reached from ActivityGuide on a home network or from ActivityMain on a camera
 * network. The version check, forced update and feedback tests drive the ServerStandIn from
 * Devices.server() through its versionCode, versionName, forceUpdate and feedback fields. The
 * other tests cover the language switch and the web page rows by reading titles, values, toasts,
 * dialogs and started intents.
 */
package com.lanlevan.f4cam2017.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevan.f4cam2017.Devices;
import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.application.AppUrls;
import com.lanlevan.f4cam2017.ui.home.ActivityGuide;
import com.lanlevan.f4cam2017.ui.home.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        Devices.camera();
        server = Devices.server();
    }

    /**
     * Starting on HomeWifi yields ActivityGuide, whose title-right view opens the settings screen.
     * Devices.next returns that screen, and it is checked to be ActivityAppSetting_.
     */
    private Activity openSettings() throws Exception {
        ActivityGuide guide = (ActivityGuide) Devices.start("HomeWifi");
        guide.getTitleRightView().performClick();
        Activity settings = Devices.next(guide);
        assertTrue(settings instanceof ActivityAppSetting_);
        return settings;
    }

    /**
     * Reads the title text of the row with the given id, taken from that row's tv_set_menu_title.
     */
    private static String title(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.tv_set_menu_title)).getText().toString();
    }

    @Test
    public void aNewerVersionIsOfferedAndAnEqualOneIsNewest() throws Exception {
        server.versionCode = 2;
        server.versionName = "2.0.0";
        Activity settings = openSettings();
        settings.findViewById(R.id.setting_version).performClick();
        Devices.waitFor(() -> "Version 2.0.0".equals(Devices.dialogMessage(settings)));
        Devices.pressDialogButton(settings, R.id.bt_ok);
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/download/app.apk"));

        // Per the test name, versionCode 1 equals the installed version and must give the Is_new
        // toast instead.
        server.versionCode = 1;
        settings.findViewById(R.id.setting_version).performClick();
        Devices.waitFor(() -> settings.getString(R.string.Is_new).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCheckIsRefusedOnTheCameraWifi() throws Exception {
        ActivityMain main = (ActivityMain) Devices.connectedMain("F4-0001A");
        main.getTitleRightView().performClick();
        Activity settings = Devices.next(main);
        settings.findViewById(R.id.setting_version).performClick();
        assertEquals(settings.getString(R.string.net_error_nonet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForcedUpdateOpensTheDownloadOnStart() throws Exception {
        server.versionCode = 3;
        server.forceUpdate = true;
        Activity main = Devices.connectedMain("F4-0001A");
        Devices.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void choosingChineseRelabelsTheSettings() throws Exception {
        Activity settings = openSettings();
        assertEquals("Version", title(settings, R.id.setting_version));
        settings.findViewById(R.id.setting_language).performClick();
        Activity language = Devices.next(settings);
        ((android.widget.ListView) language.findViewById(R.id.lv_language)).performItemClick(null, 2, 2);
        Devices.idleFor(100);
        assertTrue(language.isFinishing());
        assertEquals("版本", title(settings, R.id.setting_version));
        assertEquals("中文", ((TextView) settings.findViewById(R.id.setting_language)
                .findViewById(R.id.tv_set_menu_value)).getText().toString());
    }

    @Test
    public void theProblemAndDocumentRowsOpenTheirPages() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.setting_problem).performClick();
        Activity problems = Devices.next(settings);
        assertEquals(AppUrls.getProblemUrl(),
                shadowOf((android.webkit.WebView) problems.findViewById(R.id.webView)).getLastLoadedUrl());
        settings.findViewById(R.id.setting_document).performClick();
        Activity web = Devices.next(settings);
        assertEquals(AppUrls.getDocumentUrl(),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.setting_feedback).performClick();
        Intent form = shadowOf(settings).peekNextStartedActivityForResult().intent;
        Activity feedback = Devices.next(settings);
        feedback.findViewById(R.id.bt_send).performClick();
        // An empty message gives the feedback_empty toast and keeps the form open.
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("More lenses please");
        feedback.findViewById(R.id.bt_send).performClick();
        Devices.waitFor(feedback::isFinishing);
        // The sent text must reach the server as its first feedback entry, and the form must set
        // RESULT_OK.
        assertEquals("More lenses please", server.feedback.get(0));
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        // Robolectric does not pass results between activities by itself, so the result is handed
        // to settings, which then shows the feedback_success dialog.
        shadowOf(settings).receiveResult(form, Activity.RESULT_OK, null);
        assertEquals(settings.getString(R.string.feedback_success), Devices.dialogMessage(settings));
    }
}
