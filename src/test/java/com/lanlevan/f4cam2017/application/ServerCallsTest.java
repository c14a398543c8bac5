/*
 * Exercises the app's network calls against the server object returned by Devices.server():
 * pushing queued format events, checking, renaming and deleting collections, looking up a video
 * sign, and listing firmware. Each call gets an Outcome callback that records one string per
 * success or failure. await polls Devices.waitFor until the first of these appears, so the
 * assertions read a settled callback. Before a call, a test sets server fields such as failCode,
 * collections or firmwares to choose the server's answer, and afterwards reads them to see what
 * arrived.
 */
package com.lanlevan.f4cam2017.application;

import com.lanlevan.f4cam2017.Devices;
import com.lanlevan.f4cam2017.application.network.CollectionApi;
import com.lanlevan.f4cam2017.application.network.CollectionRenameApi;
import com.lanlevan.f4cam2017.application.network.NetBase;
import com.lanlevan.f4cam2017.application.network.NetSpCamera;
import com.lanlevan.f4cam2017.application.network.VideoSignApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Devices.server();
    }

    /** Records what a call reports. */
    private abstract static class Outcome<T> extends NetBase.NetCallback<T> {
        /**
         * Events are kept in arrival order, so a list of exactly one entry shows the callback
         * fired once; a failure is written as code:message, e.g. "7:refused by the server".
         */
        final List<String> events = new ArrayList<>();
        /**
         * Set only in onSuccess, so it stays null after a failure and tests read it only after
         * waiting for a success.
         */
        NetBase.NetResult<T> result;

        @Override
        public void onSuccess(int resultCode, NetBase.NetResult<T> result) {
            this.result = result;
            events.add("success");
        }

        @Override
        public void onFailure(int resultCode, Throwable throwable) {
            events.add(resultCode + ":" + throwable.getMessage());
        }
    }

    /**
     * Returns the same Outcome once at least one event is recorded, so the call can sit inside an
     * assertion, as in await(gone).events.
     */
    private static <T> Outcome<T> await(Outcome<T> outcome) {
        Devices.waitFor(() -> !outcome.events.isEmpty());
        return outcome;
    }

    @Test
    public void aStoredFormatEventReachesTheServerAndLeavesTheStore() {
        // The first argument reaches the server as "time" and the second as "number", as the
        // assertions on the received map show.
        FormatEventManager.getInstance().putEvent("1700000000", "F4-0001A");
        FormatEventManager.getInstance().pushAllEvents();
        Devices.waitFor(() -> !server.formatEvents.isEmpty());
        // This is a separate wait because the server receiving the event does not by itself show
        // that the manager has dropped it from its store.
        Devices.waitFor(() -> FormatEventManager.getInstance().getAllEvents().isEmpty());
        assertEquals("F4-0001A", server.formatEvents.get(0).get("number"));
        assertEquals("1700000000", server.formatEvents.get(0).get("time"));
    }

    @Test
    public void aFailedPushKeepsTheEvent() {
        // A failCode of 0 makes the server refuse the push; the test idles for a fixed time rather
        // than waiting on a condition, because a kept event looks the same before and after the
        // push.
        server.failCode = 0;
        FormatEventManager.getInstance().putEvent("1700000001", "F4-0002A");
        FormatEventManager.getInstance().pushAllEvents();
        Devices.idleFor(1000);
        assertEquals("F4-0002A", FormatEventManager.getInstance().getAllEvents().get("1700000001"));
    }

    @Test
    public void collectionsExistAreRenamedAndDeleted() {
        server.collections.put(42L, "beach");
        // The empty braces make an anonymous subclass, since Outcome is abstract and cannot be
        // created directly.
        Outcome<Void> exists = new Outcome<Void>() {
        };
        CollectionApi.checkCollectionExists(42L, exists);
        await(exists);
        assertEquals(List.of("success"), exists.events);

        Outcome<Void> rename = new Outcome<Void>() {
        };
        CollectionRenameApi.setCollectionName(42L, "mountain", rename);
        await(rename);
        assertEquals("mountain", server.collections.get(42L));

        Outcome<Void> delete = new Outcome<Void>() {
        };
        CollectionApi.deleteCollection(42L, delete);
        await(delete);
        assertFalse(server.collections.containsKey(42L));

        Outcome<Void> gone = new Outcome<Void>() {
        };
        CollectionApi.checkCollectionExists(42L, gone);
        // Checking the deleted id fails with code 0 and the server's message, so the deletion is
        // seen from the client side too.
        assertEquals(List.of("0:no such collection"), await(gone).events);
    }

    @Test
    public void aVideoSignatureComesBackTyped() {
        Outcome<VideoSignApi.VideoSign> sign = new Outcome<VideoSignApi.VideoSign>() {
        };
        VideoSignApi.getVideoSign("trip.mp4", sign);
        await(sign);
        assertEquals("/upload/trip.mp4", sign.result.getItems().get(0).getUploadPath());
    }

    @Test
    public void aFirmwareListParsesIntoItsEntries() {
        server.firmwares.put("F4", new String[]{"141400", "http://fw/f4.bin", "fixes", "2026-01-01"});
        server.firmwares.put("F4S", new String[]{"141500", "http://fw/f4s.bin", "more", "2026-02-01"});
        Outcome<NetSpCamera.SpCameraFws> list = new Outcome<NetSpCamera.SpCameraFws>() {
            // This override replaces the superclass's parsing with NetSpCamera.parseFirmwareList
            // on the raw content; isFailure is not used here.
            @Override
            protected NetBase.NetResult<NetSpCamera.SpCameraFws> parseResponse(String content, boolean isFailure) {
                return NetSpCamera.parseFirmwareList(content);
            }
        };
        NetSpCamera.fetchFirmwares(list);
        await(list);
        // The whole list comes back as one SpCameraFws item, whose map is keyed by the model names
        // put on the server, here F4 and F4S.
        NetSpCamera.SpCameraFws fws = list.result.getItems().get(0);
        assertEquals(2, fws.getSpCamerafws().size());
        assertEquals("141500", fws.getSpCamerafws().get("F4S").getVersion());
        assertEquals("http://fw/f4.bin", fws.getSpCamerafws().get("F4").getPath());
    }

    @Test
    public void aServerCodeOtherThanOneReachesOnFailureWithItsMessage() {
        // With failCode 7 the rename reaches onFailure with 7 and the server's message, and the
        // empty collections map shows nothing was stored.
        server.failCode = 7;
        Outcome<Void> rename = new Outcome<Void>() {
        };
        CollectionRenameApi.setCollectionName(1L, "x", rename);
        assertEquals(List.of("7:refused by the server"), await(rename).events);
        assertTrue(server.collections.isEmpty());
    }
}
