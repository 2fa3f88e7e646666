/*
 * Edits one repair-process record: processing content, date, start and end time, computed work
 * hours and travel time, all prefilled from the launching Intent. Touching the date or a time view
 * opens a picker dialog built on that view's current text, and the time pickers are also given the
 * work-hours view. Tapping the work-hours view runs setWorkTime, which derives hours from the
 * start and end text. Save checks that every required field is filled and returns the record with
 * result code 4. In "gone" mode a delete button also returns code 4 but carries only a "remove1"
 * marker, so the caller must inspect the Bundle keys to tell the two apart.
 */
package com.dorvalin.heiswys.h04wxgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.activity.BaseActivity;
import com.dorvalin.heiswys.base.util.HourTimeUtil;
import com.dorvalin.heiswys.base.util.ToastUtil;
import com.dorvalin.heiswys.base.util.YearTimePickDialogUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeiXiuGcActivity extends BaseActivity implements OnClickListener {

	private TextView tv_clrq, tv_startime, tv_endtime, tv_worktime;
	private EditText tv_clneirong;
	private Button btn_gpjbaocun, back;
	/**
	 * setWorkTime assigns the parsed hour and minute parts in order and stops at the first value
	 * that does not parse, so the rest keep their earlier values (0 at first).
	 */
	double starh, endh, starm, endm;
	double worktime, startime, endtime, time;
	private EditText et_lvxingshijian;
	private RelativeLayout llgc;
	private Button scgc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h04wxgl_weixiugc);
		et_lvxingshijian = (EditText) findViewById(R.id.et_lvxingshijian);
		tv_clneirong = (EditText) findViewById(R.id.et_chulineirong);
		tv_clrq = (TextView) findViewById(R.id.tv_chuliriqi);
		tv_startime = (TextView) findViewById(R.id.tv_kaishishijian);
		tv_endtime = (TextView) findViewById(R.id.tv_jieshushijian);
		tv_worktime = (TextView) findViewById(R.id.tv_weixiugongshi);

		btn_gpjbaocun = (Button) findViewById(R.id.btn_gpjbaocun);
		back = (Button) findViewById(R.id.btn_gpjback);
		llgc = (RelativeLayout) findViewById(R.id.ll_gc);
		scgc = (Button) findViewById(R.id.btn_gc);
		Intent iin = getIntent();
		tv_clneirong.setText(iin.getStringExtra("weixiuneirong"));
		tv_clrq.setText(iin.getStringExtra("weixiuriqi"));
		tv_startime.setText(iin.getStringExtra("starttime"));
		tv_endtime.setText(iin.getStringExtra("endtime"));
		tv_worktime.setText(iin.getStringExtra("worktime"));
		et_lvxingshijian.setText(iin.getStringExtra("lvxingshijian"));
		String g = iin.getStringExtra("gone");
		// Only records opened with the "gone" extra show the delete controls.
		if (g != null && g.equals("gone")) {
			llgc.setVisibility(View.VISIBLE);
			scgc.setVisibility(View.VISIBLE);
			scgc.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("remove1", "remove1");
					intent.putExtras(b);
					setResult(4, intent);
					finish();

				}
			});
		}
		tv_clrq.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The dialog opens only on ACTION_UP, but returning true consumes every touch
				// event, so the view never also receives a normal click.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					YearTimePickDialogUtil dateTimePicKDialog = new YearTimePickDialogUtil(
							WeiXiuGcActivity.this, tv_clrq.getText()
									.toString());
					dateTimePicKDialog
							.dateTimePicKDialog((TextView) tv_clrq);
				}
				return true;
			}
		});
		tv_startime.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Calendar c = Calendar.getInstance();
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				if (event.getAction() == MotionEvent.ACTION_UP) {
					HourTimeUtil dateTimePicKDialog = new HourTimeUtil(
							WeiXiuGcActivity.this, tv_startime.getText()
									.toString());
					dateTimePicKDialog.dateTimePicKDialog(tv_startime,
							tv_worktime);
				}
				return true;
			}

		});
		tv_endtime.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Calendar c = Calendar.getInstance();
				SimpleDateFormat f = new SimpleDateFormat("HH:mm");
				if (event.getAction() == MotionEvent.ACTION_UP) {

					HourTimeUtil dateTimePicKDialog = new HourTimeUtil(
							WeiXiuGcActivity.this, tv_endtime.getText()
									.toString());
					dateTimePicKDialog.dateTimePicKDialog(tv_endtime,
							tv_worktime);

				}

				return true;
			}
		});
		tv_worktime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				setWorkTime();

			}
		});
		btn_gpjbaocun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (tv_clneirong.getText().toString().equals("")) {
					ToastUtil.showToast(WeiXiuGcActivity.this, "请输入处理内容");
				} else if (tv_clrq.getText().toString().equals("")) {
					ToastUtil.showToast(WeiXiuGcActivity.this, "请输入处理日期");
				} else if (tv_startime.getText().toString().equals("")) {
					ToastUtil.showToast(WeiXiuGcActivity.this, "请输入开始时间");
				} else if (tv_endtime.getText().toString().equals("")) {
					ToastUtil.showToast(WeiXiuGcActivity.this, "请输入结束时间");
				}
				else {
					// Work hours must not be empty. setWorkTime clears this view when the end is
					// before the start, which sends the user back to pick the times again.
					if (tv_worktime.getText() != null
							&& !tv_worktime.getText().equals("")) {
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putString("chulineirong", tv_clneirong.getText()
								.toString());
						b.putString("chuliriqi", tv_clrq.getText().toString());
						b.putString("starttime", tv_startime.getText()
								.toString());
						b.putString("endtime", tv_endtime.getText().toString());
						b.putString("worktime", tv_worktime.getText()
								.toString());
						b.putString("lvxingshijian", et_lvxingshijian.getText()
								.toString());
						intent.putExtras(b);
						setResult(4, intent);
						finish();
					} else {

						Toast.makeText(WeiXiuGcActivity.this, "请重新选择开始结束时间",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	public void setWorkTime() {
		// Both texts are expected as "HH:mm". split puts the hour at index 0 and the minute at
		// index 1.
		String end[] = tv_endtime.getText().toString().split(":");
		String star[] = tv_startime.getText().toString().split(":");
		try {
			endh = Integer.parseInt(end[0]);
			endm = Integer.parseInt(end[1]);
			starh = Integer.parseInt(star[0]);
			starm = Integer.parseInt(star[1]);
		} catch (Exception e) {

		}
		endtime = endh + (double) endm / 100;
		startime = starh + (double) starm / 100;

		// worktime here holds the hour difference in minutes, and time adds the minute difference
		// and converts the total to hours. Example: start 08:30 and end 10:15 give (120 + 15 - 30)
		// / 60 = 1.75, which the "0.0" pattern formats as "1.8" under DecimalFormat's default
		// half-even rounding.
		worktime = (endh - starh) * 60.0;
		time = (worktime + endm - starm) / 60;
		DecimalFormat df = new DecimalFormat("0.0");// 格式化小数
		String s = df.format(time);
		// A negative result is rejected with a toast and an empty work-hours view. For example,
		// start 10:00 and end 09:30 give -0.5.
		if (time < 0) {
			Toast.makeText(WeiXiuGcActivity.this, "结束时间不能比开始时间靠前",
					Toast.LENGTH_SHORT).show();
			tv_worktime.setText("");
		} else {

			tv_worktime.setText(s);
		}

	}

	@Override
	public void onClick(View v) {

	}

}
