/*
 * Maps a capture reply whose first File element holds NAME and an optional FPATH, plus an optional
 * FREEPICNUM, and turns the device path into http URLs.
 */
package com.lanlevan.sp.m.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 拍摄获得的图片属性
 */
@Root(name = "Function")
public class CaptureEntiy extends BaseEntity{
	
	/**
	 * 文件名称
	 */
	@Element(name = "NAME")
	@Path(value = "File[1]")
	private String Name;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	/**
	 * 文件目录
	 */
	@Element(name = "FPATH", required = false)
	@Path(value = "File[1]")
	private String Fpath;

	public CaptureEntiy() {
		super();
	}

	/**
	 * Turns backslashes into slashes and replaces every A: with an http host prefix, storing the
	 * result back in Fpath.
	 */
	public String getFpath() {
		// FPATH 为可选字段，缺失时不做转换
		if (Fpath == null) {
			return null;
		}
		Fpath = Fpath.replace('\\', '/');
		Fpath = Fpath.replaceAll("A:", "http://192.168.1.254");
		return Fpath;
	}

	/**
	 * Converts Fpath the same way without storing it and appends a fixed query; with no FPATH only
	 * that query is returned.
	 */
	public String getThumbUrl() {
		String thumbFpath = Fpath != null ? Fpath.replace('\\', '/').replaceAll("A:", "http://192.168.1.254") : "";
		thumbFpath += "?custom=1&cmd=4001";
		return thumbFpath;
	}

	public void setFpath(String fpath) {
		this.Fpath = fpath;
	}

	/**
	 * 当前的剩余图片数量
	 */
	@Element(name = "FREEPICNUM", required = false)
	private int FreePicNum;
	public int getFreePicNum() {
		return FreePicNum;
	}

	public void setFreePicNum(int freePicNum) {
		FreePicNum = freePicNum;
	}
}
