/*
 * Simple XML mapping of a LIST element that holds the camera's file entries, each wrapping one
 * File with optional fields.
 */
package com.lanlevan.sp.m.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's file list.
 */
@Root(name = "LIST")
public class SPFile {

    /**
     * Inline: ALLFile elements sit directly under LIST, and when there are none the list keeps its
     * empty default.
     */
    @ElementList(entry = "ALLFile", inline = true, required = false)
    public List<Entry> files = new ArrayList<>();

    public static class Entry {
        @Element(name = "File")
        public File file;
    }

    public static class File {
        @Element(name = "NAME", required = false)
        public String name;
        @Element(name = "FPATH", required = false)
        public String fpath;
        /**
         * These primitive fields stay 0 when SIZE or TIMECODE is absent.
         */
        @Element(name = "SIZE", required = false)
        public long size;
        @Element(name = "TIMECODE", required = false)
        public long timecode;
        @Element(name = "TIME", required = false)
        public String time;
        @Element(name = "ATTR", required = false)
        public String attr;
    }
}
