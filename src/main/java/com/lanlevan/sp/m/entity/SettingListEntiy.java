package com.lanlevan.sp.m.entity;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every setting's current value: pairs of Cmd and Status in one Function element.
 */
@Root(name = "Function")
public class SettingListEntiy {

    @ElementList(entry = "Cmd", inline = true, required = false)
    public List<Integer> cmds = new ArrayList<>();

    @ElementList(entry = "Status", inline = true, required = false)
    public List<Integer> statuses = new ArrayList<>();

    /** Command id to its current value. */
    public Map<Integer, Integer> getSettingState() {
        Map<Integer, Integer> state = new LinkedHashMap<>();
        for (int i = 0; i < cmds.size() && i < statuses.size(); i++) {
            state.put(cmds.get(i), statuses.get(i));
        }
        return state;
    }
}
