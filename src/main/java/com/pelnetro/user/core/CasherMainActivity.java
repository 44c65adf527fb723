/*
 * Hosts the cashier's main screen as four tabs in a ViewPager with a matching row of menu items: 0
 * cash register, 1 accounts, 2 report, 3 company. Views are injected explicitly right after the
 * layout is set, then an update check runs and the pages are built. Menu taps move the pager to
 * the item's index. Every page change resets all four items and highlights the one for the new
 * index.
 */
package com.pelnetro.user.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.company.tab.CompanyFragment;
import com.pelnetro.company.tab.DetailFragment;
import com.pelnetro.company.tab.KeepAccountFragment;
import com.pelnetro.company.tab.ReportFragment;
import com.pelnetro.core.base.BaseMainActivity;
import com.pelnetro.core.common.widgets.MenuItem;
import com.pelnetro.core.update.UpdateCheckUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.ViewUtils;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银主页面
 * 
 */
public class CasherMainActivity extends BaseMainActivity {

	/** 收银 */
	@ViewInject(R.id.keep_account)
	private MenuItem keepAccount;
	/** 账目 */
	@ViewInject(R.id.detail)
	private MenuItem detail;
	/** 汇报 */
	@ViewInject(R.id.report)
	private MenuItem report;
	/** 企业 */
	@ViewInject(R.id.company)
	private MenuItem company;
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;

	/**
	 * Fragments in tab order; an index here equals the page index in the pager and in both menu
	 * switches.
	 */
	private List<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_casher_main);
		// Fills the @ViewInject fields from the layout just set. It must follow setContentView and
		// come before initFragment, which dereferences viewPager and the menu items.
		ViewUtils.inject(this);
		UpdateCheckUtil.checkUpdate(this, true);// 检查升级
		initFragment();

	}

	private void initFragment() {
		fragmentList = new ArrayList<Fragment>();
		Fragment mainPageFragment = new KeepAccountFragment();// 收银
		Fragment detailFragment = new DetailFragment();// 账目
		Fragment reportFragment = new ReportFragment();// 汇报
		Fragment companyFragment = new CompanyFragment();// 企业

		fragmentList.add(mainPageFragment);
		fragmentList.add(detailFragment);
		fragmentList.add(reportFragment);
		fragmentList.add(companyFragment);
		MyFramentPagerAdapter pagerAdapter = new MyFramentPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With four pages, a limit of 3 keeps every page alive whichever one is showing, so the
		// state adapter does not destroy and rebuild tabs while swiping.
		viewPager.setOffscreenPageLimit(3);

		// Only the first item is selected here; the other three keep whatever state the layout
		// gives them until the first page change.
		keepAccount.setSelected(true);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {

				// Resets all four, then selects the one for index, so one item stays highlighted
				// for indices 0 to 3.
				keepAccount.setSelected(false);
				detail.setSelected(false);

				report.setSelected(false);
				company.setSelected(false);
				switch (index) {
				case 0:
					keepAccount.setSelected(true);
					break;
				case 1:
					detail.setSelected(true);
					break;
				case 2:
					report.setSelected(true);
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
	 * The case order differs from page order, but each id still maps to its tab's index: report 2,
	 * company 3, keep_account 0, detail 1.
	 */
	@OnClick({ R.id.keep_account, R.id.detail, R.id.report, R.id.company })
	public void onClickMenu(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.report:
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.company:
			viewPager.setCurrentItem(3, true);
			break;
		case R.id.keep_account:
			viewPager.setCurrentItem(0, true);
			break;

		case R.id.detail:
			viewPager.setCurrentItem(1, true);
			break;

		default:
			break;
		}
	}

	/**
	 * FragmentStatePagerAdapter may save and drop a fragment's state when it leaves the offscreen
	 * window; getItem always returns the instance held in fragmentList.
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
