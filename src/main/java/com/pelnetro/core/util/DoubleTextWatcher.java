/*
 * Keeps an EditText's text a plain decimal with at most two fraction digits. Each change gets one
 * correction, and each edit re-triggers afterTextChanged until no rule applies.
 */
package com.pelnetro.core.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入框监听：保持输入为合法的小数，最多两位小数。
 * 不加千分位逗号，调用方直接用Double解析输入内容。
 */
public class DoubleTextWatcher implements TextWatcher {

	private EditText editText;

	public DoubleTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * 每次只修正一处，修改内容会再次触发本方法，直到内容合法为止
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Example: "0,5.123" becomes "05.123", then "05.12", then "5.12" over three passes. A lone
		// "0" or "0.5" is left as is.
		Editable text = editText.getText();
		String str = text.toString();
		// 只保留数字和小数点（去掉粘贴进来的逗号、符号等）
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((c < '0' || c > '9') && c != '.') {
				text.delete(i, i + 1);
				return;
			}
		}
		int dot = str.indexOf('.');
		// 以小数点开头时补0，如".5"变为"0.5"
		if (dot == 0) {
			text.insert(0, "0");
			return;
		}
		if (dot > 0) {
			// 只允许一个小数点
			int second = str.indexOf('.', dot + 1);
			if (second > 0) {
				text.delete(second, second + 1);
				return;
			}
			// 最多两位小数
			if (str.length() - dot - 1 > 2) {
				text.delete(dot + 3, str.length());
				return;
			}
		}
		// 去掉整数部分多余的0，如"05"变为"5"
		if (str.length() > 1 && str.charAt(0) == '0' && str.charAt(1) != '.') {
			text.delete(0, 1);
		}
	}
}
