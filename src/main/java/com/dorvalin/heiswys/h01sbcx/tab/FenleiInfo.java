/*
 * Holds one filter option with an int id, a ClassName that FenleiAdapter shows, and a ParentID
 * that has a setter but no getter.
 */
package com.dorvalin.heiswys.h01sbcx.tab;

/**
 * 设备分类筛选的一项（GetEquType 返回的 id、ClassName、ParentID）
 */
public class FenleiInfo {
	private int id;
	private String ClassName;
	private int ParentID;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}
}
