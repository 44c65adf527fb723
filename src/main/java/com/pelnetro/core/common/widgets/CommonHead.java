/*
 * Inflates the shared title-bar layout into itself and applies the XML attributes for the title,
 * left-button visibility and icon, a "more" label, and a right image or text. It then wires the
 * left button to finish the hosting activity. Setters later change the title and the right parts
 * and replace click listeners.
 */
package com.pelnetro.core.common.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.easyfeemobile.R;

/**
 * 通用标题栏：左边按钮、标题、更多（带待办数）、右边图片/文字
 * 
 * 左边按钮默认关闭所在的 Activity，调用 setLeftClickListener 后改为执行该监听。
 */
public class CommonHead extends LinearLayout {
	private TextView leftView;
	private TextView titleView;
	private LinearLayout moreLayout;
	private LinearLayout rightBox;
	private ImageView rightImg;
	private TextView rightTitle;

	public CommonHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_head, this, true);
		leftView = (TextView) findViewById(R.id.lefticon);
		titleView = (TextView) findViewById(R.id.title);
		moreLayout = (LinearLayout) findViewById(R.id.moreInfo_lay);
		rightBox = (LinearLayout) findViewById(R.id.right_box);
		rightImg = (ImageView) findViewById(R.id.right_img);
		rightTitle = (TextView) findViewById(R.id.right_title);

		// showleft defaults to true; missing resource ids come back as 0, which the checks below
		// treat as "none".
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonHead);
		titleView.setText(a.getString(R.styleable.CommonHead_headtitle));
		leftView.setVisibility(a.getBoolean(R.styleable.CommonHead_showleft, true) ? View.VISIBLE : View.GONE);
		int leftIcon = a.getResourceId(R.styleable.CommonHead_lefticon, 0);
		// Without a lefticon attribute, the button keeps the text set in the layout.
		if (leftIcon != 0) {
			// 图标代替“返回”二字
			leftView.setText("");
			leftView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
		}
		String moreInfo = a.getString(R.styleable.CommonHead_moreinfo);
		// The more area keeps the layout's visibility unless moreinfo is given or
		// setMoreClickListener is called.
		if (moreInfo != null) {
			((TextView) findViewById(R.id.more_text)).setText(moreInfo);
			moreLayout.setVisibility(View.VISIBLE);
		}
		int rightIcon = a.getResourceId(R.styleable.CommonHead_righticon, 0);
		if (rightIcon != 0) {
			setRightImg(rightIcon);
		}
		String rightText = a.getString(R.styleable.CommonHead_righttext);
		if (rightText != null) {
			setRightTitle(rightText);
		}
		// The TypedArray must not be used after recycle, so every attribute is read above this
		// line.
		a.recycle();

		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is looked up at click time, not in the constructor.
				Activity activity = findActivity();
				if (activity != null) {
					activity.finish();
				}
			}
		});
	}

	private Activity findActivity() {
		Context context = getContext();
		// This unwraps ContextWrapper layers until it reaches an Activity. A context with no
		// Activity in its chain gives null, and the click then does nothing.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setLeftClickListener(View.OnClickListener listener) {
		// This replaces the default finish listener, so the activity closes only if the new
		// listener closes it.
		leftView.setOnClickListener(listener);
	}

	/** 右边区域（图片和文字）的点击 */
	public void setRightClickListener(View.OnClickListener listener) {
		rightBox.setOnClickListener(listener);
	}

	/** 右边文字的点击，点击的 View 就是 R.id.right_title */
	public void setRightTitleClickListener(View.OnClickListener listener) {
		rightTitle.setOnClickListener(listener);
	}

	public void setRightTitle(String title) {
		// setRightTitle and setRightImg always make their view visible; showRightTitle and
		// showRightImg can hide it again with GONE.
		rightTitle.setText(title);
		rightTitle.setVisibility(View.VISIBLE);
	}

	public void setRightImg(int resId) {
		rightImg.setImageResource(resId);
		rightImg.setVisibility(View.VISIBLE);
	}

	public void showRightImg(boolean show) {
		rightImg.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showRightTitle(boolean show) {
		rightTitle.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** “更多”区域（含待办数 R.id.todo_count）的点击，设置后该区域显示 */
	public void setMoreClickListener(View.OnClickListener listener) {
		moreLayout.setOnClickListener(listener);
		// Setting a listener also makes the area visible even when no moreinfo attribute was
		// given.
		moreLayout.setVisibility(View.VISIBLE);
	}
}
