/*
 * Shows a 24-hour time picker in an AlertDialog and writes the chosen time into a TextView. The
 * constructor stores the activity and a starting "H:m" string. dateTimePicKDialog inflates the
 * picker, seeds it through init and titles the dialog with that string. While the user scrolls,
 * onTimeChanged goes through onDateChanged to retitle the dialog. One overload also clicks a
 * second view after either button, and spliteString is a separate static substring helper.
 */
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

import java.util.Calendar;

public class HourTimeUtil implements TimePicker.OnTimeChangedListener {
	private AlertDialog ad;
	private TimePicker timePicker;
	private Activity activity;
	/**
	 * Null or empty means the current time is used. init then stores that time here, so a later
	 * dialog from the same object starts from the stored time rather than from the time of that
	 * later call.
	 */
	private String initDateTime;


	/**
	 * 日期时间弹出选择框构造函数
	 *
	 * @param activity
	 *            ：调用的父activity
	 * @param initDateTime
	 *            初始日期时间值，作为弹出窗口的标题和日期时间初始值
	 */
	public HourTimeUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void init(TimePicker timePicker) {
		Calendar calendar = Calendar.getInstance();
		if (!(null == initDateTime || "".equals(initDateTime))) {
			calendar =  getCalendarByInintData(initDateTime);
		} else {
			// Minutes are not padded here, so 9:05 becomes the title "9:5".
			initDateTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		}
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate,final TextView shuxin) {
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.hour_time, null);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		// init runs before the listener is attached. Seeding the picker therefore cannot reach
		// onDateChanged while ad is still null.
		init(timePicker);
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(this);
		ad = getBuilder(activity).setTitle(initDateTime).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						int h=timePicker.getCurrentHour();
						int m=timePicker.getCurrentMinute();

						// Pads single-digit minutes, so 14 and 5 give "14:05". The hour is never
						// padded, so 8:30 stays "8:30".
						if (m>=10) {
							inputDate.setText(h+":"+m );
						}else if(m<10){
							inputDate.setText(h+":0"+m );
						}
						// Both buttons click shuxin afterwards, so the caller reacts whether or
						// not the time was changed.
						shuxin.performClick();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						shuxin.performClick();
					}
				}).show();
		return ad;
	}


	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.hour_time, null);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		init(timePicker);
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(this);
		ad = getBuilder(activity).setTitle(initDateTime).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						int h=timePicker.getCurrentHour();
						int m=timePicker.getCurrentMinute();

						if (m>=10) {
							inputDate.setText(h+":"+m );
						}else if(m<10){
							inputDate.setText(h+":0"+m );
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
		return ad;
	}


	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Only the picker's current values are read, so the placeholder date arguments are
		// ignored.
		onDateChanged(null, 0, 0, 0);
	}

	public void onDateChanged(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
		int h=timePicker.getCurrentHour();
		int m=timePicker.getCurrentMinute();
		ad.setTitle(h+":"+m );
	}


	// 按 "时:分" 字符串设置时间选择器，解析失败时置为 0:0
	private Calendar getCalendarByInintData(String initDateTime) {
		Calendar calendar = Calendar.getInstance();

		String time = initDateTime;
		// Text after a second colon is ignored, so "8:30:15" gives 8:30. A string with no colon
		// throws on HM[1] and takes the catch.
		String[] HM = time.split(":");
		try {
			timePicker.setCurrentHour(Integer.parseInt(HM[0]));
			timePicker.setCurrentMinute(Integer.parseInt(HM[1]));
		} catch (Exception e) {
			timePicker.setCurrentHour(0);
			timePicker.setCurrentMinute(0);
		}
		return calendar;
	}

	/**
	 * Returns the part of srcStr before the match for "front", or after it for any other value, or
	 * "" when there is no match. "index" searches from start for the first match; anything else
	 * uses the last match and ignores start. The back part begins one character after the match
	 * start, so spliteString("a::b", "::", "index", "back", 0) gives ":b".
	 */
	public static String spliteString(String srcStr, String pattern,
									  String indexOrLast, String frontOrBack, int start) {
		String result = "";
		int loc = -1;
		if (indexOrLast.equalsIgnoreCase("index")) {
			loc = srcStr.indexOf(pattern, start); // 取得字符串第一次出现的位置
		} else {
			loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
		}
		if (frontOrBack.equalsIgnoreCase("front")) {// 取得子字符串
			if (loc != -1)
				result = srcStr.substring(0, loc);
		} else {
			if (loc != -1)
				result = srcStr.substring(loc + 1, srcStr.length());
		}
		return result;
	}

	// 新系统版本使用 Holo Light 主题
	@SuppressLint("NewApi")
	private AlertDialog.Builder getBuilder(Context mContext) {
		AlertDialog.Builder builder;
		// API level 11 is the first that accepts a theme in the Builder constructor.
		if (Build.VERSION.SDK_INT > 10) {
			builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(mContext);
		}
		return builder;
	}

}
