/*
 * ViewPager subclass that reads a scrollable flag from XML once, in its constructor. When the flag
 * is false, both touch methods return false, so swipes never turn pages, though setCurrentItem can
 * still change them from code.
 */
package com.pelnetro.core.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnetro.easyfeemobile.R;

/**
 * 可以关闭左右滑动的 ViewPager（属性 scrollable，默认可滑动）
 */
public class ViewPager extends android.support.v4.view.ViewPager {
	private boolean scrollable = true;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPager);
		scrollable = a.getBoolean(R.styleable.ViewPager_scrollable, true);
		a.recycle();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When scrolling is off, super is skipped, so the pager's drag tracking sees no events and
		// children still get their touches.
		return scrollable && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollable && super.onTouchEvent(event);
	}
}
