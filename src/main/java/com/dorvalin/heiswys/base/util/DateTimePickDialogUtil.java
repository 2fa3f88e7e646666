package com.dorvalin.heiswys.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorvalin.heiswys.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框：标题跟着选择变化，点“设置”把 "yyyy-MM-dd HH:mm" 写进传入的控件
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	private AlertDialog ad;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private String dateTime;
	private Activity activity;
	private String initDateTime;

	/**
	 * @param activity     调用的父activity
	 * @param initDateTime 初始日期时间（"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"），为空或认不出时用当前时间
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		timePicker.setIs24HourView(true);
		Calendar calendar = getCalendarByInintData(initDateTime);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
		ad = getBuilder(activity).setTitle(dateTime).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				}).setNegativeButton("取消", null).show();
		return ad;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	// 参数不用，直接读两个选择器
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
		ad.setTitle(dateTime);
	}

	// 先按 "yyyy-MM-dd HH:mm"，再按 "yyyy-MM-dd" 解析
	private Calendar getCalendarByInintData(String initDateTime) {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime == null) {
			return calendar;
		}
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(initDateTime));
		} catch (ParseException e) {
			try {
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(initDateTime));
			} catch (ParseException e1) {
			}
		}
		return calendar;
	}

	// 新系统版本使用 Holo Light 主题
	@SuppressLint("NewApi")
	static AlertDialog.Builder getBuilder(Context mContext) {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT > 10) {
			builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(mContext);
		}
		return builder;
	}
}
