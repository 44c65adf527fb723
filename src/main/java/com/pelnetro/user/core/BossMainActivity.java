/*
 * Hosts the boss's four-tab main screen: a ViewPager of four fragments and a row of four menu
 * items that mirror it. Page index and menu item are tied by position: 0 main, 1 report, 2
 * approve, 3 company. Tapping a menu item moves the pager to its index. Each page change clears
 * every item's selection and selects the one for the new index, so both paths keep one item
 * highlighted. onCreate also starts an update check before building the pages.
 */
package com.pelnetro.user.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.company.tab.BossDetailFragment;
import com.pelnetro.company.tab.BossMainFragment;
import com.pelnetro.company.tab.CompanyFragment;
import com.pelnetro.company.tab.ReportFragment;
import com.pelnetro.core.base.BaseMainActivity;
import com.pelnetro.core.common.widgets.MenuItem;
import com.pelnetro.core.update.UpdateCheckUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 老板主页面
 * 
 * 
 */
public class BossMainActivity extends BaseMainActivity {

	/* 主页 */
	@ViewInject(R.id.boss_main)
	private MenuItem mainPage;
	/** 汇报 */
	@ViewInject(R.id.report)
	private MenuItem report;
	/** 审批 */
	@ViewInject(R.id.approve)
	private MenuItem approve;
	/** 企业 */
	@ViewInject(R.id.company)
	private MenuItem company;
	/**
	 * Pager whose page index is the tab index used by onPageSelected and onClickMenu.
	 */
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;

	/**
	 * Pre-built fragments in tab order; the adapter serves pages straight from this list, so its
	 * order sets which fragment each index shows.
	 */
	private List<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boss_main);
		UpdateCheckUtil.checkUpdate(this, true);// 检查升级
		initFragment();
	}

	/**
	 * The list is built before setAdapter because the adapter reads fragmentList for its count and
	 * pages; the approve slot at index 2 holds BossDetailFragment.
	 */
	private void initFragment() {
		fragmentList = new ArrayList<Fragment>();
		Fragment mainPageFragment = new BossMainFragment();
		Fragment reportFragment = new ReportFragment();
		Fragment approveFragment = new BossDetailFragment();
		Fragment companyFragment = new CompanyFragment();

		fragmentList.add(mainPageFragment);
		fragmentList.add(reportFragment);
		fragmentList.add(approveFragment);
		fragmentList.add(companyFragment);
		MyFramentPagerAdapter pagerAdapter = new MyFramentPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// Starts with the main item highlighted to match the pager's initial page 0.
		mainPage.setSelected(true);
		approve.setSelected(false);

		report.setSelected(false);
		company.setSelected(false);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {

				// Clears all four first so only the item for index is left selected; an index
				// outside 0..3 leaves none selected.
				mainPage.setSelected(false);
				approve.setSelected(false);

				report.setSelected(false);
				company.setSelected(false);
				switch (index) {
				case 0:
					mainPage.setSelected(true);
					break;
				case 1:
					report.setSelected(true);
					break;
				case 2:
					approve.setSelected(true);
					break;

				case 3:
					company.setSelected(true);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Maps each menu id to its page index and scrolls there with animation; when the page actually
	 * changes, onPageSelected updates the highlight.
	 */
	@OnClick({ R.id.boss_main, R.id.approve, R.id.report, R.id.company })
	public void onClickMenu(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.boss_main:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.report:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.approve:
			viewPager.setCurrentItem(2, true);
			break;

		case R.id.company:
			viewPager.setCurrentItem(3, true);
			break;

		default:
			break;
		}
	}

	/**
	 * FragmentPagerAdapter keeps each created fragment attached. getItem hands back the instance
	 * already stored in fragmentList rather than creating one, and getCount is the list size, four
	 * here.
	 */
	public class MyFramentPagerAdapter extends FragmentPagerAdapter {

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
