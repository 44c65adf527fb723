/*
 * Date dialog in the light Holo theme with the title "选择日期" and the calendar view turned off, so
 * the year, month and day columns are what shows.
 */
package com.pelnetro.core.common.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;

/**
 * 日期选择框：年、月、日三列（month 从 0 开始，与 DatePickerDialog 相同）
 */
public class DateMonPickerDialog extends DatePickerDialog {

	public DateMonPickerDialog(Activity activity, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(activity, AlertDialog.THEME_HOLO_LIGHT, listener, year, monthOfYear, dayOfMonth);
		setTitle("选择日期");
		getDatePicker().setCalendarViewShown(false);
	}
}
