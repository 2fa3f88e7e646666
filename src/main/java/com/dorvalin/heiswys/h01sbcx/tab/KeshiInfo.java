/*
 * Holds one filter option with a string id and a display name; KeshiAdapter shows the name.
 */
package com.dorvalin.heiswys.h01sbcx.tab;

/**
 * 科室筛选的一项（GetDepartment 返回的 id、name）
 */
public class KeshiInfo {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
