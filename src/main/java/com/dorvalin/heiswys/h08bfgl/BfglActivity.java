/*
 * Menu screen for retirement management. Its scan button starts CaptureActivity with the extra
 * "id" set to "bfgl"; any other click is ignored.
 */
package com.dorvalin.heiswys.h08bfgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.zydroid.util.ZyInjector;
import com.jalsatec.activity.CaptureActivity;

public class BfglActivity extends BaseActivity implements View.OnClickListener {
	@ZyInjector(id=R.id.btn_saoyisao, click="onClick")private Button saoyisao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h08bfgl);
		setHeader("报废管理",true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_saoyisao:
			Intent intent1 = new Intent(BfglActivity.this,CaptureActivity.class);
			intent1.putExtra("id", "bfgl");
			baseStartActivity(intent1);
			break;
		default:
			break;
		}
	}


}
