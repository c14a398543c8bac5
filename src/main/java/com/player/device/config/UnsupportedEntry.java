/*
 * Holds one unsupport element, whose name attribute isExceptionDevice compares against a decoder
 * type.
 */
package com.player.device.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "unsupport", strict = false)
public class UnsupportedEntry   {

    @Attribute(name = "name")
    public String name;

}
