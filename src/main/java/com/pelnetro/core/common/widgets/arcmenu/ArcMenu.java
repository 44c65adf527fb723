/*
 * Lays out a centre button with item views placed on a circular arc around it, shown only while
 * expanded. The constructor inflates the button as child 0. addItem appends items after it, and
 * setExpanded toggles every child from index 1 on. onMeasure sizes the view to the bounding box of
 * the button plus, when expanded, each item at its arc position, and stores the button's centre in
 * centerX/centerY. onLayout then places the button at that centre and each item at the same
 * itemAngle position.
 */
package com.pelnetro.core.common.widgets.arcmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.easyfeemobile.R;

/**
 * 弧形菜单：点中间的按钮，各项沿弧线展开；点某一项执行它的监听并收起
 * 
 * 弧线从 fromDegrees 到 toDegrees（从 3 点钟方向顺时针量，默认 180 到 270，即从左到上，适合放在右下角）。
 */
public class ArcMenu extends ViewGroup {
	/**
	 * The centre button. It is child 0, and setExpanded and the measure/layout loops rely on that
	 * when they treat children from index 1 on as items.
	 */
	private View control;
	private float fromDegrees;
	private float toDegrees;
	private int radius;
	private boolean expanded = false;
	/** 中心按钮的圆心在本 View 中的位置 */
	private int centerX;
	private int centerY;

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcMenu);
		fromDegrees = a.getFloat(R.styleable.ArcMenu_fromDegrees, 180f);
		toDegrees = a.getFloat(R.styleable.ArcMenu_toDegrees, 270f);
		a.recycle();
		// Arc radius in pixels: 100 dp, for example 200 px at density 2.
		radius = (int) (100 * getResources().getDisplayMetrics().density);

		// The view is inflated against this parent only for its layout params. It is attached by
		// the addView below before any item, so it stays at index 0.
		control = LayoutInflater.from(context).inflate(R.layout.arc_menu, this, false);
		control.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpanded(!expanded);
			}
		});
		addView(control);
	}

	public void addItem(View item, final View.OnClickListener listener) {
		// A new item takes the current state, so one added while expanded appears at once.
		item.setVisibility(expanded ? View.VISIBLE : View.GONE);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs first, then the menu collapses.
				listener.onClick(v);
				setExpanded(false);
			}
		});
		addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void setExpanded(boolean expanded) {
		this.expanded = expanded;
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
		}
	}

	/** 第 index 项（共 count 项）所在的角度，弧度 */
	private double itemAngle(int index, int count) {
		// Spreads count items evenly from fromDegrees to toDegrees inclusive; with the defaults
		// and count 3 the angles are 180, 225 and 270 degrees. A single item sits at fromDegrees,
		// which also avoids dividing by zero.
		float degrees = count == 1 ? fromDegrees : fromDegrees + (toDegrees - fromDegrees) * index / (count - 1);
		return Math.toRadians(degrees);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with no size limit and the parent's specs are not consulted; the
		// menu's size comes only from the bounding box below.
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// 以中心按钮圆心为原点，算出按钮和各项（展开时）所占的范围
		float left = -control.getMeasuredWidth() / 2f;
		float right = -left;
		float top = -control.getMeasuredHeight() / 2f;
		float bottom = -top;
		int count = getChildCount() - 1;
		if (expanded) {
			for (int i = 0; i < count; i++) {
				View item = getChildAt(i + 1);
				double angle = itemAngle(i, count);
				float x = (float) (radius * Math.cos(angle));
				float y = (float) (radius * Math.sin(angle));
				left = Math.min(left, x - item.getMeasuredWidth() / 2f);
				right = Math.max(right, x + item.getMeasuredWidth() / 2f);
				top = Math.min(top, y - item.getMeasuredHeight() / 2f);
				bottom = Math.max(bottom, y + item.getMeasuredHeight() / 2f);
			}
		}
		// Example: a 60x60 button, radius 200 and one 40x40 item at 180 degrees give left -220,
		// right 30, top -30 and bottom 30. The centre is then (220, 30) and the size 250x60.
		centerX = (int) -left;
		centerY = (int) -top;
		setMeasuredDimension((int) (right - left), (int) (bottom - top));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = control.getMeasuredWidth();
		int h = control.getMeasuredHeight();
		control.layout(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY + h / 2);
		int count = getChildCount() - 1;
		for (int i = 0; i < count; i++) {
			View item = getChildAt(i + 1);
			double angle = itemAngle(i, count);
			// Screen y grows downward, so at 270 degrees (sin = -1) an item sits radius pixels
			// above the button.
			int x = centerX + (int) (radius * Math.cos(angle));
			int y = centerY + (int) (radius * Math.sin(angle));
			w = item.getMeasuredWidth();
			h = item.getMeasuredHeight();
			item.layout(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
		}
	}
}
