/*
 * Displays the image from the "CG_img" URL with the same layout and Glide options as the other
 * big-image screen. The difference is that the file name handed to DialogButtomUtils on long press
 * comes from a separate "CG_img_name" extra rather than from the URL. The back icon finishes the
 * activity.
 */
package com.dorvalin.heiswys.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.util.DialogButtomUtils;

public class BigImgDownActivity extends Activity {
	EasePhotoView imageview;
	String imgurl;
	String imgname;
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_img);
		imageview = (EasePhotoView) findViewById(R.id.imageview); 
		imgurl = getIntent().getStringExtra("CG_img");
		// Passed to the dialog unchanged, so it is null when the sender did not supply the extra.
		imgname = getIntent().getStringExtra("CG_img_name");
		Glide.with(this).load(imgurl).placeholder(R.drawable.egt).error(R.drawable.dud).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageview);
		
		imageview.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {

				DialogButtomUtils dialogButtomUtils = new DialogButtomUtils(BigImgDownActivity.this, imgname, imgurl);
				dialogButtomUtils.dialogShow();
				return true;
			}
		});
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
