package com.lanlevan.f4cam2017.application.network;

/**
 * Api 请求错误码定义
 */

public interface NetStatusCodes {
	
	/**
	 * 502
	 */
	public static final int BAD_GATEWAY=502;

}
