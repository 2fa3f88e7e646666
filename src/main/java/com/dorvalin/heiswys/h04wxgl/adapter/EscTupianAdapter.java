/*
 * Shows uploaded images, one TpInfo per row with its file name, uploader and upload date. The
 * thumbnail URL is Constants.getEscImg() followed by the file name and is loaded with Glide.
 * Tapping the thumbnail opens BigImgActivity with the same URL.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.view.BigImgActivity;
import com.dorvalin.heiswys.h04wxgl.Info.EscTpInfo;

import java.util.List;

/**
 * Escalation申请界面上已上传的图片：缩略图、上传人、时间，点图片看大图
 */
public class EscTupianAdapter extends ScrollListAdapter<EscTpInfo.TpInfo> {

    public EscTupianAdapter(Context context, List<EscTpInfo.TpInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_esc_tupian, parent, false);
        // Final so the click listener below can still read this row's info after getView returns.
        final EscTpInfo.TpInfo info = list.get(position);
        ((TextView) view.findViewById(R.id.tv_wenjianming)).setText(info.getFileName());
        ((TextView) view.findViewById(R.id.tv_shangchuanren)).setText(info.getUpLoadName());
        ((TextView) view.findViewById(R.id.tv_shangchuanshijian)).setText(info.getUpLoadDate());
        ImageView iv_tupian = (ImageView) view.findViewById(R.id.iv_tupian);
        // Glide.with(context) scopes the image load to the adapter's context.
        Glide.with(context).load(Constants.getEscImg() + info.getFileName()).into(iv_tupian);
        iv_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BigImgActivity.class);
                // The same URL as the thumbnail is rebuilt at tap time from the captured info and
                // passed under the "CG_img" extra.
                intent.putExtra("CG_img", Constants.getEscImg() + info.getFileName());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
