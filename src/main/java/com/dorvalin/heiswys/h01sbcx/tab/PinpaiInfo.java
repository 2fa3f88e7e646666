/*
 * Holds one filter option with an int Id and a FactoryName; only the name can be read, and
 * PinpaiAdapter displays it.
 */
package com.dorvalin.heiswys.h01sbcx.tab;

/**
 * 品牌筛选的一项（GetFactory 返回的 Id、FactoryName）
 */
public class PinpaiInfo {
	private int Id;
	private String FactoryName;

	public void setId(int id) {
		Id = id;
	}

	public String getFactoryName() {
		return FactoryName;
	}

	public void setFactoryName(String factoryName) {
		FactoryName = factoryName;
	}
}
