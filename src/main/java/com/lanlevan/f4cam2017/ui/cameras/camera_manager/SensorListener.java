package com.lanlevan.f4cam2017.ui.cameras.camera_manager;

import com.lanlevan.f4cam2017.ui.cameras.F4SensorStatus;

/**
 * 传感器状态等事件的监听
 */
public interface SensorListener {
    /**
     * @param freeSpace 剩余空间，字节
     */
    void onFreeSpaceChanged(long freeSpace);

    /**
     * @param level 电量
     */
    void onBatteryChanged(int level);

    /**
     * @param cmd    通知的命令
     * @param status 状态
     */
    void onStatusNotified(int cmd, int status);

    /**
     * 传感状态回调
     *
     * @param state 状态的Enum对象
     */
    void onStatusChanged(F4SensorStatus.Status state);
}
