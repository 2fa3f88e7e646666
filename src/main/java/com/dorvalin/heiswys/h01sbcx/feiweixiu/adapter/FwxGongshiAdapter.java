/*
 * Renders one row per non-repair work-time record and picks its action buttons from the row's
 * status text. The gongshi flag selects the mode. In the own-records list, rows that are not yet
 * submitted or were rejected get edit and delete buttons. In the audit list, pending rows get a
 * button that opens FwxXqActivity in audit mode. Delete asks for confirmation and then hands the
 * position and record Id to removeListenr; edit opens AddFwxActivity with the Id.
 */
package com.dorvalin.heiswys.h01sbcx.feiweixiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;
import com.dorvalin.heiswys.base.util.DialogUtil;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.AddFwxActivity;
import com.dorvalin.heiswys.h01sbcx.feiweixiu.FwxXqActivity;

/***
 * 非维修工时列表
 */

public class FwxGongshiAdapter extends MyPgAdapter.XuanzeAdapter {

    private Context context;
    /**
     * Defaults to false, so the one-argument constructor builds the audit-list mode.
     */
    private boolean gongshi = false;  //true 非维修工时  false 非维修审核列表

    public FwxGongshiAdapter(Context ctext) {
        super(ctext);
        context = ctext;

    }

    public FwxGongshiAdapter(Context ctext, boolean gongshi) {
        super(ctext);
        context = ctext;
        this.gongshi = gongshi;

    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        view = LayoutInflater.from(context).inflate(R.layout.item_list_fwx_gs, null);
        SetCurrentPosition(position, view);
        // The status tests below read whatever tvZhuangtai holds once this call has run, so they
        // must stay after it.
        SetViewTextWithTag(view, infoList.get(position));
        Button btnBianji = (Button) view.findViewById(R.id.btnBianji);
        Button btnShanchu = (Button) view.findViewById(R.id.btnShanchu);
        TextView tvZhuangtai = (TextView) view.findViewById(R.id.tvZhuangtai);
        final TextView yiyuan = (TextView) view.findViewById(R.id.yiyuan);

        if (gongshi) {
            // Only "未提交" (not submitted) and "审核拒绝" (audit rejected) rows can still be edited or
            // deleted. Any other status hides both buttons.
            if (tvZhuangtai.getText().toString().equals("未提交") || tvZhuangtai.getText().toString().equals("审核拒绝")) {
                btnBianji.setVisibility(View.VISIBLE);
                btnShanchu.setVisibility(View.VISIBLE);
                btnBianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent Intent = new Intent(context, AddFwxActivity.class);
                        // Passes the row's Id, read with GetAttr, together with bianji=true to
                        // AddFwxActivity.
                        Intent.putExtra("Id", GetAttr(position, "Id"));
                        Intent.putExtra("bianji", true);
                        context.startActivity(Intent);
                    }
                });

                btnShanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil dialogUtil = new DialogUtil(context, 0, "",
                                "确定要删除么？", "确定", "取消", new DialogUtil.PositiveButtonClickListener() {
                            @Override
                            public void buttonListener() {
                                // Removal runs only from the confirm button; the neutral button's
                                // handler is empty.
                                removeListenr.shanchu(position, GetAttr(position, "Id"));
                            }
                        }, new  DialogUtil.NeutralButtonClickListener() {
                            @Override
                            public void buttonListener1() {

                            }
                        });
                        dialogUtil.syatemDialogShow();
                    }
                });
            } else {
                btnBianji.setVisibility(View.GONE);
                btnShanchu.setVisibility(View.GONE);
            }
        } else {
            // Audit rows never show delete, and the edit button is reused as the entry into the
            // audit screen.
            btnShanchu.setVisibility(View.GONE);
            if (tvZhuangtai.getText().toString().equals("待审核")) {
                btnBianji.setVisibility(View.VISIBLE);
                btnBianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent Intent = new Intent(context, FwxXqActivity.class);
                        Intent.putExtra("Id", GetAttr(position, "Id"));
                        // shenhe=true makes FwxXqActivity show its audit section and wire the
                        // verdict picker and submit button.
                        Intent.putExtra("shenhe", true);
                        context.startActivity(Intent);
                    }
                });
            } else {
                btnBianji.setVisibility(View.GONE);
            }
        }

        // A row with no hospital name shows "无医院" (no hospital) instead of a blank.
        if (yiyuan.getText().toString().equals("")) {
            TextSetUtils.setText(yiyuan, "无医院");
        }
        return view;
    }
}
