/*
 * Month picker built on DatePickerDialog. It sets the title "选择月份", turns off the calendar view
 * and hides the platform DatePicker's day column. The callback still receives a day value, which
 * the user can no longer change.
 */
package com.pelnetro.core.common.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 月份选择框：只有年、月两列（month 从 0 开始，与 DatePickerDialog 相同）
 */
public class MonPickerDialog extends DatePickerDialog {

	public MonPickerDialog(Activity activity, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(activity, AlertDialog.THEME_HOLO_LIGHT, listener, year, monthOfYear, dayOfMonth);
		setTitle("选择月份");
		DatePicker picker = getDatePicker();
		picker.setCalendarViewShown(false);
		// 隐藏“日”一列
		picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
	}
}
