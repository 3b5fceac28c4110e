/*
 * Chains a DatePickerDialog into a TimePickerDialog, both seeded from a TextView's "yyyy年MM月dd日
 * HH:mm" text, and writes the combined result back. Both steps share one Calendar. The date step
 * sets year, month and day on it, and the time step then sets hour and minute on the same object
 * before formatting.
 */
package com.fenvovan.hlj.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenvovan.hzd.ui.travel.TimeCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择：先选日期再选时间，从 TextView 中的时间（yyyy年MM月dd日 HH:mm，无法解析时为现在）开始。
 * 两步都确定后把时间写回 TextView 并回调 true；任一步取消回调 false
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);

	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
	}

	public void dateTimePicKDialog(final TextView textView, final TimeCallBack callBack) {
		final Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(textView.getText().toString()));
		} catch (ParseException e) {
			// 保持现在
		}
		// One listener serves both dialogs, so backing out of either step reports false.
		final DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callBack.onGetResult(false);
			}
		};
		DatePickerDialog dateDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// Month is 0-based, the same as Calendar's. Hour and minute still hold the
				// starting values here, which is why the time dialog opens at the old time.
				calendar.set(year, month, dayOfMonth);
				TimePickerDialog timeDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						// Seconds left over from the starting time stay in the calendar, but the
						// pattern drops them.
						textView.setText(sdf.format(calendar.getTime()));
						callBack.onGetResult(true);
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
				timeDialog.setOnCancelListener(cancel);
				timeDialog.show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dateDialog.setOnCancelListener(cancel);
		dateDialog.show();
	}
}
