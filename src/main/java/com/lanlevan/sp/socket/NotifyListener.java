/*
 * Receives each parsed Function message, which SocketManager delivers on the main thread.
 */
package com.lanlevan.sp.socket;

import com.lanlevan.sp.m.entity.BaseEntity;

public interface NotifyListener {

	void onReceiveNotify(BaseEntity entity);
}
