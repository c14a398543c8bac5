/*
 * Robolectric tests for PanoPlayer and two helpers it relies on. Configs are played from an XML
 * string or a file URL, and the listener set in setUp records each callback as a string in events,
 * so tests compare exact sequences. Tests also read the current VideoPlugin's data source and the
 * scene music player. The calibration tests feed CalibrationManager a generated PNG with a white
 * disc and read the result tag back. The last test checks DeviceSupportManager against
 * manufacturer and model values set through ShadowBuild.
 */
package com.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import com.lanlevan.f4cam2017.Devices;
import com.player.calibration.CalibrationListener;
import com.player.calibration.CalibrationManager;
import com.player.data.model.PanoramaScene;
import com.player.device.config.DeviceSupportManager;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.player.util.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PanoPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PanoPlayer player;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        player = new PanoPlayer(new PanoPlayerSurfaceView(RuntimeEnvironment.getApplication(), null),
                RuntimeEnvironment.getApplication());
        player.setListener(new IPanoPlayerListener() {
            @Override
            public void PanoPlayOnLoading() {
                events.add("loading");
            }

            @Override
            public void PanoPlayOnEnter(PanoramaScene scene) {
                events.add("enter " + scene.name);
            }

            @Override
            public void PanoPlayOnLoaded() {
                events.add("loaded");
            }

            @Override
            public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode errorCode) {
                events.add(errorCode.name());
            }
        });
    }

    /**
     * Sets the XML as inline content and then idles 100 ms so the callbacks are recorded before
     * assertions.
     */
    private void play(String xml) {
        PanoPlayerUrl url = new PanoPlayerUrl();
        url.setXmlContent(xml);
        player.Play(url);
        Devices.idleFor(100);
    }

    /**
     * This only works while the current plugin is a VideoPlugin; any other plugin makes the cast
     * fail.
     */
    private String dataSource() {
        return ((VideoPlugin) player.getCurPlugin()).getMediaPlayer().getDataSource();
    }

    /**
     * The init attribute names 'second', so that scene is entered first even though 'first' is
     * listed before it. The music is set to autoplay.
     */
    private static final String TWO_SCENES = "<DetuVr><settings init='second' />"
            + "<backgroundmusic url='/music/theme.mp3' volume='0.5' isautoplay='true' />"
            + "<scenes><scene name='first'><image type='video' url='/videos/first.mp4' device='0' /><view viewmode='flat' /></scene>"
            + "<scene name='second'><image type='video' url='/videos/second.mp4' device='0' /><view viewmode='flat' /></scene>"
            + "</scenes></DetuVr>";

    @Test
    public void theInitialSceneIsEnteredAndLoadPanoEntersAnother() {
        play(TWO_SCENES);
        assertEquals(List.of("loading", "enter second"), events);
        assertEquals("/videos/second.mp4", dataSource());
        player.loadPano("first");
        Devices.idleFor(100);
        assertEquals("enter first", events.get(events.size() - 1));
        assertEquals("/videos/first.mp4", dataSource());
        assertTrue(player.getScenesMusicPlayer().isPlaying());
    }

    @Test
    public void backgroundMusicWithAutoplayStarts() {
        play(TWO_SCENES);
        assertTrue(player.getScenesMusicPlayer().isPlaying());
    }

    @Test
    public void aConfigFromAFileIsPlayed() throws Exception {
        File xml = folder.newFile("pano.xml");
        try (FileOutputStream out = new FileOutputStream(xml)) {
            out.write(TWO_SCENES.replace("><", ">\n<").getBytes("UTF-8"));
        }
        PanoPlayerUrl url = new PanoPlayerUrl();
        url.setXmlUrl("file://" + xml.getAbsolutePath());
        player.Play(url);
        Devices.idleFor(100);
        assertEquals(List.of("loading", "enter second"), events);
    }

    @Test
    public void configsWithoutScenesOrUrlsAreErrors() {
        play("<DetuVr><settings init='a' /><scenes></scenes></DetuVr>");
        play("<DetuVr><settings init='a' /></DetuVr>");
        play("<DetuVr><settings init='a' /><scenes><scene name='a'></scene></scenes></DetuVr>");
        assertEquals(List.of("PANO_PANORAMALIST_IS_EMPTY", "PANO_PANORAMALIST_IS_EMPTY", "PANO_PLAY_URL_IS_EMPTY"), events);
        events.clear();
        // An unloadable panel image fails only after the scene is entered.
        play("<DetuVr><settings init='a' /><scenes><scene name='a'><image type='panel' url='/a.jpg' /></scene></scenes></DetuVr>");
        assertEquals(List.of("loading", "enter a", "PANO_IMAGE_LOAD_ERROR"), events);
    }

    @Test
    public void anElementWithChildrenEndsWhereItsOwnTagDoes() {
        play("<DetuVr><settings init='a'><extra /></settings><scenes><scene name='a'><view viewmode='flat'><extra /></view>"
                + "<image type='video' url='/videos/a.mp4' device='0' /></scene></scenes></DetuVr>");
        assertEquals(List.of("loading", "enter a"), events);
        assertEquals("/videos/a.mp4", dataSource());
    }

    @Test
    public void aVideoLackingCalibrationIsCalibratedFirst() throws Exception {
        File image = discImage(140);
        play("<DetuVr><settings init='a' /><scenes><scene name='a'><image type='video' url='" + image.getAbsolutePath()
                + "' device='1' /></scene></scenes></DetuVr>");
        Devices.waitFor(() -> player.getCurPlugin() instanceof VideoPlugin);
        assertEquals(1, player.getCurrentPanoramaData().image.lensParams.size());
        assertEquals(140, player.getCurrentPanoramaData().image.lensParams.get(0).dr, 1);
    }

    /** A 403x302 frame, dark but for a bright disc of that radius at its centre. */
    private File discImage(int radius) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(403, 302, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The centre is (403/2, 302/2) rounded down, (201, 151), which is what the calibration
        // test expects back.
        canvas.drawCircle(201, 151, radius, paint);
        // Putting the radius in the name keeps two discs in one folder apart, since
        // TemporaryFolder.newFile throws when the file already exists.
        File file = folder.newFile("frame" + radius + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Records the tag of each success, or "error" for each failure.
     */
    private static class Result implements CalibrationListener {
        final List<String> results = new ArrayList<>();

        @Override
        public void onSuccess(int type, String videoPath, String tag) {
            results.add(tag);
        }

        @Override
        public void onError(int type, String videoPath) {
            results.add("error");
        }
    }

    @Test
    public void calibrationFindsTheDiscCachesItAndRefusesOtherTypes() throws Exception {
        File image = discImage(138);
        Result first = new Result();
        CalibrationManager.getInstance().calibrate(1, image.getAbsolutePath(), first);
        Devices.waitFor(() -> !first.results.isEmpty());
        String[] tag = first.results.get(0).split("_");
        assertEquals(10, tag.length);
        assertEquals(138, Integer.parseInt(tag[1]), 1);
        assertEquals(201, Integer.parseInt(tag[2]), 1);
        assertEquals(151, Integer.parseInt(tag[3]), 1);
        assertEquals("403", tag[4]);

        Result cached = new Result();
        // The cached call gets the image's hash and a video path that does not exist, yet returns
        // the same tag, so its result comes from the cache under that hash.
        CalibrationManager.getInstance().calibrateWithCache(1, FileUtils.getFileHash(image.getAbsolutePath()),
                new File(folder.getRoot(), "gone.mp4").getAbsolutePath(), cached);
        Devices.waitFor(() -> !cached.results.isEmpty());
        assertEquals(first.results, cached.results);

        Result other = new Result();
        // Type 7 and an empty file with no frame both end in onError.
        CalibrationManager.getInstance().calibrate(7, image.getAbsolutePath(), other);
        Devices.waitFor(() -> !other.results.isEmpty());
        assertEquals(List.of("error"), other.results);

        Result noFrame = new Result();
        CalibrationManager.getInstance().calibrate(1, folder.newFile("empty.mp4").getAbsolutePath(), noFrame);
        Devices.waitFor(() -> !noFrame.results.isEmpty());
        assertEquals(List.of("error"), noFrame.results);
    }

    @Test
    public void aListedMachinesUnsupportedDecoderIsRefused() {
        DeviceSupportManager support = DeviceSupportManager.getInstance(RuntimeEnvironment.getApplication());
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("MI 6");
        assertFalse(support.isSupported(0, "/videos/a.mp4"));
        assertTrue(support.isSupported(2002, "/videos/a.mp4"));
        assertFalse(support.isSupported(2002, "rtsp://127.0.0.1/XXX.mov"));
        ShadowBuild.setModel("MI 8");
        assertTrue(support.isSupported(0, "/videos/a.mp4"));
        assertEquals("MI 8", Build.MODEL);
    }
}
