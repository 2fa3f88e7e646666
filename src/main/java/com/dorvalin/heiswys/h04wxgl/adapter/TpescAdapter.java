/*
 * Builds each row from item_tpesc through the base helpers and adds an image thumbnail. The image
 * URL is Constants.getEscImg() plus the row's FileName attribute, loaded with Glide. Tapping the
 * image opens BigImgDownActivity with that URL and the bare file name.
 */
package com.dorvalin.heiswys.h04wxgl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.Constants;
import com.dorvalin.heiswys.base.adapter.MyPgAdapter;
import com.dorvalin.heiswys.base.view.BigImgDownActivity;

/**
 * Escalation详情的图片（附件）一行：缩略图、文件名、上传人、时间、备注，点图片看大图（可长按保存）
 */
public class TpescAdapter extends MyPgAdapter.XuanzeAdapter {

    public TpescAdapter(Context ctext) {
        super(ctext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tpesc, null);
        SetCurrentPosition(position, view);
        SetViewTextWithTag(view, infoList.get(position));
        ImageView iv_tupian = (ImageView) view.findViewById(R.id.iv_tupian);
        // FileName is read through GetAttr with the final position, the same key the click handler
        // uses.
        Glide.with(context).load(Constants.getEscImg() + GetAttr(position, "FileName")).into(iv_tupian);
        iv_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BigImgDownActivity.class);
                // The attribute is looked up again at tap time from the captured position, so the
                // extras carry the row data current at the click.
                intent.putExtra("CG_img", Constants.getEscImg() + GetAttr(position, "FileName"));
                intent.putExtra("CG_img_name", GetAttr(position, "FileName"));
                context.startActivity(intent);
            }
        });
        return view;
    }
}
