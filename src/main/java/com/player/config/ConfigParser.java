/*
 * Builds a PanoConfig from an XML string with a recursive-descent pull parser. parse copies the
 * base path into a new config, then parseDocument moves to the root element and parseRoot hands
 * settings, scenes and backgroundmusic children to their handlers. A scene in turn dispatches
 * preview, image, view, hotspot and backgroundmusic, and an image dispatches len. Each handler
 * reads attributes while on its start tag and returns on its own end tag, which lets the enclosing
 * loop continue; unknown elements pass through skipElement. Errors are logged and swallowed at
 * several levels, so parse returns a config even if it is only partly filled.
 */
package com.player.config;

import android.util.Log;
import android.util.Xml;

import com.player.data.PanoConfig;
import com.player.data.ViewerSettings;
import com.player.data.model.BackgroundMusic;
import com.player.data.model.HotMusicData;
import com.player.data.model.Image;
import com.player.data.model.ImageSource;
import com.player.data.model.Lens;
import com.player.data.model.PanoramaScene;
import com.player.data.model.SceneList;
import com.player.data.model.View2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser {
    /**
     * Never assigned, so it stays null and every require call checks only the event type and
     * element name.
     */
    private String namespace;
    private String basePath;

    /**
     * The config filled by the current parse; handlers write into it and read its basePath.
     */
    private PanoConfig config;

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * setBasePath must be called first so that URLs starting with a slash or backslash get the
     * base prefixed. Any exception lands in the catch here, including a null data string or a
     * malformed number attribute anywhere in the tree, and the config keeps what was filled before
     * it.
     */
    public PanoConfig parse(String data) {
        PanoConfig result = new PanoConfig();
        this.config = result;
        this.config.basePath = this.basePath;
        try {
            // The string is encoded as UTF-8 bytes; setInput gets no encoding, so the parser
            // detects it from the stream.
            InputStream in = new ByteArrayInputStream(data.getBytes("utf-8"));
            parseDocument(in);
        } catch (Exception e) {
            Log.e("PanoPlayer", "configureManagerData is null");
            e.printStackTrace();
        }
        return result;
    }

    private void parseDocument(InputStream in) throws IOException {
        XmlPullParser parser = Xml.newPullParser();
        try {
            // With namespace processing off, prefixed names are reported as written, so a:scene
            // stays a:scene and does not match scene.
            parser.setFeature(
                XmlPullParser.FEATURE_PROCESS_NAMESPACES,
                false);
            parser.setInput(in, null);
            // nextTag skips leading whitespace and stops on the root start tag; any other content
            // makes it throw.
            parser.nextTag();
            parseRoot(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the stream is released when parsing fails; a RuntimeException
            // still passes on to parse after this.
            in.close();
        }
    }

    private void parseRoot(XmlPullParser parser) {
        try {
            // Event 2 is XmlPullParser.START_TAG and 3 is END_TAG throughout this class; the root
            // must be a start tag named DetuVr.
            parser.require(2, this.namespace, "DetuVr");
            // Each next() moves past the previous child's end tag, so the loop ends on the root's
            // own end tag; text between children is ignored.
            while (parser.next() != 3) {
                if (parser.getEventType() == 2) {
                    String name = parser.getName();
                    // An XML or I/O exception from parseSettings or parseBackgroundMusic ends this
                    // loop, so later top-level children are not read.
                    if (name.equals("settings")) {
                        parseSettings(parser);
                    } else if (name.equals("scenes")) {
                        parseScenes(parser);
                    } else if (name.equals("backgroundmusic")) {
                        parseBackgroundMusic(parser);
                    } else {
                        skipElement(parser);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be entered on the settings start tag, because getAttributeValue reads the attributes of
     * the current start tag.
     */
    private void parseSettings(XmlPullParser parser) throws IOException, XmlPullParserException {
        ViewerSettings settings = new ViewerSettings();
        settings.initScene = parser.getAttributeValue(null, "init");
        settings.title = parser.getAttributeValue(null, "title");
        settings.initMode = parser.getAttributeValue(null, "initmode");
        // Only the exact lowercase string true enables VR; True, 1 or a missing attribute give
        // false.
        if ("true".equals(parser.getAttributeValue(null, "enablevr"))) {
            settings.enableVr = true;
        } else {
            settings.enableVr = false;
        }
        config.settings = settings;

        // Advances to its own end tag; children of settings are skipped, not read.
        parser.require(2, this.namespace, "settings");
        while (parser.next() != 3) {
            if (parser.getEventType() == 2) {
                skipElement(parser);
            }
        }
    }

    /**
     * Stores one document-wide music entry; a later top-level backgroundmusic element replaces the
     * earlier one.
     */
    private void parseBackgroundMusic(XmlPullParser parser) throws IOException, XmlPullParserException {
        BackgroundMusic bgm = new BackgroundMusic();
        bgm.url = parser.getAttributeValue(null, "url");
        if (parser.getAttributeValue(null, "volume") != null) {
            // A volume that is not a number throws NumberFormatException, which no handler here
            // catches, so the whole parse stops at this element.
            bgm.volume = Float.parseFloat(parser.getAttributeValue(null, "volume"));
        }

        String isAutoPlay = parser.getAttributeValue(null, "isautoplay");
        if (isAutoPlay != null && isAutoPlay.equals("true")) {
            bgm.autoPlay = true;
        } else {
            bgm.autoPlay = false;
        }

        config.backgroundMusic = bgm;
        parser.require(2, this.namespace, "backgroundmusic");
        while (parser.next() != 3) {
            if (parser.getEventType() == 2) {
                skipElement(parser);
            }
        }
    }

    private void parseScenes(XmlPullParser parser) {
        // A new list each time, so a second scenes element discards the scenes read from the
        // first.
        config.scenes = new SceneList();
        try {
            parser.require(2, this.namespace, "scenes");
            while (parser.next() != 3) {
                if (parser.getEventType() == 2) {
                    // Only scene children are kept; any other child is skipped along with its
                    // subtree.
                    if (parser.getName().equals("scene")) {
                        parseScene(parser);
                    } else {
                        skipElement(parser);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseScene(XmlPullParser parser) {
        PanoramaScene scene = new PanoramaScene();
        scene.name = parser.getAttributeValue(null, "name");
        scene.title = parser.getAttributeValue(null, "title");
        //场景缩略图
        String thumbUrl = parser.getAttributeValue(null, "thumburl");
        scene.thumbUrl = thumbUrl;
        // A leading slash or backslash marks a path relative to the base: base /sdcard/pano plus
        // /thumb.jpg gives /sdcard/pano/thumb.jpg. Other values, such as full URLs, are kept as
        // given.
        if (scene.thumbUrl != null && (scene.thumbUrl.startsWith("\\") || scene.thumbUrl.startsWith("/"))) {
            scene.thumbUrl = config.basePath + scene.thumbUrl;
        }
        // These defaults keep view, preview and image non-null when the scene lacks those
        // children.
        scene.view = new View2();
        scene.preview = new ImageSource();
        scene.image = new Image();

        try {
            parser.require(2, this.namespace, "scene");
            while (parser.next() != 3) {
                if (parser.getEventType() == 2) {
                    String name = parser.getName();
                    if (name.equals("preview")) {
                        parsePreview(scene, parser);
                    } else if (name.equals("image")) {
                        parseImage(scene, parser);
                    } else if (name.equals("view")) {
                        parseView(scene, parser);
                    } else if (name.equals("hotspot")) {
                        parseHotspot(scene, parser);
                    } else if (name.equals("backgroundmusic")) {
                        parseSceneMusic(scene, parser);
                    } else {
                        skipElement(parser);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // Returning here drops the scene, because it is added to the list only after its loop
            // reaches the scene end tag.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        this.config.scenes.panoramaList.add(scene);
    }

    private void parsePreview(PanoramaScene scene, XmlPullParser parser) throws IOException, XmlPullParserException {
        ImageSource source = new ImageSource();
        source.type = parser.getAttributeValue(null, "type");
        String previewUrl = parser.getAttributeValue(null, "url");
        // The url attribute must be present; without it startsWith throws NullPointerException,
        // which ends the whole parse.
        if (previewUrl.startsWith("\\") || previewUrl.startsWith("/")) {
            source.url = config.basePath + previewUrl;
        } else {
            source.url = previewUrl;
        }
        scene.preview = source;
        parser.require(2, this.namespace, "preview");
        while (parser.next() != 3) {
            if (parser.getEventType() == 2) {
                skipElement(parser);
            }
        }
    }

    private void parseImage(PanoramaScene scene, XmlPullParser parser) {
        Image image = new Image();
        // Numeric attributes are parsed as float and cast to int where the field is integral, so
        // device 2.0 becomes 2 and width 1919.9 becomes 1919.
        if (parser.getAttributeValue(null, "device") != null) {
            image.device = (int) Float.parseFloat(parser.getAttributeValue(null, "device"));
        }
        image.type = parser.getAttributeValue(null, "type");
        // Stored as raw text; no format check is applied here.
        image.calibration = parser.getAttributeValue(null, "biaoding");
        image.outputPath = parser.getAttributeValue(null, "outputPath");
        String url = parser.getAttributeValue(null, "url");
        // As with preview, url is required, and relative paths get the base prefixed.
        if (url.startsWith("/") || url.startsWith("\\")) {
            image.url = config.basePath + url;
        } else {
            image.url = url;
        }
        image.deviceName = parser.getAttributeValue(null, "devicename");
        image.rectData = parser.getAttributeValue(null, "rectdata");
        if (parser.getAttributeValue(null, "degree") != null) {
            image.degree = Float.parseFloat(parser.getAttributeValue(null, "degree"));
        }
        if (parser.getAttributeValue(null, "maskdre") != null) {
            image.maskDegree = Float.parseFloat(parser.getAttributeValue(null, "maskdre"));
        }
        if (parser.getAttributeValue(null, "rx") != null) {
            image.rx = Float.parseFloat(parser.getAttributeValue(null, "rx"));
        }
        if (parser.getAttributeValue(null, "ry") != null) {
            image.ry = Float.parseFloat(parser.getAttributeValue(null, "ry"));
        }
        if (parser.getAttributeValue(null, "rz") != null) {
            image.rz = Float.parseFloat(parser.getAttributeValue(null, "rz"));
        }
        if (parser.getAttributeValue(null, "width") != null) {
            image.width = (int) Float.parseFloat(parser.getAttributeValue(null, "width"));
        }
        if (parser.getAttributeValue(null, "height") != null) {
            image.height = (int) Float.parseFloat(parser.getAttributeValue(null, "height"));
        }
        if (parser.getAttributeValue(null, "owidth") != null) {
            image.oWidth = (int) Float.parseFloat(parser.getAttributeValue(null, "owidth"));
        }
        if (parser.getAttributeValue(null, "oheight") != null) {
            image.oHeight = (int) Float.parseFloat(parser.getAttributeValue(null, "oheight"));
        }

        if (parser.getAttributeValue(null, "hd") != null) {
            image.hd = Float.parseFloat(parser.getAttributeValue(null, "hd"));
        }
        if (parser.getAttributeValue(null, "ve") != null) {
            image.ve = Float.parseFloat(parser.getAttributeValue(null, "ve"));
        }
        if (parser.getAttributeValue(null, "sg") != null) {
            image.sg = Float.parseFloat(parser.getAttributeValue(null, "sg"));
        }
        if (parser.getAttributeValue(null, "st") != null) {
            image.st = Float.parseFloat(parser.getAttributeValue(null, "st"));
        }

        // Assigned before the children are read, so lenses parsed before an error stay with the
        // scene.
        scene.image = image;

        // XML and I/O errors inside the image are caught here rather than in parseScene, so the
        // scene is still added with the lenses read so far.
        try {
            parser.require(2, this.namespace, "image");
            while (parser.next() != 3) {
                if (parser.getEventType() == 2) {
                    // Each len child appends one Lens, so lensParams follows document order.
                    if (parser.getName().equals("len")) {
                        parseLens(image, parser);
                    } else {
                        skipElement(parser);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Absent attributes leave the Lens defaults untouched. dr, centerx and centery truncate toward
     * zero, so -3.7 becomes -3, while the angles and a to e keep their fractions.
     */
    private void parseLens(Image image, XmlPullParser parser) throws IOException, XmlPullParserException {
        Lens lens = new Lens();
        if (parser.getAttributeValue(null, "dr") != null) {
            lens.dr = (int) Float.parseFloat(parser.getAttributeValue(null, "dr"));
        }
        if (parser.getAttributeValue(null, "centerx") != null) {
            lens.centerX = (int) Float.parseFloat(parser.getAttributeValue(null, "centerx"));
        }
        if (parser.getAttributeValue(null, "centery") != null) {
            lens.centerY = (int) Float.parseFloat(parser.getAttributeValue(null, "centery"));
        }
        if (parser.getAttributeValue(null, "yaw") != null) {
            lens.yaw = Float.parseFloat(parser.getAttributeValue(null, "yaw"));
        }
        if (parser.getAttributeValue(null, "pitch") != null) {
            lens.pitch = Float.parseFloat(parser.getAttributeValue(null, "pitch"));
        }
        if (parser.getAttributeValue(null, "roll") != null) {
            lens.roll = Float.parseFloat(parser.getAttributeValue(null, "roll"));
        }
        if (parser.getAttributeValue(null, "a") != null) {
            lens.paramA = Float.parseFloat(parser.getAttributeValue(null, "a"));
        }
        if (parser.getAttributeValue(null, "b") != null) {
            lens.paramB = Float.parseFloat(parser.getAttributeValue(null, "b"));
        }
        if (parser.getAttributeValue(null, "c") != null) {
            lens.paramC = Float.parseFloat(parser.getAttributeValue(null, "c"));
        }
        if (parser.getAttributeValue(null, "d") != null) {
            lens.paramD = Float.parseFloat(parser.getAttributeValue(null, "d"));
        }
        if (parser.getAttributeValue(null, "e") != null) {
            lens.paramE = Float.parseFloat(parser.getAttributeValue(null, "e"));
        }
        image.lensParams.add(lens);

        parser.require(2, this.namespace, "len");
        while (parser.next() != 3) {
            if (parser.getEventType() == 2) {
                skipElement(parser);
            }
        }
    }

    /**
     * Maps hlookat and vlookat to yaw and pitch, and their min and max variants likewise; an
     * attribute left out keeps the View2 default.
     */
    private void parseView(PanoramaScene scene, XmlPullParser parser) throws IOException, XmlPullParserException {
        View2 view = new View2();
        if (parser.getAttributeValue(null, "hlookat") != null) {
            view.yaw = Float.parseFloat(parser.getAttributeValue(null, "hlookat"));
        }
        if (parser.getAttributeValue(null, "vlookat") != null) {
            view.pitch = Float.parseFloat(parser.getAttributeValue(null, "vlookat"));
        }
        if (parser.getAttributeValue(null, "fov") != null) {
            view.fov = Float.parseFloat(parser.getAttributeValue(null, "fov"));
        }
        if (parser.getAttributeValue(null, "fovmin") != null) {
            view.fovMin = Float.parseFloat(parser.getAttributeValue(null, "fovmin"));
        }
        if (parser.getAttributeValue(null, "fovmax") != null) {
            view.fovMax = Float.parseFloat(parser.getAttributeValue(null, "fovmax"));
        }
        if (parser.getAttributeValue(null, "defovmax") != null) {
            view.deFovMax = Float.parseFloat(parser.getAttributeValue(null, "defovmax"));
        }
        if (parser.getAttributeValue(null, "hlookatmin") != null) {
            view.yawMin = Float.parseFloat(parser.getAttributeValue(null, "hlookatmin"));
        }
        if (parser.getAttributeValue(null, "hlookatmax") != null) {
            view.yawMax = Float.parseFloat(parser.getAttributeValue(null, "hlookatmax"));
        }
        if (parser.getAttributeValue(null, "vlookatmin") != null) {
            view.pitchMin = Float.parseFloat(parser.getAttributeValue(null, "vlookatmin"));
        }
        if (parser.getAttributeValue(null, "vlookatmax") != null) {
            view.pitchMax = Float.parseFloat(parser.getAttributeValue(null, "vlookatmax"));
        }
        if (parser.getAttributeValue(null, "vrfov") != null) {
            view.vrFov = Float.parseFloat(parser.getAttributeValue(null, "vrfov"));
        }
        if (parser.getAttributeValue(null, "righteye") != null) {
            view.rightEye = Float.parseFloat(parser.getAttributeValue(null, "righteye"));
        }
        if (parser.getAttributeValue(null, "viewmode") != null) {
            view.viewMode = parser.getAttributeValue(null, "viewmode");
        }
        // Boolean.parseBoolean ignores case, so TRUE enables the gyro here, unlike the exact true
        // comparison used for the other flags; any other text gives false.
        if (parser.getAttributeValue(null, "gyroEnable") != null) {
            view.gyroEnable = Boolean.parseBoolean(parser.getAttributeValue(null, "gyroEnable"));
        }
        scene.view = view;

        parser.require(2, this.namespace, "view");
        while (parser.next() != 3) {
            if (parser.getEventType() == 2) {
                skipElement(parser);
            }
        }
    }

    /**
     * Reads the placement, event and style attributes of one hotspot; text attributes stay null
     * when absent.
     */
    private void parseHotspot(PanoramaScene scene, XmlPullParser parser) throws IOException, XmlPullParserException {
        HotMusicData hotspot = new HotMusicData();
        hotspot.name = parser.getAttributeValue(null, "name");
        if (parser.getAttributeValue(null, "ath") != null) {
            hotspot.ath = Float.parseFloat(parser.getAttributeValue(null, "ath"));
        }
        if (parser.getAttributeValue(null, "atv") != null) {
            hotspot.atv = Float.parseFloat(parser.getAttributeValue(null, "atv"));
            // Only atv is negated, so atv 15 is stored as -15 while nextatv 15 stays 15.
            hotspot.atv = -hotspot.atv;
        }
        if (parser.getAttributeValue(null, "nextath") != null) {
            hotspot.nextAth = Float.parseFloat(parser.getAttributeValue(null, "nextath"));
        }
        if (parser.getAttributeValue(null, "nextatv") != null) {
            hotspot.nextAtv = Float.parseFloat(parser.getAttributeValue(null, "nextatv"));
        }
        if (parser.getAttributeValue(null, "nextfov") != null) {
            hotspot.nextFov = Float.parseFloat(parser.getAttributeValue(null, "nextfov"));
        }
        if (parser.getAttributeValue(null, "alpha") != null) {
            hotspot.alpha = Float.parseFloat(parser.getAttributeValue(null, "alpha"));
        }
        if (parser.getAttributeValue(null, "scale") != null) {
            hotspot.scale = Float.parseFloat(parser.getAttributeValue(null, "scale"));
        }
        if (parser.getAttributeValue(null, "yoffset") != null) {
            hotspot.yOffset = Float.parseFloat(parser.getAttributeValue(null, "yoffset"));
        }
        hotspot.locData = parser.getAttributeValue(null, "locdata");
        hotspot.eventType = parser.getAttributeValue(null, "eventtype");
        hotspot.eventArg = parser.getAttributeValue(null, "eventarg");
        hotspot.style = parser.getAttributeValue(null, "style");
        hotspot.styleArg = parser.getAttributeValue(null, "stylearg");
        String hidden = parser.getAttributeValue(null, "hidden");
        // The three flags are true only for the exact string true; absent or other values give
        // false.
        if (hidden != null && hidden.equals("true")) {
            hotspot.hidden = true;
        } else {
            hotspot.hidden = false;
        }

        String checkRange = parser.getAttributeValue(null, "checkrange");
        if (checkRange != null && checkRange.equals("true")) {
            hotspot.checkRange = true;
        } else {
            hotspot.checkRange = false;
        }

        String isVrTiles = parser.getAttributeValue(null, "isvrtiles");
        if (isVrTiles != null && isVrTiles.equals("true")) {
            hotspot.vrTiles = true;
        } else {
            hotspot.vrTiles = false;
        }
        // Hotspots accumulate in document order, one per hotspot element.
        scene.hotspots.add(hotspot);
        parser.require(2, this.namespace, "hotspot");
        while (parser.next() != 3) {
            if (parser.getEventType() == 2) {
                skipElement(parser);
            }
        }
    }

    /**
     * Same format as the top-level music but stored on the scene; a second backgroundmusic inside
     * one scene replaces the first.
     */
    private void parseSceneMusic(PanoramaScene scene, XmlPullParser parser) throws IOException, XmlPullParserException {
        BackgroundMusic bgm = new BackgroundMusic();
        bgm.url = parser.getAttributeValue(null, "url");
        if (parser.getAttributeValue(null, "volume") != null) {
            bgm.volume = Float.parseFloat(parser.getAttributeValue(null, "volume"));
        }

        String isAutoPlay = parser.getAttributeValue(null, "isautoplay");
        if (isAutoPlay != null && isAutoPlay.equals("true")) {
            bgm.autoPlay = true;
        } else {
            bgm.autoPlay = false;
        }

        scene.backgroundMusic = bgm;
        parser.require(2, this.namespace, "backgroundmusic");
        while (parser.next() != 3) {
            if (parser.getEventType() == 2) {
                skipElement(parser);
            }
        }
    }

    /**
     * Consumes a whole element with its subtree and stops on its matching end tag. Example for
     * <a><b/>text</a>: start at a with depth 1, b start gives 2, b end 1, the text leaves it
     * unchanged, and a end gives 0.
     */
    private void skipElement(XmlPullParser parser) {
        try {
            if (parser.getEventType() != 2) {
                // IllegalStateException is not among the types caught below, so it propagates up
                // to parse.
                throw new IllegalStateException();
            }
            int depth = 1;
            while (depth != 0) {
                switch (parser.next()) {
                    case 2:
                        depth++;
                        break;
                    case 3:
                        depth--;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
