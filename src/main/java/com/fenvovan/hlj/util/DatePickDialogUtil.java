/*
 * Opens a DatePickerDialog seeded from a TextView's yyyy-MM-dd text and writes the chosen day back
 * in the same format. One SimpleDateFormat per helper serves both parsing and formatting.
 */
package com.fenvovan.hlj.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框：从 TextView 中的日期（yyyy-MM-dd，无法解析时为今天）开始，选定后写回 yyyy-MM-dd
 */
public class DatePickDialogUtil {
	private Activity activity;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public DatePickDialogUtil(Activity activity) {
		this.activity = activity;
	}

	public void datePicKDialog(final TextView textView) {
		Calendar calendar = Calendar.getInstance();
		try {
			// Empty or differently formatted text throws ParseException, which leaves the calendar
			// at today.
			calendar.setTime(sdf.parse(textView.getText().toString()));
		} catch (ParseException e) {
			// 保持今天
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				// The picker's month is 0-based, the same as Calendar's, so it is passed
				// unchanged; the leftover time of day is not shown.
				picked.set(year, month, dayOfMonth);
				textView.setText(sdf.format(picked.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
