/*
 * Shows each PinpaiInfo in the shared filter list by its FactoryName; TabListAdapter supplies the
 * layout and the highlighting.
 */
package com.dorvalin.heiswys.h01sbcx.tab;

import android.content.Context;

import java.util.List;

/**
 * 品牌筛选弹窗里列表的适配器
 */
public class PinpaiAdapter extends TabListAdapter<PinpaiInfo> {

	public PinpaiAdapter(Context context, List<PinpaiInfo> list) {
		super(context, list);
	}

	@Override
	protected String getName(PinpaiInfo info) {
		return info.getFactoryName();
	}
}
