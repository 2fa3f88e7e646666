/*
 * Builds the device and spare-part rows of a purchase request. Two int flags decide which buttons
 * a row shows: xiangqing hides delete, and shouhuoInt shows receive. Each tap hands the row
 * position and the item's PID to a listener set from outside. The caller owns the list; rows read
 * it by position on every getView.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h04wxgl.Info.CgShebeiInfo;
import com.dorvalin.heiswys.h04wxgl.gongdan.QuerenShListenrs;
import com.dorvalin.heiswys.h04wxgl.gongdan.RemoveListenr;

import java.util.List;

/**
 * 采购申请的设备/备件列表：编辑时每行可删除，详情时可确认收货（shouhuoInt为1时）
 */
public class CaiGouSbAdapter extends ScrollListAdapter<CgShebeiInfo.CgShebeiResult> {

    /**
     * Fixed at construction; only the three-argument constructor can set it to 1.
     */
    private int xiangqing = 0;//1为详情
    /**
     * Changed through setShouhuoInt, which does not refresh the list; only rows drawn afterwards
     * pick up the new value.
     */
    private int shouhuoInt = 0;//1为可确认收货
    /**
     * Both listeners start null and are called without a check, so each must be set before its
     * button can be tapped.
     */
    private RemoveListenr removeListenr;
    private QuerenShListenrs querenShListenrs;

    public CaiGouSbAdapter(Context context, List<CgShebeiInfo.CgShebeiResult> list) {
        super(context, list);
    }

    public CaiGouSbAdapter(Context context, List<CgShebeiInfo.CgShebeiResult> list, int xiangqing) {
        super(context, list);
        this.xiangqing = xiangqing;
    }

    public void setShouhuoInt(int shouhuoInt) {
        this.shouhuoInt = shouhuoInt;
    }

    public void setRemove(RemoveListenr removeListenr) {
        this.removeListenr = removeListenr;
    }

    public void setShouhuo(QuerenShListenrs querenShListenrs) {
        this.querenShListenrs = querenShListenrs;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating with parent and false keeps the parent's layout params without attaching the
        // row; convertView is unused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_caigou_sb, parent, false);
        final CgShebeiInfo.CgShebeiResult info = list.get(position);
        ((TextView) view.findViewById(R.id.tv_beijianmingcheng)).setText(info.getProductTitle());
        ((TextView) view.findViewById(R.id.tv_beijianxinghao)).setText(info.getPartNo());
        ((TextView) view.findViewById(R.id.tv_shebeimingcheng)).setText(info.getAppointedName());
        ((TextView) view.findViewById(R.id.tv_caigouleixing)).setText(info.getPSourcingType());
        ((TextView) view.findViewById(R.id.tv_shuliang)).setText(info.getQuantity());
        ((TextView) view.findViewById(R.id.tv_jinjichengdu)).setText(info.getUrgency());
        ((TextView) view.findViewById(R.id.tv_shouhuozhuangtai)).setText(info.getReceiveStatus());
        Button btnShanchu = (Button) view.findViewById(R.id.btnShanchu);
        Button btnShouhuo = (Button) view.findViewById(R.id.btnShouhuo);
        // Outside detail mode, delete calls removeListenr unchecked, so setRemove must run before
        // any tap. It receives the row position and the item's PID.
        if (xiangqing == 1) {
            btnShanchu.setVisibility(View.GONE);
        } else {
            btnShanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeListenr.shanchu(position, info.getPID());
                }
            });
        }
        // Receive shows only when shouhuoInt is 1, and then setShouhuo must have been called
        // first. The two flags are independent, so a detail-mode row can still show receive.
        if (shouhuoInt == 1) {
            btnShouhuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    querenShListenrs.shouhuo(position, info.getPID());
                }
            });
        } else {
            btnShouhuo.setVisibility(View.GONE);
        }
        return view;
    }
}
