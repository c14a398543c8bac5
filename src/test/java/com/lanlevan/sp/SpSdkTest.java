/*
 * Robolectric tests for SpSdk's camera commands, run against the CameraStandIn. SpSdk is
 * initialised with the Robolectric application in setUp before getInstance is called. Each test
 * passes Reply objects to sdk calls and awaits done. It then checks the reply's cmd, response and
 * errors, and also the camera's settings, counters and flags. The last test covers the
 * notification socket and the receiver thread it runs.
 */
package com.lanlevan.sp;

import com.lanlevan.f4cam2017.Devices;
import com.lanlevan.sp.m.Protocol;
import com.lanlevan.sp.m.entity.BaseEntity;
import com.lanlevan.sp.m.entity.CaptureEntiy;
import com.lanlevan.sp.m.entity.IntValueEntiy;
import com.lanlevan.sp.m.entity.SettingListEntiy;
import com.lanlevan.sp.m.entity.StringValueEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import stubs.CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpSdkTest {
    private CameraStandIn camera;
    private SpSdk sdk;

    @Before
    public void setUp() throws Exception {
        camera = Devices.camera();
        SpSdk.init(RuntimeEnvironment.getApplication());
        sdk = SpSdk.getInstance();
    }

    /**
     * Waits on the reply's done flag and returns the same reply, so a call can be wrapped inline.
     */
    private <T> Reply<T> await(Reply<T> reply) {
        Devices.waitFor(() -> reply.done);
        return reply;
    }

    /**
     * The empty body makes an anonymous subclass, as Reply's javadoc asks.
     */
    private Reply<BaseEntity> ret() {
        return new Reply<BaseEntity>() {
        };
    }

    @Test
    public void settingsListIsReadIntoItsMap() {
        camera.settings.put(2002, 1);
        Reply<SettingListEntiy> reply = new Reply<SettingListEntiy>() {
        };
        sdk.getAllAettingState(reply);
        await(reply);
        assertEquals(Integer.valueOf(1), reply.response.getSettingState().get(2002));
        assertEquals(Integer.valueOf(6), reply.response.getSettingState().get(2005));
        assertEquals(camera.settings.size(), reply.response.getSettingState().size());
    }

    @Test
    public void captureTakesAPhoto() {
        Reply<CaptureEntiy> reply = new Reply<CaptureEntiy>() {
        };
        sdk.capture(reply);
        await(reply);
        assertEquals(1001, reply.cmd);
        assertEquals("PHOTO_0001.JPG", reply.response.getName());
        assertEquals(1, camera.photos);
    }

    @Test
    public void recordStartsAndStops() {
        Reply<BaseEntity> on = ret();
        sdk.toggleMovieRecord(true, on);
        await(on);
        assertTrue(camera.isRecording());
        Reply<BaseEntity> off = ret();
        sdk.toggleMovieRecord(false, off);
        await(off);
        assertEquals(List.of(), off.errors);
        assertEquals(Integer.valueOf(1), camera.settings.get(8015));
    }

    @Test
    public void liveViewAndModeReachTheCamera() {
        Reply<BaseEntity> live = ret();
        sdk.toggleMovieLiveView(true, live);
        await(live);
        assertTrue(camera.liveView);
        Reply<BaseEntity> mode = ret();
        sdk.setCameraMode(Protocol.WIFI_APP_MODE_CMD.WIFI_APP_MODE_PHOTO, mode);
        await(mode);
        assertEquals(Integer.valueOf(0), camera.settings.get(8015));
    }

    @Test
    public void whiteBalanceIsoEvAndDefaultModeSendTheirOrdinals() {
        Reply<BaseEntity> wb = ret();
        sdk.setCameraWB(Protocol.WIFI_APP_WB.WB_CLOUDY, wb);
        Reply<BaseEntity> iso = ret();
        sdk.setCameraISO(Protocol.WIFI_APP_ISO.ISO_400, iso);
        Reply<BaseEntity> ev = ret();
        sdk.setMovieEv(Protocol.WIFI_APP_EXPOSURE.EV_N10, ev);
        Reply<BaseEntity> def = ret();
        sdk.setCameraOnDefMode(Protocol.WIFI_APP_DEF_MODE.DEF_MODE_MOVIE, def);
        await(def);
        assertTrue(wb.done && iso.done && ev.done);
        assertEquals(Integer.valueOf(1), camera.settings.get(8002));
        assertEquals(Integer.valueOf(2), camera.settings.get(1007));
        assertEquals(Integer.valueOf(3), camera.settings.get(1009));
        assertEquals(Integer.valueOf(9), camera.settings.get(2005));
    }

    @Test
    public void formatResetAndPowerOff() {
        camera.freeBytes = 0;
        Reply<BaseEntity> format = ret();
        sdk.formatSDCard(true, format);
        await(format);
        assertEquals(camera.totalBytes, camera.freeBytes);
        assertEquals("1", camera.lastValue(3010));

        camera.settings.put(1007, 3);
        Reply<BaseEntity> reset = ret();
        sdk.resetCameraSystem(reset);
        await(reset);
        assertEquals(Integer.valueOf(0), camera.settings.get(1007));

        Reply<BaseEntity> off = ret();
        sdk.poweroffImmediately(off);
        await(off);
        assertEquals(List.of(), off.errors);
        assertTrue(camera.poweredOff);
    }

    @Test
    public void valueAndStringRepliesAreTyped() {
        camera.battery = 57;
        Reply<IntValueEntiy> battery = new Reply<IntValueEntiy>() {
        };
        sdk.getF4BatteryState(battery);
        Reply<StringValueEntity> fw = new Reply<StringValueEntity>() {
        };
        sdk.getCameraFwVersion(fw);
        await(fw);
        assertEquals("57", battery.response.Value);
        assertEquals(camera.firmware, fw.response.value);
    }

    @Test
    public void aCameraStatusOtherThanZeroReachesOnError() {
        camera.cardInserted = false;
        Reply<BaseEntity> format = ret();
        sdk.formatSDCard(false, format);
        await(format);
        assertNull(format.response);
        assertEquals(List.of(-26), format.errors);
        assertEquals(3010, format.cmd);
    }

    @Test
    public void anUnreachableCameraFailsOnceWithMinus1000() {
        camera.poweredOff = true;
        Reply<BaseEntity> reply = ret();
        sdk.setCameraWB(Protocol.WIFI_APP_WB.AWB, reply);
        await(reply);
        Devices.idleFor(300);
        assertEquals(List.of(-1000), reply.errors);
    }

    @Test
    public void errorCodesBecomeMessages() {
        assertEquals("Camera reply: SD card full (-11)", sdk.getErrorCodeMsg(-11));
        assertEquals("SD card error", SdkErrorConstans.getErrorCodeMsg(-26));
        assertEquals("Network error", SdkErrorConstans.getErrorCodeMsg(-1000));
        assertEquals("Recording stopped", SdkErrorConstans.getErrorCodeMsg(2));
        assertEquals("Unknown error", SdkErrorConstans.getErrorCodeMsg(-300));
    }

    @Test
    public void notificationsReachTheRegisteredListenerUntilTheCameraCloses() {
        List<BaseEntity> received = new ArrayList<>();
        int clients = camera.notifyClientCount();
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        sdk.initSocketManager();
        sdk.registerNotifyListener(received::add);
        Devices.waitFor(() -> camera.notifyClientCount() > clients);
        camera.send(3020, 3);
        // Two messages sent together must still arrive as separate events, keeping the order 3, 4,
        // 5, 6.
        camera.sendTogether(3020, 4, 3020, 5);
        camera.send(3020, 6);
        Devices.waitFor(() -> received.stream().filter(e -> e.AppCmd == 3020).count() == 4);
        assertEquals(List.of(3, 4, 5, 6), received.stream().filter(e -> e.AppCmd == 3020)
                .map(e -> e.AppStatus).collect(Collectors.toList()));

        // The receiver is the one new thread whose stack mentions receiveNotify.
        Thread receiver = Thread.getAllStackTraces().entrySet().stream().filter(e -> !before.contains(e.getKey())
                && Arrays.toString(e.getValue()).contains("receiveNotify")).findFirst().get().getKey();
        // Closing the camera's notify clients must end that thread.
        camera.closeNotifyClients();
        Devices.waitFor(() -> !receiver.isAlive());
        sdk.releaseSocketManager();
    }
}
