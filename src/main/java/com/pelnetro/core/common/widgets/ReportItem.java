/*
 * Report grid cell built from a map rather than XML. It sets the label from "title" and sets the
 * image only when "icon" holds an Integer, so an empty cell's "" leaves the layout's own image.
 */
package com.pelnetro.core.common.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.easyfeemobile.R;

import java.util.HashMap;

/**
 * 报表格子：data 的 "title" 为名称，"icon" 为图片 id（Integer），空格子的 "icon" 是 ""
 */
public class ReportItem extends LinearLayout {

	public ReportItem(Context context, HashMap<String, Object> data) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.ext_reportitem, this, true);
		((TextView) findViewById(R.id.report_title)).setText(data.get("title").toString());
		Object icon = data.get("icon");
		if (icon instanceof Integer) {
			((ImageView) findViewById(R.id.report_icon)).setImageResource((Integer) icon);
		}
	}
}
