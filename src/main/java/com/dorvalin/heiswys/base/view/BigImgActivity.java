/*
 * Displays one image full screen from the URL passed in the "CG_img" intent extra. Glide loads it
 * with a placeholder, an error drawable and full disk caching. A long press opens
 * DialogButtomUtils with a file name derived from the URL plus the URL itself, and the back icon
 * finishes the activity.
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
import com.dorvalin.heiswys.base.util.LogUtils;

import org.xutils.common.util.LogUtil;

public class BigImgActivity extends Activity {
	EasePhotoView imageview;
	String uri;
	String name;
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_img);
		imageview = (EasePhotoView) findViewById(R.id.imageview); 
		// If the extra is absent this is null, and the substring call below then throws.
		uri = getIntent().getStringExtra("CG_img");
		LogUtil.v("图片地址："+uri);
		Glide.with(this).load(uri).placeholder(R.drawable.egt).error(R.drawable.dud).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageview);
		//名字
		name = uri.substring(uri.lastIndexOf("/") + 1).trim().toLowerCase();
		
		
		
		LogUtils.LogV("截取的图片", uri.substring(uri.lastIndexOf("/") + 1).trim().toLowerCase());
		imageview.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {

				DialogButtomUtils dialogButtomUtils = new DialogButtomUtils(BigImgActivity.this, name, uri);
				dialogButtomUtils.dialogShow();
				// Returning true consumes the long press, so no ordinary click fires after it.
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
