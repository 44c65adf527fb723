/*
 * ListView with a pull-to-refresh header and a load-more footer. The header is hidden by a
 * negative top padding equal to its height. onTouchEvent turns a downward drag at the top into
 * header padding and a state of DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING; releasing
 * past the header height calls refresh, which runs OnRefreshListener. The footer shows while
 * hasMore() is true or a load is running. A click or scrolling to the end calls footLoad, which
 * calls OnFootLoadingListener once until onfootloadingComplete or onRefreshComplete clears
 * footLoading. Callers report totals through setRecods and setListItemCount.
 */
package com.pelnetro.rlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.easyfeemobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、底部加载更多的 ListView
 * 
 * 列表头部固定占一行（下拉刷新的头），所以 onItemClick 的 position 要减 1。
 * 底部“加载更多”在还有未加载的记录时显示，点击或滚动到底时调用 onFootload。
 */
public class RListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnFootLoadingListener {
		void onFootload();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	private LinearLayout headView;
	private ImageView arrowView;
	private ProgressBar headProgress;
	private TextView tipsView;
	private TextView lastUpdatedView;
	private int headHeight;
	private int state = DONE;
	/**
	 * True while the current gesture began at the top or has reached it; only then does movement
	 * resize the header.
	 */
	private boolean recording = false;
	private float startY;

	private LinearLayout footLayout;
	private ProgressBar footProgress;
	private TextView footText;
	private boolean footLoading = false;

	/** 记录总数 */
	private int records = 0;
	/** 已加载的条数，0 表示已全部加载 */
	private int listItemCount = 0;

	private OnRefreshListener refreshListener;
	private OnFootLoadingListener footLoadingListener;

	public RListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		headView = (LinearLayout) inflater.inflate(R.layout.rlist_pull_to_refresh_header, this, false);
		arrowView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgress = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// measure(0, 0) uses UNSPECIFIED specs, which gives the header's natural height before it
		// is attached.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		// A negative top padding equal to the height hides the header above the list.
		headView.setPadding(0, -headHeight, 0, 0);
		// The header is not selectable but still occupies adapter position 0.
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.rlist_loadmore_footer, this, false);
		footLayout = (LinearLayout) footView.findViewById(R.id.loadmore_layout);
		footProgress = (ProgressBar) footView.findViewById(R.id.loadmore_progress);
		footText = (TextView) footView.findViewById(R.id.loadmore_text);
		footLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				footLoad();
			}
		});
		addFooterView(footView, null, false);

		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnFootLoadingListener(OnFootLoadingListener listener) {
		this.footLoadingListener = listener;
		updateFoot();
	}

	/** 记录总数 */
	public void setRecods(int records) {
		this.records = records;
		updateFoot();
	}

	/** 已加载的条数，0 表示已全部加载 */
	public void setListItemCount(int count) {
		this.listItemCount = count;
		updateFoot();
	}

	private boolean hasMore() {
		// Example: records 45 with 20 loaded means there is more; 45 loaded, or 0, means none.
		// Having no listener also means none.
		return footLoadingListener != null && listItemCount > 0 && listItemCount < records;
	}

	private void updateFoot() {
		footLayout.setVisibility(hasMore() || footLoading ? View.VISIBLE : View.GONE);
	}

	private void footLoad() {
		// Skips while a load or a refresh is running, so repeated scroll callbacks start only one
		// load.
		if (hasMore() && !footLoading && state != REFRESHING) {
			// Set before the listener is called, so calls that arrive from onScroll during the
			// load are blocked.
			footLoading = true;
			footLoadingListener.onFootload();
		}
	}

	/** 底部显示“正在加载...” */
	public void startonfooting() {
		footLoading = true;
		footProgress.setVisibility(View.VISIBLE);
		footText.setText("正在加载...");
		updateFoot();
	}

	public void onfootloadingComplete() {
		footLoading = false;
		footProgress.setVisibility(View.GONE);
		footText.setText("加载更多");
		updateFoot();
	}

	/** 显示“正在刷新...”并调用 onRefresh，下拉松开后也走这里 */
	public void refresh() {
		// Ignored with no listener or during a refresh, so a second call does not start another
		// refresh.
		if (refreshListener == null || state == REFRESHING) {
			return;
		}
		state = REFRESHING;
		headView.setPadding(0, 0, 0, 0);
		arrowView.setVisibility(View.GONE);
		headProgress.setVisibility(View.VISIBLE);
		tipsView.setText("正在刷新...");
		refreshListener.onRefresh();
	}

	/** 刷新（或一次请求）结束：收起头部，底部也回到“加载更多” */
	public void onRefreshComplete() {
		// The last-updated time changes only when a refresh was running. A call after a footer
		// load only resets the views.
		if (state == REFRESHING) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			lastUpdatedView.setText("最近更新：" + format.format(new Date()));
		}
		state = DONE;
		headView.setPadding(0, -headHeight, 0, 0);
		arrowView.setVisibility(View.VISIBLE);
		headProgress.setVisibility(View.GONE);
		tipsView.setText("下拉刷新");
		if (footLoading) {
			onfootloadingComplete();
		}
	}

	/** 已滚到顶（收起的头部高度为 0，第一行数据顶边在 0 也算） */
	private boolean atTop() {
		// Positions 0 (header) and 1 (first row) both count when the first visible child's top is
		// at or below 0. An empty list also counts as at the top.
		return getChildCount() == 0 || (getFirstVisiblePosition() <= 1 && getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null && state != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (atTop()) {
					recording = true;
					startY = event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that reaches the top mid-gesture starts recording from that point, so the
				// pull is measured from there.
				if (!recording && atTop()) {
					recording = true;
					startY = event.getY();
				}
				if (recording) {
					// Example: with RATIO 2 and an 80 px header, a 120 px drag gives pulled 60 and
					// padding -20 (PULL_TO_REFRESH). A 160 px drag gives pulled 80 and
					// RELEASE_TO_REFRESH.
					int pulled = (int) ((event.getY() - startY) / RATIO);
					if (pulled > 0) {
						headView.setPadding(0, pulled - headHeight, 0, 0);
						state = pulled >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						tipsView.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
					} else if (state != DONE) {
						state = DONE;
						headView.setPadding(0, -headHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				recording = false;
				if (state == RELEASE_TO_REFRESH) {
					refresh();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					headView.setPadding(0, -headHeight, 0, 0);
				}
				break;
			}
		}
		// The event is always passed on, so normal scrolling continues during a pull.
		return super.onTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滚动到底（最后一行即底部可见）时加载下一页；布局结束后再调用，那时底部须仍可见
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Deferred until after the current layout pass, then checked again against the last
			// visible position. footLoad's own checks decide whether a load starts.
			post(new Runnable() {
				@Override
				public void run() {
					if (getLastVisiblePosition() >= getCount() - 1)
						footLoad();
				}
			});
		}
	}
}
