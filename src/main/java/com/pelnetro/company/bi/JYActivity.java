/*
 * Shows one report page picked by the launching intent: financeFlag selects the operating or the
 * financial group, and position selects one fragment in that group, which becomes the only page of
 * a ViewPager. The header starts with the intent's title. It switches to the fragment's own title
 * when the pager reports the page as selected. Some pages get a right-side header label whose
 * click handler forwards a mode to the fragment through InOutCall. position and financeFlag must
 * be set before initFragment, because both the switch and addListener branch on them.
 */
package com.pelnetro.company.bi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.common.widgets.ViewPager;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 经营状况
 */
public class JYActivity extends BaseFrameActivity {
	/**
	 * The default -1 matches no case in either switch, so without this extra the pager gets no
	 * page.
	 */
	int position = -1;
	/**
	 * 0 selects the operating-status switch; any other value selects the financial-status switch.
	 */
	int financeFlag = 0;
	@ViewInject(R.id.titlebar)
	private CommonHead head;
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	/**
	 * Holds at most one fragment; the adapter and every header handler read element 0.
	 */
	private List<BIBaseFragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		position = getIntent().getIntExtra("position", -1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bi_jy);
		financeFlag = getIntent().getIntExtra("financeFlag", 0);
		String title = getIntent().getStringExtra("title");
		head.setTitle(title);
		initFragment();
	}

	public CommonHead getHead() {
		return head;
	}

	private void initFragment() {
		fragmentList = new ArrayList<BIBaseFragment>();
		BIBaseFragment fragment = null;
		if (financeFlag == 0) {// 经营状况
			switch (position) {
			case 0:
				fragment = new InFragment();
				head.setRightTitle("看应收");
				// The handler installed here reads fragmentList.get(0) only when clicked, and by
				// then this fragment has been added below.
				addListener();
				break;
			case 1:
				fragment = new OutFragment();
				head.setRightTitle("看应付");
				addListener();
				break;
			case 2:
				fragment = new InpayContrastFragment();
				break;
			case 3:
				fragment = new CostDetailFragment();
				break;
			case 4:
				fragment = new AccountInFragment();
				head.setRightTitle("按类别");
				addListener();
				break;
			case 5:
				fragment = new AccountOutFragment();
				head.setRightTitle("按类别");
				addListener();
				break;
			case 6:
				fragment = new FinanceFragment();
				head.setRightTitle("切换账户");
				addListener();
				break;
			}

		} else {// 财务状况
			switch (position) {
			case 0:
				fragment = new IncomeFragment();
				break;
			case 1:
				fragment = new ProfitFragment();
				break;
			case 2:
				fragment = new PeriodCostFragment();
				head.setRightTitle("趋势图");
				// Uses setRightClickListener, unlike addListener, and starts
				// PeriodCostTrendActivity with no extras.
				head.setRightClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(JYActivity.this,
								PeriodCostTrendActivity.class);
						JYActivity.this.startActivity(intent);
					}
				});
				break;
			}
		}
		// Null when position matched no case; the list then stays empty and the adapter reports
		// zero pages.
		if (fragment != null) {
			fragmentList.add(fragment);
		}
		MyFramentPagerAdapter adapter = new MyFramentPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Replaces the intent title with the selected fragment's getTitle.
				head.setTitle(fragmentList.get(index).getTitle());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int index) {
			}
		});

	}

	/**
	 * Returns the prebuilt fragments by index instead of creating new ones, so page count and
	 * order follow fragmentList.
	 */
	public class MyFramentPagerAdapter extends FragmentPagerAdapter {

		public MyFramentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public Fragment getItem(int index) {
			return fragmentList.get(index);
		}
	}

	/**
	 * 添加按钮事件
	 */
	private void addListener() {
		// Each handler finds the right_title TextView under the clicked view, flips its text and
		// passes the new mode to fragment 0 if it implements InOutCall. For position 0: 看应收
		// becomes 看实收 and sends 1, and the next click restores 看应收 and sends 0.
		if (financeFlag == 0) {
			if (position == 0) {
				head.setRightTitleClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView tv = (TextView) v.findViewById(R.id.right_title);
						String title = tv.getText().toString();
						int callType = 0;
						if ("看应收".equals(title)) {
							tv.setText("看实收");
							callType = 1;
						} else {
							tv.setText("看应收");
							callType = 0;
						}
						if (fragmentList.get(0) instanceof InOutCall) {
							InOutCall call = (InOutCall) fragmentList.get(0);
							call.call(callType);
						}
					}
				});
			} else if (position == 1) {
				head.setRightTitleClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView tv = (TextView) v.findViewById(R.id.right_title);
						String title = tv.getText().toString();
						int callType = 0;
						if ("看应付".equals(title)) {
							tv.setText("看实付");
							callType = 1;
						} else {
							tv.setText("看应付");
							callType = 0;
						}
						if (fragmentList.get(0) instanceof InOutCall) {
							InOutCall call = (InOutCall) fragmentList.get(0);
							call.call(callType);
						}
					}
				});
			} else if (position == 4 || position == 5) {
				head.setRightTitleClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView tv = (TextView) v.findViewById(R.id.right_title);
						String title = tv.getText().toString();
						int callType = 0;
						// initFragment sets the label to 按类别, so the first click shows 按账户 and
						// sends 1.
						if ("按账户".equals(title)) {
							tv.setText("按类别");
							callType = 0;
						} else {
							tv.setText("按账户");
							callType = 1;
						}
						if (fragmentList.get(0) instanceof InOutCall) {
							InOutCall call = (InOutCall) fragmentList.get(0);
							call.call(callType);
						}
					}
				});
			} else if (position == 6) {
				head.setRightTitleClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Always sends 0 and leaves the label unchanged.
						if (fragmentList.get(0) instanceof InOutCall) {
							InOutCall call = (InOutCall) fragmentList.get(0);
							call.call(0);
						}
					}
				});
			}
		}
	}

	public interface BITitleListener {

		public String getTitle();
	}
}
