package com.lanlevan.sp.m.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Socket协议数据父类
 */
@Root(name = "Function")
public class BaseEntity {

	/**
	 * 命令 ID
	 */
	@Element(name = "Cmd")
	public int AppCmd;

	/**
	 * 命令返回值
	 */
	@Element(name = "Status")
	public int AppStatus;
}
