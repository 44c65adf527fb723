/*
 * Tab entry that inflates a title, a count label and an underline into itself, then fills the
 * title and count from XML. setTextNumber changes the count later, and setSelected repaints the
 * title and underline.
 */
package com.pelnetro.core.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.easyfeemobile.R;

/**
 * 订单页签：标题加数量，选中时标题变色并显示下划线
 */
public class OrderTabItem extends LinearLayout {
	private TextView titleView;
	private TextView numberView;
	private View underline;

	public OrderTabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.order_tab_item, this, true);
		titleView = (TextView) findViewById(R.id.item_title);
		numberView = (TextView) findViewById(R.id.number);
		underline = findViewById(R.id.underline);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderTabItem);
		titleView.setText(a.getString(R.styleable.OrderTabItem_title));
		String number = a.getString(R.styleable.OrderTabItem_number);
		// Without a number attribute, the count keeps the layout's own text.
		if (number != null) {
			numberView.setText(number);
		}
		a.recycle();
	}

	public void setTextNumber(String number) {
		numberView.setText(number);
	}

	@Override
	public void setSelected(boolean selected) {
		// The constructor never calls this, so until the first call the tab looks as the layout
		// defines it.
		super.setSelected(selected);
		titleView.setTextColor(selected ? getResources().getColor(R.color.common_main) : Color.parseColor("#333333"));
		// INVISIBLE rather than GONE keeps the underline's space, so the tab's height stays the
		// same when the selection changes.
		underline.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
	}
}
