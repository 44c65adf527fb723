/*
 * Lets the user pick a usage from one of two tabbed pages, then hands the choice back by broadcast
 * and closes. Each tab click marks its own tab as selected, clears the other and scrolls the pager
 * to the matching page. Each page is a ChooseUsageFragment that calls afterChoose when a node is
 * tapped. The "fromType" extra, read in onCreate, decides which broadcast action afterChoose
 * sends.
 */
package com.pelnetro.company.bi.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.common.widgets.ViewPager;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ChooseUsageActivity extends BaseFrameActivity {

	@ViewInject(R.id.usage_in)
	private TextView inTabView;
	@ViewInject(R.id.usage_out)
	private TextView outTabView;
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	private List<Fragment> fragmentList;

	/**
	 * 0 means the in tab and page 0, and 1 means the out tab and page 1; initTab reads it before
	 * any click, so the in tab starts selected.
	 */
	private int tabIndex = 0;

	/**
	 * A value of 1 makes afterChoose send the detail action; 0, the default when the extra is
	 * absent, or any other value sends the report action.
	 */
	private int fromType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_usage);
		initTab();
		Intent intent = this.getIntent();
		fromType = intent.getIntExtra("fromType", 0);
		initFragment();
	}

	private void initTab() {
		if (tabIndex == 0) {
			inTabView.setSelected(true);
		} else {
			outTabView.setSelected(true);
		}
		inTabView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inTabView.setSelected(true);
				outTabView.setSelected(false);
				viewPager.setCurrentItem(0, true);
				tabIndex = 0;
			}
		});
		outTabView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				outTabView.setSelected(true);
				inTabView.setSelected(false);
				tabIndex = 1;
				viewPager.setCurrentItem(1, true);
			}
		});
	}

	/**
	 * Both pages are the same fragment class and differ only in the "szType" argument: false on
	 * page 0 and true on page 1, which matches the tab order in initTab.
	 */
	private void initFragment() {
		fragmentList = new ArrayList<Fragment>();
		Fragment fragment1 = new ChooseUsageFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putBoolean("szType", false);
		fragment1.setArguments(bundle1);
		fragmentList.add(fragment1);
		Fragment fragment2 = new ChooseUsageFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putBoolean("szType", true);
		fragment2.setArguments(bundle2);
		fragmentList.add(fragment2);
		MyFramentPagerAdapter adapter = new MyFramentPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
	}

	/**
	 * Receivers read the extras "usageId", "usageName" and "isClass"; finish runs right after
	 * sending, so the picker always closes on a choice.
	 */
	public void afterChoose(String useageId, String name, boolean isClass) {
		String actionStr = SystemConstant.BroadcastType.REPORT_CHOOSE_USAGE
				.toString();
		if (fromType == 1) {
			actionStr = SystemConstant.BroadcastType.DETAIL_CHOOSE_USAGE
					.toString();
		}
		Intent intent = new Intent(actionStr);
		intent.putExtra("usageId", useageId);
		intent.putExtra("isClass", isClass);
		intent.putExtra("usageName", name);
		context.sendBroadcast(intent);
		finish();
	}

	@OnClick(R.id.btn_back)
	public void back(View v) {
		finish();
	}

	/**
	 * The adapter only serves the prebuilt fragmentList, so the page count and order come from
	 * initFragment.
	 */
	public class MyFramentPagerAdapter extends FragmentStatePagerAdapter {

		public MyFramentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return fragmentList.get(index);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

}
