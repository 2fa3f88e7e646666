/*
 * Holds one filter option with a string id and a display Name, which GongchengshiAdapter uses as
 * the row text.
 */
package com.dorvalin.heiswys.h01sbcx.tab;

/**
 * 工程师筛选的一项（GetEquengineer 返回的 id、Name）
 */
public class GongchengshiInfo {
	private String id;
	private String Name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
