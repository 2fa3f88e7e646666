/*
 * Single-field search form: tapping query returns the typed supplier name to the caller as the
 * name extra with RESULT_OK and closes, so the caller must start it for a result.
 */
package com.dorvalin.heiswys.h10gysgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.activity.BaseActivity;

/**
 * 供应商查询：输入供应商名称，以 "name" 返回给供应商列表（空名称即查全部）
 */
public class GysglQueryActivity extends BaseActivity {

	private EditText et_name; //供应商名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h10gysgl_query);
		setHeader("供应商查询", true);
		et_name = (EditText) findViewById(R.id.et_name);

		Button btn_query = (Button) findViewById(R.id.btn_query);
		btn_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The text is passed exactly as typed, without trimming, so input of only spaces
				// comes back as a non-empty name.
				intent.putExtra("name", et_name.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
