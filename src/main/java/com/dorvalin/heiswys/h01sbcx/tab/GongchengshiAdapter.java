/*
 * Shows each GongchengshiInfo in the shared filter list by its Name; everything else about the
 * list comes from TabListAdapter.
 */
package com.dorvalin.heiswys.h01sbcx.tab;

import android.content.Context;

import java.util.List;

/**
 * 工程师筛选弹窗里列表的适配器
 */
public class GongchengshiAdapter extends TabListAdapter<GongchengshiInfo> {

	public GongchengshiAdapter(Context context, List<GongchengshiInfo> list) {
		super(context, list);
	}

	@Override
	protected String getName(GongchengshiInfo info) {
		return info.getName();
	}
}
