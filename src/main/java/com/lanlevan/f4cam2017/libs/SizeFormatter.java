package com.lanlevan.f4cam2017.libs;

import java.util.Locale;

public final class SizeFormatter {

    private SizeFormatter() {
    }

    /** Bytes as B, KB, MB, GB or TB with one decimal. */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String units = "KMGT";
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length() - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%sB", value, units.charAt(unit));
    }
}
