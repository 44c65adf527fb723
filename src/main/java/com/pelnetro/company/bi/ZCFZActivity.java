/*
 * Shows three statistics pages (ZCFragment, FZFragment and SYZQYFragment) in a ViewPager below
 * three text tabs. A tab click marks that tab selected, clears the other two and moves the pager
 * to the tab's index. The tab indexes 0, 1 and 2 must therefore match the order in which fragments
 * are added to fragmentList. The page-change listener does nothing, so the highlight changes only
 * through tab clicks.
 */
package com.pelnetro.company.bi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.common.widgets.ViewPager;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ZCFZActivity extends BaseFrameActivity {
	int position = 0;
	@ViewInject(R.id.tv_zc)
	private TextView zcTV;
	@ViewInject(R.id.tv_fz)
	private TextView fzTV;
	@ViewInject(R.id.tv_qy)
	private TextView qyTV;
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	private List<BIBaseFragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zcfz);
		initTab();
		initFragment();

	}

	private void initTab() {
		// The first tab starts highlighted to match the pager's initial item, page 0.
		zcTV.setSelected(true);
		zcTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zcTV.setSelected(true);
				fzTV.setSelected(false);
				qyTV.setSelected(false);
				// Works only because initFragment sets the adapter in onCreate, before any click
				// can arrive.
				viewPager.setCurrentItem(0, true);
			}
		});
		fzTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zcTV.setSelected(false);
				fzTV.setSelected(true);
				qyTV.setSelected(false);
				viewPager.setCurrentItem(1, true);
			}
		});
		qyTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zcTV.setSelected(false);
				fzTV.setSelected(false);
				qyTV.setSelected(true);
				viewPager.setCurrentItem(2, true);
			}
		});
	}

	private void initFragment() {
		fragmentList = new ArrayList<BIBaseFragment>();
		ZCFragment fragment1 = new ZCFragment();
		FZFragment fragment2 = new FZFragment();
		SYZQYFragment fragment3 = new SYZQYFragment();
		// Insertion order fixes the page indexes: ZC is 0, FZ is 1 and SYZQY is 2, matching the
		// tab handlers.
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		MyFramentPagerAdapter adapter = new MyFramentPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {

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
	 * Serves the three prebuilt fragments by index, so getCount is 3 and the order follows
	 * fragmentList.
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

	public interface BITitleListener {

		public String getTitle();
	}
}
