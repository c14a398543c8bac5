/*
 * Maps a camera sensor status integer to one of sixteen Status values by its low four bits.
 */
package com.lanlevan.f4cam2017.ui.cameras;

/**
 * 传感器的状态
 */
public class F4SensorStatus {
    /**
     * ALL_OK means no lens failed, and each ERROR_ value names the failing lenses.
     */
    public enum Status {
        ALL_OK, ERROR_A, ERROR_B, ERROR_C, ERROR_D,
        ERROR_AB, ERROR_AC, ERROR_AD, ERROR_BC, ERROR_BD, ERROR_CD,
        ERROR_ABC, ERROR_ABD, ERROR_ACD, ERROR_BCD,
        ERROR_ABCD
    }

    /**
     * 按二进制位把传感器状态值转换为Status，每一位对应一个镜头
     * @param sensorStatus 传感器状态值
     * @return 对应的Status，无法识别时为ERROR_ABCD
     */
    public static Status fromBinary(int sensorStatus) {
        // Bit 0 is A, bit 1 B, bit 2 C and bit 3 D; for example, 5 gives "101", which maps to
        // ERROR_AC. Values above 15 and negatives produce longer strings and fall through to
        // ERROR_ABCD.
        String status = Integer.toBinaryString(sensorStatus);
        return status.equals("0") ? Status.ALL_OK : status.equals("1") ? Status.ERROR_A : status.equals("10") ? Status.ERROR_B : status.equals("11") ? Status.ERROR_AB :
                status.equals("100") ? Status.ERROR_C : status.equals("101") ? Status.ERROR_AC : status.equals("110") ? Status.ERROR_BC :
                        status.equals("111") ? Status.ERROR_ABC : status.equals("1000") ? Status.ERROR_D : status.equals("1001") ? Status.ERROR_AD :
                                status.equals("1010") ? Status.ERROR_BD : status.equals("1011") ? Status.ERROR_ABD : status.equals("1100") ? Status.ERROR_CD :
                                        status.equals("1101") ? Status.ERROR_ACD : status.equals("1110") ? Status.ERROR_BCD : status.equals("1111") ? Status.ERROR_ABCD : Status.ERROR_ABCD;
    }
}
