/*
 * Bottom menu entry that inflates an image and a label into itself and reads its text and two icon
 * resource ids from XML. setSelected repaints both, so the look follows the view's selected state.
 */
package com.pelnetro.core.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.easyfeemobile.R;

/**
 * 底部菜单项：图标加文字，选中时换图标和文字颜色
 */
public class MenuItem extends LinearLayout {
	private ImageView imageView;
	private TextView textView;
	private int normalIcon;
	private int selectedIcon;

	public MenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ext_menuitem, this, true);
		imageView = (ImageView) findViewById(R.id.image);
		textView = (TextView) findViewById(R.id.text);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItem);
		textView.setText(a.getString(R.styleable.MenuItem_text));
		// A missing icon attribute falls back to menu_icon_normal or menu_icon_selected.
		normalIcon = a.getResourceId(R.styleable.MenuItem_normalIicon, R.drawable.menu_icon_normal);
		selectedIcon = a.getResourceId(R.styleable.MenuItem_selectedIcon, R.drawable.menu_icon_selected);
		a.recycle();
		// This runs after the fields are assigned because setSelected reads them, and it gives the
		// entry its unselected look from the start.
		setSelected(false);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		imageView.setImageResource(selected ? selectedIcon : normalIcon);
		// Selected entries use common_main; otherwise the text is the fixed #333333.
		textView.setTextColor(selected ? getResources().getColor(R.color.common_main) : Color.parseColor("#333333"));
	}
}
