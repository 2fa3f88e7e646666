/*
 * Adapter over a list of WxglInfo that shows one repair order per row, with a status text that may
 * be colored and two optional buttons. The evaluation button appears on every row while
 * WxglActivity.getkaoping() returns true, and it opens WxKaopingActivity. The SMS button appears
 * only on rows whose IsSMS is "1", and it opens SmsActivity. Both pass the row's repair code,
 * equipment name and model, and the evaluation screen also gets the row position.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.h04wxgl.Info.WxglInfo;
import com.dorvalin.heiswys.h04wxgl.SmsActivity;
import com.dorvalin.heiswys.h04wxgl.WxKaopingActivity;
import com.dorvalin.heiswys.h04wxgl.WxglActivity;

import java.util.List;

/**
 * 维修单列表适配器：设备、单号、状态（按Color着色）等；考评模式下每行有考评按钮，可发短信的单有短信按钮
 */
public class WxglInfoAdapter extends BaseAdapter {

    private Context context;
    private List<WxglInfo> infoList;

    public WxglInfoAdapter(Context context, List<WxglInfo> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_h04wxgl, null);
        // Final so the button listeners can read this row after getView returns.
        final WxglInfo info = infoList.get(position);

        ((TextView) view.findViewById(R.id.tv_shebeimingcheng)).setText(info.getEquName());
        ((TextView) view.findViewById(R.id.tv_weixiudanhao)).setText(info.getRepairCode());
        ((TextView) view.findViewById(R.id.tv_shebeixinghao)).setText(info.getXinghao());
        ((TextView) view.findViewById(R.id.tv_didian)).setText(info.getDidian());
        ((TextView) view.findViewById(R.id.tv_baoxiuren)).setText(info.getDeptName());
        ((TextView) view.findViewById(R.id.tv_xiangyingren)).setText(info.getReplyPerson());
        TextView tv_zhuangtai = (TextView) view.findViewById(R.id.tv_zhuangtai);
        // The status text is set first; the color step below only changes how it is drawn.
        tv_zhuangtai.setText(info.getRepairStatus());
        // 服务器给的状态颜色，如"#FF0000"或"red"；认不出的颜色保持默认
        if (!TextUtils.isEmpty(info.getColor())) {
            try {
                tv_zhuangtai.setTextColor(Color.parseColor(info.getColor()));
            } catch (IllegalArgumentException e) {
            }
        }

        Button btn_kaoping = (Button) view.findViewById(R.id.btn_kaoping);
        // getkaoping() is read on every getView call, so a change takes effect when rows are
        // rebuilt.
        if (WxglActivity.getkaoping()) {
            btn_kaoping.setVisibility(View.VISIBLE);
            btn_kaoping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WxKaopingActivity.class);
                    intent.putExtra("RepairCode", info.getRepairCode());
                    // The position is the index in this adapter's list, so it stays meaningful
                    // only while that list is unchanged.
                    intent.putExtra("position", position);
                    intent.putExtra("EquName", info.getEquName());
                    intent.putExtra("Specification", info.getXinghao());
                    context.startActivity(intent);
                }
            });
        }

        Button btn_duanxin = (Button) view.findViewById(R.id.btn_duanxin);
        // Comparing from the literal side keeps a null IsSMS from throwing. Any value other than
        // "1" leaves the button as the layout defines it.
        if ("1".equals(info.getIsSMS())) {
            btn_duanxin.setVisibility(View.VISIBLE);
            btn_duanxin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SmsActivity.class);
                    intent.putExtra("RepairCode", info.getRepairCode());
                    intent.putExtra("EquName", info.getEquName());
                    intent.putExtra("Specification", info.getXinghao());
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }
}
