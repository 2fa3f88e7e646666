/*
 * Shows one spare-part entry passed in through the launching Intent and hands the edited entry
 * back to the caller as an activity result. onCreate copies the extras into the views and fields.
 * Only when the "gone" extra equals "gone" does it switch to edit mode, where the "ishes" extra
 * decides whether the delete and save controls can be used. The save listener checks the part
 * number, serial number and quantity, then finishes with result code 1 and a Bundle holding the
 * entry. The delete listener finishes with result code 3 and the list position, so the caller
 * tells the two apart by result code.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.LogUtils;
import com.dorvalin.heiswys.base.util.TextSetUtils;
import com.dorvalin.heiswys.base.util.ToastUtil;

public class PeiJianXiuGaiActivity extends BaseActivity implements OnClickListener{

	private EditText et_gbeizhu;
	private EditText et_gpjsl;
	private TextView tv_gppmc;
	private EditText tv_gpphh;
	private EditText 	tv_gppxl;
	private Button btn_pjsc;
	private Button btn_baocun;
	private TextView tv_title;
	private RelativeLayout ll_pjsc;
	/**
	 * shuliang and zl are both read from the same "peijianshuliang" extra. zl goes back unchanged
	 * as "peijianzongliang", while the edited quantity goes back as "peijianshuliang".
	 */
	private String shuliang;
	private String peijianjiage;
	private String ishes;
	private String ReceivedDate;
	private String ApplyDate;
	SharedPreferences sp;
	private int position;
	private String zl;
	private String gone;
	int zongliang;
	/**
	 * Set by the save listener. When the quantity text does not parse, this field keeps its
	 * earlier value, which is 0 before any successful parse.
	 */
	int xuanzhong;
	private String RepairCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h04wxgl_peijian2);
	
		setHeader("添加配件", true);
		btn_baocun= (Button) findViewById(R.id.btn_home);
		btn_baocun.setBackgroundResource(R.drawable.bc_02);
		tv_gppmc=(TextView) findViewById(R.id.tv_gpjmc);
		tv_gpphh=(EditText) findViewById(R.id.tv_gpjhh);
	    tv_gppxl=(EditText) findViewById(R.id.tv_gpjxl);
	    et_gpjsl=(EditText) findViewById(R.id.et_gpjsl);
	    et_gbeizhu=(EditText) findViewById(R.id.et_gbeizhu);
	    btn_pjsc=(Button) findViewById(R.id.btn_pjsc);
	    ll_pjsc=(RelativeLayout) findViewById(R.id.ll_pjsc);
	    tv_title=(TextView) findViewById(R.id.tv_title);
	    sp = PreferenceManager.getDefaultSharedPreferences(this);
	   Intent iin=getIntent();
	   peijianjiage=iin.getStringExtra("peijianjiage");
	   ishes=iin.getStringExtra("ishes");
	   ReceivedDate=iin.getStringExtra("ReceivedDate");
	   ApplyDate=iin.getStringExtra("ApplyDate");
	   LogUtils.LogV("新建配件", ishes);
	   tv_gppmc.setText(iin.getStringExtra("peijianmingcheng"));
	  tv_gpphh.setText(iin.getStringExtra("peijianhuohao"));
	   tv_gppxl.setText(iin.getStringExtra("peijianxulie"));
	   RepairCode=iin.getStringExtra("RepairCode");
	   et_gpjsl.setText(iin.getStringExtra("shiyongshuliang"));
	   zl=iin.getStringExtra("peijianshuliang");
	   shuliang=iin.getStringExtra("peijianshuliang");
	   et_gbeizhu.setText(iin.getStringExtra("beizhu"));
	  gone = iin.getStringExtra("gone");
	// Without the "gone" extra the screen stays in add mode, so the layout's own visibility and
	// enabled states are kept.
	if(gone!=null&&gone.equals("gone")){
		tv_title.setText("修改配件");
		// In edit mode, an ishes value of "是" shows delete and save and lets quantity and remark
		// be edited. Any other value hides save and locks both fields, so the entry can only be
		// viewed or deleted.
		if(ishes.equals("是")){
		btn_pjsc.setVisibility(View.VISIBLE);
		ll_pjsc.setVisibility(View.VISIBLE);	
		 btn_baocun.setVisibility(View.VISIBLE);
		et_gpjsl.setEnabled(true);
		et_gbeizhu.setEnabled(true);}else{
			 btn_baocun.setVisibility(View.GONE);
			et_gpjsl.setEnabled(false);
			et_gbeizhu.setEnabled(false);
		}
	  }
	// -10086 is the fallback when no position extra is passed, and the delete button returns it
	// unchanged.
	position=iin.getIntExtra("position", -10086);
	 btn_baocun .setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
		
			if (TextUtils.isEmpty(TextSetUtils.getText(tv_gpphh).trim())) {
				ToastUtil.showToast(PeiJianXiuGaiActivity.this, "配件货号不能为空");
			
			} else if (TextUtils.isEmpty(TextSetUtils.getText(tv_gppxl).trim())) {
				ToastUtil.showToast(PeiJianXiuGaiActivity.this, "配件序列号不能为空");
			} else {
				
				try {
					zongliang=Integer.parseInt(shuliang);
				} catch (NumberFormatException e) {
			
					e.printStackTrace();
				}
				
				try {
					// Example: quantity text "3" gives 3 and passes. "0" or "-2" reaches the check
					// below and shows a toast. Text that is not a number leaves xuanzhong at its
					// previous value.
					xuanzhong=Integer.parseInt(et_gpjsl.getText().toString());
				} catch (NumberFormatException e) {
					
					e.printStackTrace();
				}
				if(xuanzhong<=0){
					ToastUtil.showToast(PeiJianXiuGaiActivity.this, "数量最少为1");
				}
				else{
				
				
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("peijianmingcheng", tv_gppmc.getText().toString());
				b.putString("peijianhuohao", tv_gpphh.getText().toString());
				b.putString("peijianxulie", tv_gppxl.getText().toString());
				b.putString("peijianshuliang", et_gpjsl.getText().toString());
				
				b.putString("beizhu", et_gbeizhu.getText().toString());
				b.putString("peijianzongliang", zl);
				b.putString("peijianjiage", peijianjiage);
				b.putString("ishes", ishes);
				b.putString("ReceivedDate", ReceivedDate);
				b.putString("ApplyDate", ApplyDate);
				intent.putExtras(b);
				// Result code 1 marks a saved entry, and the caller reads the Bundle keys set
				// above.
				setResult(1, intent);
				sp.edit().putInt("scnumber", 0);
				finish();
			
				}}	
			
		}
	} 
			 );
	 
	 btn_pjsc.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			
			Intent i=new Intent();
			Bundle b=new Bundle();
			
			b.putInt("position", position);
			i.putExtras(b);
			// Result code 3 marks a delete request and carries only the position, so the caller
			// removes the item from its own list.
			setResult(3, i);
			finish();
			
		}
	});

	}


	@Override
	public void onClick(View v) {



	}

	}
