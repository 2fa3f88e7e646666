/*
 * Shows each FenleiInfo in the shared filter list by its ClassName; TabListAdapter supplies the
 * row layout and the highlighting.
 */
package com.dorvalin.heiswys.h01sbcx.tab;

import android.content.Context;

import java.util.List;

/**
 * 分类筛选弹窗里列表的适配器
 */
public class FenleiAdapter extends TabListAdapter<FenleiInfo> {

	public FenleiAdapter(Context context, List<FenleiInfo> list) {
		super(context, list);
	}

	@Override
	protected String getName(FenleiInfo info) {
		return info.getClassName();
	}
}
