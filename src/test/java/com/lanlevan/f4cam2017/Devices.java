package com.lanlevan.f4cam2017;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevan.f4cam2017.application.FormatEventManager;
import com.lanlevan.f4cam2017.application.update.UpdateChecker;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.CameraStandIn;
import stubs.ServerStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-ins the tests run against, started once, at the addresses the build sets. */
public final class Devices {
    private static CameraStandIn camera;
    private static ServerStandIn server;
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    private Devices() {
    }

    /** The camera stand-in, reset to its defaults. */
    public static synchronized CameraStandIn camera() throws IOException {
        dropAppSingletons();
        controllers.clear();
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
        camera.battery = 80;
        camera.config = "F4_CONFIG_141400";
        camera.freeBytes = 30L * 1024 * CameraStandIn.MIB;
        return camera;
    }

    /**
     * Puts the phone on a Wi-Fi with that name, or on mobile data when it is null, and tells the
     * app as the system does.
     */
    public static void setWifi(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ssid != null ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        announceNetwork();
    }

    /** Takes the phone off every network, and tells the app. */
    public static void noNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ShadowWifiInfo.newInstance());
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        announceNetwork();
    }

    /** The network broadcast, as the system sends it on a change and to each new receiver. */
    public static void announceNetwork() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity the manifest names, as the phone's launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        return started(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Creates and shows the activity the intent names. */
    private static Activity started(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        Activity activity = controller.setup().get();
        controllers.put(activity, controller);
        return activity;
    }

    /** Leaves the screen: finishes it and runs it down to destroyed. */
    public static void leave(Activity activity) {
        activity.finish();
        controllers.remove(activity).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen as the system builds it again, on a rotation for one. */
    public static Activity recreate(Activity activity) {
        ActivityController<?> controller = controllers.remove(activity).recreate();
        controllers.put(controller.get(), controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity the given one started last, created and shown. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Activity activity = started(shadowOf(from).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Drops the app's singletons that keep the application: each test has a new application,
     * where the app's process has one.
     */
    private static void dropAppSingletons() {
        try {
            Field manager = CameraManager.class.getDeclaredField("instance");
            manager.setAccessible(true);
            if (manager.get(null) != null) {
                ((CameraManager) manager.get(null)).disconnect();
            }
            manager.set(null, null);
            for (Class<?> singleton : new Class<?>[]{FormatEventManager.class, UpdateChecker.class}) {
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app server stand-in, emptied. */
    public static synchronized ServerStandIn server() throws IOException {
        dropAppSingletons();
        if (server == null) {
            String[] address = System.getProperty("server.address").split(":");
            server = new ServerStandIn(address[0], Integer.parseInt(address[1]));
        }
        server.formatEvents.clear();
        server.feedback.clear();
        server.collections.clear();
        server.firmwares.clear();
        server.failCode = null;
        server.versionCode = 1;
        server.forceUpdate = false;
        return server;
    }

    /** Starts the app from its launcher with the phone on that Wi-Fi, and returns the screen it opens. */
    public static Activity start(String ssid) throws ClassNotFoundException {
        setWifi(ssid);
        Activity launcher = launch();
        idleFor(2000);
        Activity screen = next(launcher);
        announceNetwork();
        return screen;
    }

    /** The main screen on that Wi-Fi, once its connection to the camera has ended. */
    public static Activity connectedMain(String ssid) throws ClassNotFoundException {
        camera.requests.clear();
        Activity main = start(ssid);
        String loading = main.getString(R.string.loading);
        waitFor(() -> camera.poweredOff || camera.count(ssid.endsWith("A") ? 8017 : 8004) > 0);
        waitFor(() -> !loading.equals(dialogMessage(main)));
        idleFor(300);
        return main;
    }

    /** The dialogs showing on the screen. */
    private static List<Dialog> dialogs(Activity activity) {
        List<Dialog> shown = new ArrayList<>();
        List<Fragment> fragments =
                ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (Fragment f : fragments == null
                ? Collections.<Fragment>emptyList() : fragments) {
            if (f instanceof DialogFragment && f.isAdded()
                    && ((DialogFragment) f).getDialog() != null) {
                shown.add(((DialogFragment) f).getDialog());
            }
        }
        return shown;
    }

    /** The message of the tip dialog showing on the screen, or null. */
    public static String dialogMessage(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : dialogs(activity)) {
            View message = dialog.findViewById(R.id.message);
            if (message != null) {
                return ((TextView) message).getText().toString();
            }
        }
        return null;
    }

    /** Chooses an item of the list dialog showing on the screen. */
    public static void chooseListItem(Activity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : dialogs(activity)) {
            View list = dialog.findViewById(R.id.lv);
            if (list != null) {
                ((ListView) list).performItemClick(null, position, position);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no list dialog");
    }

    /** Presses a button of the tip dialog showing on the screen. */
    public static void pressDialogButton(Activity activity, int buttonId) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : dialogs(activity)) {
            View button = dialog.findViewById(buttonId);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog with that button");
    }

    /** Runs the main looper, its clock going on, until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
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
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
