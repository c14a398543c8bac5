/*
 * Root of the machines XML; the machine elements sit directly under it (inline) and become the
 * machines list.
 */
package com.player.device.config;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "machines", strict = false)
public class MachineList {

    @ElementList(name = "machine", inline = true)
    public List<Machine> machines;

}
