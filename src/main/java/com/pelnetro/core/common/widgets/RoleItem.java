/*
 * Selectable role tile that inflates its layout, sets the name and an optional icon from XML
 * attributes, and shows or hides a check mark in setSelected.
 */
package com.pelnetro.core.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.easyfeemobile.R;

/**
 * 可选的角色块：角色图标、名称，选中时显示对勾（属性 text、icon）
 */
public class RoleItem extends LinearLayout {
	private ImageView checkView;

	public RoleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ext_roleitem, this, true);
		checkView = (ImageView) findViewById(R.id.role_check);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoleItem);
		((TextView) findViewById(R.id.role_name)).setText(a.getString(R.styleable.RoleItem_text));
		int icon = a.getResourceId(R.styleable.RoleItem_icon, 0);
		// 0 means no icon attribute, so the layout's own image stays.
		if (icon != 0) {
			((ImageView) findViewById(R.id.role_type)).setImageResource(icon);
		}
		a.recycle();
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// INVISIBLE keeps the check mark's space. The constructor never calls setSelected, so the
		// first state comes from the layout.
		checkView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
	}
}
