/*
 * A square ViewGroup that spaces item views evenly on a circle and lets the user spin them by
 * dragging. setMenuItemIconsAndTexts adds one child per icon. onMeasure and onLayout place the
 * children from the shared rotation angle. Touch handling changes rotation during a drag, and
 * stopAtItem snaps it to a whole step and reports the step count. A touch counts as a drag only
 * after it moves past the system touch slop, so shorter touches still reach the children's click
 * listeners.
 */
package com.pelnetro.core.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.easyfeemobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆盘菜单：各项排成一圈，可以拖动旋转，松手后停在最近的一项
 * 
 * 开始时下标 1 的项在正上方，其余按下标顺时针排开。onRotateStop 报告圆盘从开始位置顺时针转过的
 * 格数（0 到 项数-1），此时正上方是下标 (1 - 格数) mod 项数 的项；例如 6 项时转过 1 格，正上方是下标 0。
 * 子 View 中 id 为 id_circle_menu_item_center 的放在圆心，点击时调用 itemCenterClick。
 */
public class CircleMenuLayout extends ViewGroup {

	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		void itemCenterClick(View view);
	}

	public interface OnRotateStopLinstener {
		void onRotateStop(int itemId);
	}

	private List<View> items = new ArrayList<View>();
	/** 从开始位置顺时针转过的角度 */
	private double rotation = 0;
	/**
	 * The angle of the previous touch point, compared with the current one on each move to get the
	 * turn since the last event.
	 */
	private double lastAngle;
	private float downX;
	private float downY;
	private boolean rotating = false;
	private int touchSlop;

	private OnMenuItemClickListener menuItemClickListener;
	private OnRotateStopLinstener rotateStopListener;

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * icons and texts are paired by index, so texts needs at least as many entries as icons. Each
	 * call adds items after any already present, and a click reports the item's index.
	 */
	public void setMenuItemIconsAndTexts(int[] icons, String[] texts) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < icons.length; i++) {
			View item = inflater.inflate(R.layout.circle_menu_item, this, false);
			((ImageView) item.findViewById(R.id.id_circle_menu_item_image)).setImageResource(icons[i]);
			((TextView) item.findViewById(R.id.id_circle_menu_item_text)).setText(texts[i]);
			final int pos = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuItemClickListener != null) {
						menuItemClickListener.itemClick(v, pos);
					}
				}
			});
			items.add(item);
			addView(item);
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
		// The center view is looked up when the listener is set, so it must already be a child by
		// then.
		View center = findViewById(R.id.id_circle_menu_item_center);
		if (center != null) {
			center.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menuItemClickListener.itemCenterClick(v);
				}
			});
		}
	}

	public void setOnRotateStopListener(OnRotateStopLinstener listener) {
		this.rotateStopListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// An unspecified side takes the other side's size so the result stays square; for example,
		// an exact width of 600 with unspecified height gives 600x600.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = height;
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);

		// Items are measured at a quarter of the side and the center at half; a side of 800 gives
		// 200 for items and 400 for the center.
		int itemSpec = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.EXACTLY);
		for (View item : items) {
			item.measure(itemSpec, itemSpec);
		}
		View center = findViewById(R.id.id_circle_menu_item_center);
		if (center != null) {
			int centerSpec = MeasureSpec.makeMeasureSpec(size / 2, MeasureSpec.EXACTLY);
			center.measure(centerSpec, centerSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int size = getMeasuredWidth();
		int half = size / 2;
		int itemSize = size / 4;
		// The radius puts item centers half an item in from the edge: with a side of 800, half is
		// 400, itemSize is 200 and the radius is 300.
		double radius = half - itemSize / 2.0;
		double step = 360.0 / items.size();
		// With 6 items the step is 60. At rotation 0, item 1 sits at -90 (top), item 2 at -30 and
		// item 0 at -150. A larger rotation moves every item clockwise.
		for (int i = 0; i < items.size(); i++) {
			// 角度从 3 点钟方向顺时针量，-90 度是正上方
			double angle = Math.toRadians(-90 + (i - 1) * step + rotation);
			int x = (int) (half + radius * Math.cos(angle)) - itemSize / 2;
			int y = (int) (half + radius * Math.sin(angle)) - itemSize / 2;
			items.get(i).layout(x, y, x + itemSize, y + itemSize);
		}
		View center = findViewById(R.id.id_circle_menu_item_center);
		if (center != null) {
			center.layout(half - size / 4, half - size / 4, half + size / 4, half + size / 4);
		}
	}

	private double angleOf(float x, float y) {
		int half = getWidth() / 2;
		// The result is in degrees from -180 to 180 around the view center, with clockwise
		// positive because y grows downward. The width serves for both axes, which holds because
		// the view is square.
		return Math.toDegrees(Math.atan2(y - half, x - half));
	}

	private boolean movedOverSlop(MotionEvent event) {
		return Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// The start point is recorded here and also in onTouchEvent, because onTouchEvent gets the
		// DOWN directly when no child takes it.
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			lastAngle = angleOf(downX, downY);
			rotating = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 拖动超过一定距离才算旋转，否则交给子项处理点击
			if (movedOverSlop(event)) {
				rotating = true;
			}
			break;
		}
		// Returning true once rotating takes the rest of the gesture away from the child, which
		// gets a cancel; onTouchEvent then continues from the lastAngle stored at DOWN.
		return rotating;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			lastAngle = angleOf(downX, downY);
			rotating = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!rotating && movedOverSlop(event)) {
				rotating = true;
			}
			if (rotating) {
				double angle = angleOf(event.getX(), event.getY());
				// For example, a move from 170 to -170 degrees gives -340, which the check below
				// turns into +20.
				double delta = angle - lastAngle;
				// 跨过 ±180 度时取较短的一边
				if (delta > 180) {
					delta -= 360;
				} else if (delta < -180) {
					delta += 360;
				}
				// rotation is not kept within 360, so it can grow past one turn in either
				// direction; stopAtItem copes with that.
				rotation += delta;
				lastAngle = angle;
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap with no drag neither snaps nor reports.
			if (rotating) {
				rotating = false;
				stopAtItem();
			}
			break;
		}
		return true;
	}

	/** 停在最近的一项，报告转过的格数 */
	private void stopAtItem() {
		int count = items.size();
		double step = 360.0 / count;
		// With 6 items the step is 60: a rotation of 95 rounds to 2 steps and snaps to 120, while
		// -70 rounds to -1.
		long turned = Math.round(rotation / step);
		rotation = turned * step;
		requestLayout();
		if (rotateStopListener != null) {
			// The double modulo maps negative counts into 0..count-1; for example, -1 with 6 items
			// reports 5.
			rotateStopListener.onRotateStop((int) (((turned % count) + count) % count));
		}
	}
}
