/*
 * Simple XML mapping of the server's version element: strict false skips unknown elements, and
 * only versionCode and url are required, so reading fails when either is missing.
 */
package com.lanlevan.f4cam2017.application.update;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The app's latest version as the server tells it.
 */
@Root(name = "version", strict = false)
public class AppNetInfo {
    @Element(name = "versionCode")
    public int versionCode;
    @Element(name = "versionName", required = false)
    public String versionName;
    @Element(name = "url")
    public String url;
    @Element(name = "force", required = false)
    public boolean force;
    @Element(name = "description", required = false)
    public String description;
}
