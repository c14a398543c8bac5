package com.lanlevan.sp.m.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * int数据查询实体
 */
@Root(name = "Function")
public class IntValueEntiy extends BaseEntity{

	/**
	 * 返回的int类型数据
	 */
	@Element(name = "Value")
    public String Value;
}
