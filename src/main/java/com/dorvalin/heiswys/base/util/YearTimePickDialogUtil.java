/*
 * Builds a dialog around an inflated DatePicker, registers itself as that picker's change
 * listener, and keeps the chosen day in the date field as a "yyyy-MM-dd" string.
 * dateTimePicKDialog must be called first, because onDateChanged uses ad and datePicker, and only
 * that method assigns them. Each picker change reformats date and retitles the dialog. The
 * positive button copies the current string into the TextView passed in.
 */
package com.dorvalin.heiswys.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalin.heiswys.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 年月日选择对话框：标题跟着选择变化，点“设置”把 "yyyy-MM-dd" 写进传入的控件
 */
public class YearTimePickDialogUtil implements DatePicker.OnDateChangedListener {
	private AlertDialog ad;
	private DatePicker datePicker;
	private String date;
	private Activity activity;
	private String initDate;

	/**
	 * @param activity 调用的父activity
	 * @param initDate 初始日期（"yyyy-MM-dd"，后面可带时间），为空或认不出时用今天
	 */
	public YearTimePickDialogUtil(Activity activity, String initDate) {
		this.activity = activity;
		this.initDate = initDate;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout dateLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_date, null);
		datePicker = (DatePicker) dateLayout.findViewById(R.id.datepicker);
		Calendar calendar = Calendar.getInstance();
		if (initDate != null) {
			try {
				// The parse reads only the leading year-month-day, so any time text after it is
				// ignored; on ParseException the calendar keeps the current time, and the picker
				// opens on today.
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(initDate));
			} catch (ParseException e) {
			}
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		// Seeding date here means that pressing the button without touching the picker still
		// writes the initial day.
		date = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		ad = DateTimePickDialogUtil.getBuilder(activity).setTitle(date).setView(dateLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(date);
					}
				}).setNegativeButton("取消", null).show();
		return ad;
	}

	// 参数不用，直接读选择器
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// The three arguments are ignored; set keeps the current time of day, and only the date
		// part reaches the formatter.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		date = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		ad.setTitle(date);
	}
}
