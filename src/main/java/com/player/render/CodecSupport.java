/*
 * Answers whether the system media codec XML claims a decoder for a mime type at a given width and
 * height. isFormatSupported clears the static flag supported, then isSupportedByXmlList reads the
 * vendor file, or the default file if the vendor one can't be opened, into a string and
 * pull-parses it. Each MediaCodec start tag goes to scanMediaCodecElement, which hands Limit
 * children to readSizeLimit, and that sets supported once a size limit fits. The flag and the last
 * parsed maxima are static, so concurrent queries share them.
 */
package com.player.render;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CodecSupport {

    private static final String tag = CodecSupport.class.getSimpleName();

    private static int maxWidth;
    private static int maxHeight;


    private static String xmlNamespace;

    public static boolean verbose = false;

    /**
     * Set to true once a matching limit fits; each query starts it again at false.
     */
    public static boolean supported = false;

    /**
     * The flag must be cleared first, because the XML walk only ever sets it to true and returns
     * it. Without the reset, one earlier true would answer every later query.
     */
    public static boolean isFormatSupported(String format, int width, int height) {

        supported = false;
        return isSupportedByXmlList(format, width, height);
    }

    /**
     * Builds a video MediaFormat and passes it to isFormatSupported of a CodecCapabilities made
     * with its default constructor.
     */
    @TargetApi(21)
    private static boolean isFormatSupportedApi21(String mimeType, int width, int height) {
        MediaFormat mf = MediaFormat.createVideoFormat(mimeType, width, height);
        MediaCodecInfo.CodecCapabilities cap = new MediaCodecInfo.CodecCapabilities();
        return cap.isFormatSupported(mf);
    }

    /**
     * Creates and configures a decoder for the mime type at this size; a non-empty codec name
     * means supported, and the codec is released straight after. Only IOException is caught and
     * gives false, logged only when verbose is true; other exceptions from configure propagate.
     */
    @TargetApi(18)
    private static boolean isFormatSupportedApi18(String mimeType, int width, int height) {
        MediaFormat mf = MediaFormat.createVideoFormat(mimeType, width, height);
        boolean isSupported;
        try {
            MediaCodec mediaCodec = MediaCodec.createDecoderByType(mimeType);
            mediaCodec.configure(mf, null, null, 0);
            String codecName = mediaCodec.getName();
            isSupported = !TextUtils.isEmpty(codecName);
            mediaCodec.release();
        } catch (IOException e) {
            if (verbose) {
                String msg = e.getMessage();
                Log.e(tag, TextUtils.isEmpty(msg) ? "" : msg);
            }
            isSupported = false;
        }
        return isSupported;
    }


    private static boolean isSupportedByXmlList(String mimeType,  int w,
                                               int h) {


        // The vendor file is tried first, and media_codecs.xml only if opening it fails. If
        // neither opens, the answer is false.
        File file = new File("/system/etc/media_codecs_vendor.xml");
        //if not vendor,  check the default media_codecs.xml
        FileInputStream reader = null;
        try {
            reader = new FileInputStream(file);
        } catch (Exception e) {

        }

        if (reader == null) {
            File file_media_codecs = new File("/system/etc/media_codecs.xml");
            try {
                reader = new FileInputStream(file_media_codecs);
            } catch (Exception e) {

            }
        }

        if (reader == null) {
            Log.e("GetHardcodeInfo", "system file can't find!");
            return false;
        }


        if (reader != null) {


            // The "\\A" delimiter makes next() return the whole stream as one token. Closing the
            // Scanner also closes the FileInputStream. An empty file makes next() throw, and that
            // happens outside the try below.
            Scanner s = new Scanner(reader, "UTF-8").useDelimiter("\\A");
            String hardDecoderData = s.next();
            s.close();
            Log.i("HardDecoderFile", hardDecoderData);



            try {


                // Any parse error, or any exception from the helpers, is swallowed by the catch
                // below. The result is then whatever supported holds so far.
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                // the file stream is already consumed and closed, so parse the text that was read
                parser.setInput(new StringReader(hardDecoderData));

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // Checked at every event so the walk stops as soon as a nested scan has found
                    // a fitting limit.
                    if (supported) {
                        return true;
                    }
                    String name = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:

                            break;

                        case XmlPullParser.START_TAG:
                            if ("MediaCodec".equals(name)) {
                                scanMediaCodecElement(parser, mimeType, w, h);
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            break;
                    }

                    eventType = parser.next();
                }


            } catch (Exception e) {

            }


        }

        return supported;
    }

    /**
     * Looks at the Limit children only when the type attribute equals the requested mime type. A
     * MediaCodec with no type attribute is passed over.
     */
    private static void scanMediaCodecElement(XmlPullParser parser, String type, int w, int h) {
        try {
            // require throws unless the parser is on a MediaCodec start tag. xmlNamespace is null,
            // so the namespace isn't checked. The type must equal the mime type exactly, including
            // case.
            parser.require(XmlPullParser.START_TAG, xmlNamespace, "MediaCodec");
            String findType = parser.getAttributeValue(null, "type");
            if (type.equals(findType)) {
                // Each child element is consumed whole by readSizeLimit or skipElement, so the
                // END_TAG that ends this loop is the MediaCodec's own. The outer walk then resumes
                // from there.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if (supported) {
                        return;
                    }
                    String name = parser.getName();
                    if (name.equals("Limit")) {
                        readSizeLimit(parser, w, h);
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

    private static void readSizeLimit(XmlPullParser parser, int w, int h) throws XmlPullParserException, IOException {
        String name = parser.getAttributeValue(null, "name");
        // A Limit without a name or max attribute throws a NullPointerException.
        // scanMediaCodecElement only catches parser and IO errors, so the exception reaches
        // isSupportedByXmlList's catch and ends the whole walk.
        if (name.equals("size")) {
            String sizeInfo = parser.getAttributeValue(null, "max");
            if (sizeInfo.contains("x")) {
                String[] infos = sizeInfo.split("x");
                // The maxima are parsed as floats and truncated. For example, max "1920x1088"
                // gives 1920 and 1088, so a 1920x1080 request fits while 3840x2160 doesn't. Width
                // is compared only with width and height only with height, with no rotation.
                maxWidth = (int) Float.parseFloat(infos[0]);
                maxHeight = (int) Float.parseFloat(infos[1]);
                if (w <= maxWidth && h <= maxHeight) {
                    supported = true;
                }
                Log.i("GetHardcodeInfo", String.format(Locale.US, "size:   wwwwwwww= %d,hhhhh =%d", maxWidth, maxHeight));
            } else {
                // Like a parse error, this exception ends the walk in isSupportedByXmlList's
                // catch.
                throw new IllegalArgumentException("String " + sizeInfo + " does not contain x");
            }
            // After confirming the parser is still on the Limit start tag, it reads on to the next
            // end tag. For an empty Limit element that is its own end tag, which leaves the parser
            // where scanMediaCodecElement expects it.
            parser.require(XmlPullParser.START_TAG, xmlNamespace, "Limit");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
            }
        } else {
            // Any other Limit is passed over whole, so the caller continues with the next sibling.
            skipElement(parser);
        }
    }

    /**
     * Consumes an element and all its descendants by counting depth from 1: each start tag adds
     * one and each end tag subtracts one. For example, for <a><b/></a>: b's start makes 2, b's end
     * makes 1, and a's end makes 0, which stops the loop. It must be called on a START_TAG, or it
     * throws IllegalStateException.
     */
    private static void skipElement(XmlPullParser parser) {
        try {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                throw new IllegalStateException();
            }
            int depth = 1;
            while (depth != 0) {
                switch (parser.next()) {
                    case XmlPullParser.END_TAG:
                        depth--;
                        break;
                    case XmlPullParser.START_TAG:
                        depth++;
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
