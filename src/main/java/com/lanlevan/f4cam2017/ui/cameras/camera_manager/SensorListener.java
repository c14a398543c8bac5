package com.lanlevan.f4cam2017.ui.cameras.camera_manager;

import com.lanlevan.f4cam2017.ui.cameras.F4SensorStatus;

/**
 * 传感器状态等事件的监听
 */
public interface SensorListener {
    /**
     * @param longTimeMills 时间，毫秒
     */
    void onTimeChanged(long longTimeMills);

    /**
     * @param index
     */
    void onIndexChanged(int index);

    /**
     * @param startMillsTime 起点
     * @param stopMillsTime  终点
     */
    void onRangeChanged(int startMillsTime, int stopMillsTime);

    /**
     * 传感状态回调
     *
     * @param state 状态的Enum对象
     */
    void onStatusChanged(F4SensorStatus.Status state);
}
