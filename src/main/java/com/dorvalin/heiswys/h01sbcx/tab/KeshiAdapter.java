/*
 * Shows each KeshiInfo in the shared filter list by its name, with TabListAdapter supplying the
 * rest.
 */
package com.dorvalin.heiswys.h01sbcx.tab;

import android.content.Context;

import java.util.List;

/**
 * 科室筛选弹窗里列表的适配器
 */
public class KeshiAdapter extends TabListAdapter<KeshiInfo> {

	public KeshiAdapter(Context context, List<KeshiInfo> list) {
		super(context, list);
	}

	@Override
	protected String getName(KeshiInfo info) {
		return info.getName();
	}
}
