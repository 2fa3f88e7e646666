/*
 * Holder for one approver option with an id and a display name, both set through setters.
 */
package com.dorvalin.heiswys.h11xyfx.info;

/**
 * 审批人：审批人下拉框的一项（id 提交给服务器，名字只用于显示）
 */
public class ShenpirenInfo {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
