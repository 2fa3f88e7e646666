/*
 * Shows return-product rows and, in the editable mode, collects the return quantity typed on each
 * row. When xiangqing is 0, the quantity field is an EditText whose watcher writes every change
 * straight into that row's ThCpResult. Any other value shows the stored quantity as plain text.
 * getTjList later walks the same list and copies each row with a non-empty, non-"0" quantity into
 * a new TjCpResult.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h04wxgl.Info.ThCpInfo;
import com.dorvalin.heiswys.h04wxgl.Info.TjThCpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货产品列表：新建退货时（xiangqing为0）每行填退货数量，getTjList取出填了数量的行；其他情况只显示
 */
public class ThCpAdapter extends ScrollListAdapter<ThCpInfo.ThCpResult> {

    /**
     * 0 means the quantity is editable; any other value means display-only.
     */
    private int xiangqing = 0;

    public ThCpAdapter(Context context, List<ThCpInfo.ThCpResult> list, int xiangqing) {
        super(context, list);
        this.xiangqing = xiangqing;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_th_cp, parent, false);
        final ThCpInfo.ThCpResult info = list.get(position);
        ((TextView) view.findViewById(R.id.tv_chanpinmingcheng)).setText(info.getProductTitle());
        ((TextView) view.findViewById(R.id.tv_huohao)).setText(info.getPartNo());
        ((TextView) view.findViewById(R.id.tv_jiage)).setText(info.getPrice());
        ((TextView) view.findViewById(R.id.tv_caigoushuliang)).setText("" + info.getQuantity());
        ((TextView) view.findViewById(R.id.tv_yituishuliang)).setText(info.getReturnQty());
        TextView tv_tuihuoshuliang = (TextView) view.findViewById(R.id.tv_tuihuoshuliang);
        EditText ed_tuihuoshuliang = (EditText) view.findViewById(R.id.ed_tuihuoshuliang);
        if (xiangqing == 0) {
            tv_tuihuoshuliang.setVisibility(View.GONE);
            // The field is filled before the watcher is attached, so the initial text does not
            // write back into info.
            ed_tuihuoshuliang.setText(info.getQty());
            ed_tuihuoshuliang.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit overwrites info's Qty, so getTjList sees the latest text typed in
                    // every row.
                    info.setQty(s.toString());
                }
            });
        } else {
            ed_tuihuoshuliang.setVisibility(View.GONE);
            tv_tuihuoshuliang.setText(info.getQty());
        }
        return view;
    }

    // 要退的产品：退货数量不为空也不为0的行
    public List<TjThCpInfo.TjCpResult> getTjList() {
        List<TjThCpInfo.TjCpResult> tjList = new ArrayList<TjThCpInfo.TjCpResult>();
        for (ThCpInfo.ThCpResult info : list) {
            // Only an empty value or the exact string "0" is skipped. For example, "5" is kept and
            // copied with its text unchanged.
            if (TextUtils.isEmpty(info.getQty()) || info.getQty().equals("0")) {
                continue;
            }
            // Each kept row becomes a new TjCpResult with eight fields copied, and the output
            // keeps the adapter list's order.
            TjThCpInfo.TjCpResult tj = new TjThCpInfo.TjCpResult();
            tj.setProductID(info.getProductID());
            tj.setProductTitle(info.getProductTitle());
            tj.setPartNo(info.getPartNo());
            tj.setPrice(info.getPrice());
            tj.setQty(info.getQty());
            tj.setReturnQty(info.getReturnQty());
            tj.setCreateName(info.getCreateName());
            tj.setCreateTime(info.getCreateTime());
            tjList.add(tj);
        }
        return tjList;
    }
}
