/*
 * Decides whether playback of a decoder type and URL may go ahead on the current device, using an
 * XML machine list read from a raw resource. getInstance builds one shared instance holding a
 * Simple XML Persister. isSupported lazily parses the list into a MachineList, matches the
 * device's manufacturer and model against each Machine, and asks isExceptionDevice about each of
 * that machine's unsupport entries. If parsing fails, machines stays null and the query answers
 * true.
 */
package com.player.device.config;

import android.content.Context;
import android.os.Build;

import com.player.render.ShaderLoader;
import com.player.util.ResourceUtils;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class DeviceSupportManager {

    private static DeviceSupportManager instance;

    private Context context;
    Serializer serializer;
    MachineList machines;

    private DeviceSupportManager(Context context) {
        this.context = context;
        try {
            this.serializer = new Persister();
        } catch (Exception e) {
        }
    }

    /**
     * The context from the first call is kept for the life of the instance, and later calls'
     * contexts are ignored. The method is synchronized so two first calls can't build two
     * instances.
     */
    public static synchronized  DeviceSupportManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSupportManager(context);
        }
        return instance;
    }

    /**
     * Parses on the first call and caches the result. A parse failure is only printed, leaving
     * machines null, so the next call tries again. Reading the raw resource happens outside the
     * try, so a RuntimeException from readRawResource reaches the caller.
     */
    private MachineList loadMachines() {
        if (machines == null) {
            int resId = ResourceUtils.getResourceId(context, "machines");
            String machinesContent = ShaderLoader.readRawResource(context, resId);
            try {
                machines = serializer.read(MachineList.class, machinesContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return machines;
    }

    public  boolean isSupported(int decoderType, String url) {
        if (machines == null) machines = loadMachines();
        if (machines == null) return true;
        // Decoder type 1 is refused on every device, before the list is consulted.
        if(decoderType == 1)
            return false;

        // The prefix test is case-sensitive, so a URL starting "RTSP" is not refused here.
        if(url != null && url.startsWith("rtsp"))
            return false;

        // The key has the form MANUFACTURER_MODEL and is compared case-insensitively with each
        // machine's name attribute. Every matching machine is checked, not only the first.
        String machineName = Build.MANUFACTURER + "_" + Build.MODEL;
        for (Machine machine : machines.machines) {
            if (machineName.equalsIgnoreCase(machine.name)) {
                for (UnsupportedEntry unsupportedEntry : machine.unsupported) {
                    if (isExceptionDevice(decoderType, unsupportedEntry.name))
                        return false;
                }
            }
        }
        
        return true;
    }

    /**
     * Only two pairs count as an exception: decoder type 2002 with entry "sphere2eye", and type 0
     * with entry "2_1", with names compared case-insensitively. Any other entry name on a matching
     * machine has no effect.
     */
    private boolean isExceptionDevice(int decoderType, String deviceName) {

        if(decoderType == 2002 && "sphere2eye".equalsIgnoreCase(deviceName))
            return true;

        if (decoderType == 0 && "2_1".equalsIgnoreCase(deviceName))
            return true;

        return false;
    }

}
