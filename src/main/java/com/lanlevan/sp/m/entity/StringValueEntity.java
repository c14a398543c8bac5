/*
 * Maps the String element of a Function reply onto value, beside Cmd and Status.
 */
package com.lanlevan.sp.m.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * String数据查询实体
 */
@Root(name = "Function")
public class StringValueEntity extends BaseEntity{

	@Element(name = "String")
	public String value;
}
