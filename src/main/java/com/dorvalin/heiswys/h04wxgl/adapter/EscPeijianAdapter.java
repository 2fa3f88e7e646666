/*
 * Shows a list of spare-part rows, each PjInfo filling six text fields of item_esc_peijian. The
 * xiangqing flag is false unless the three-argument constructor sets it true. When it is true, the
 * tv_xiugai view is hidden so the rows are display-only.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h04wxgl.Info.EscPeiJianInfo;

import java.util.List;

/**
 * Escalation的备件列表；编辑界面的行点开可修改（显示提示），详情（xiangqing为true）只显示
 */
public class EscPeijianAdapter extends ScrollListAdapter<EscPeiJianInfo.PjInfo> {

    private boolean xiangqing = false;

    public EscPeijianAdapter(Context context, List<EscPeiJianInfo.PjInfo> list) {
        super(context, list);
    }

    public EscPeijianAdapter(Context context, List<EscPeiJianInfo.PjInfo> list, boolean xiangqing) {
        super(context, list);
        this.xiangqing = xiangqing;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against parent without attaching gives the row layout params from the list
        // without adding it. notifyChange in ScrollListAdapter passes the ListView here when it
        // measures rows.
        View view = LayoutInflater.from(context).inflate(R.layout.item_esc_peijian, parent, false);
        EscPeiJianInfo.PjInfo info = list.get(position);
        ((TextView) view.findViewById(R.id.tv_beijianmingcheng)).setText(info.getPartName());
        ((TextView) view.findViewById(R.id.tv_beijianhao)).setText(info.getPartNo());
        ((TextView) view.findViewById(R.id.tv_xuliehao)).setText(info.getSN());
        ((TextView) view.findViewById(R.id.tv_shuliang)).setText(info.getQuantity());
        ((TextView) view.findViewById(R.id.tv_zhuangtai)).setText(info.getStatus());
        ((TextView) view.findViewById(R.id.tv_beizhu)).setText(info.getRemark());
        // Only the hint view is hidden; the other six fields are filled the same way in both
        // modes.
        if (xiangqing) {
            view.findViewById(R.id.tv_xiugai).setVisibility(View.GONE);
        }
        return view;
    }
}
