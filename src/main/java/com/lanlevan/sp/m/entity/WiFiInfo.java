/*
 * Parsed from a LIST element; SSID or PASSPHRASE stays null when its element is absent.
 */
package com.lanlevan.sp.m.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The camera's Wi-Fi name and passphrase.
 */
@Root(name = "LIST")
public class WiFiInfo {

    @Element(name = "SSID", required = false)
    public String ssid;

    @Element(name = "PASSPHRASE", required = false)
    public String passphrase;
}
