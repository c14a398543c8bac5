/*
 * Holds one machine element of the support list. Its name attribute is the key
 * DeviceSupportManager matches, and its inline unsupport children are the entries it tests.
 * Non-strict parsing ignores unknown content.
 */
package com.player.device.config;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "machine", strict = false)
public class Machine  {

    @Attribute(name = "name")
    public  String name;

    @ElementList(name = "unsupport", inline = true)
    public List<UnsupportedEntry> unsupported;


}
