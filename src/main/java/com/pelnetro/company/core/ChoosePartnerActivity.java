/*
 * Lets the user pick a business partner on a two-page ViewPager. Page 0 holds a SupplierFragment
 * and page 1 a CustomerFragment, and the supplier and customer header tabs switch between them.
 * onPageSelected keeps the tabs' selected state and typeFlag in step with the visible page. The
 * add button passes typeFlag on, so the new-partner screen knows which kind is being created. Both
 * fragments receive the optional partnerId and the CurrentAccountType extras.
 */
package com.pelnetro.company.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.common.widgets.ViewPager;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ChoosePartnerActivity extends BaseFrameActivity {

	@ViewInject(R.id.supplier)
	private TextView supplierView;

	@ViewInject(R.id.customer)
	private TextView customerView;

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	private List<Fragment> fragmentList;
	private String partnerId;
	private String CurrentAccountType;
	/**
	 * 0 while the supplier page is shown, 1 for the customer page; it mirrors the ViewPager index.
	 */
	private int typeFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		partnerId = null;
		CurrentAccountType = null;
		typeFlag = 0;
		setContentView(R.layout.activity_choose_partner);
		Intent intent = getIntent();
		// partnerId stays null when the extra is absent, and initFragment then leaves the key out
		// of the arguments.
		if (intent.hasExtra("partnerId")) {
			partnerId = intent.getStringExtra("partnerId");
		}
		CurrentAccountType = intent.getStringExtra("CurrentAccountType");
		// Set by hand because the pager opens on page 0 and the tab state is otherwise changed
		// only from onPageSelected.
		supplierView.setSelected(true);
		initFragment();
	}

	private void initFragment() {
		fragmentList = new ArrayList<Fragment>();
		Fragment supplierFramgment = new SupplierFragment();
		Fragment customerFragment = new CustomerFragment();
		Bundle bundle = new Bundle();
		if (partnerId != null) {
			bundle.putCharSequence("partnerId", partnerId);
		}
		// The same Bundle instance is given to both fragments, so both see identical arguments.
		bundle.putCharSequence("CurrentAccountType", CurrentAccountType);
		supplierFramgment.setArguments(bundle);
		customerFragment.setArguments(bundle);
		// Insertion order fixes the page indices that the tab handlers and typeFlag rely on:
		// supplier is 0, customer is 1.
		fragmentList.add(supplierFramgment);
		fragmentList.add(customerFragment);

		MyFramentPagerAdapter framentAdapter = new MyFramentPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(framentAdapter);
		viewPager
				.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int currentItem) {
						if (currentItem == 0) {
							supplierView.setSelected(true);
							customerView.setSelected(false);
							typeFlag = 0;
						} else {
							supplierView.setSelected(false);
							customerView.setSelected(true);
							typeFlag = 1;
						}

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		viewPager.setCurrentItem(0, true);
	}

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

	@OnClick(R.id.supplier)
	public void onClickSupplier(View v) {
		viewPager.setCurrentItem(0, true);
	}

	@OnClick(R.id.customer)
	public void onClickCustomer(View v) {
		viewPager.setCurrentItem(1, true);
	}

	@OnClick(R.id.add)
	public void onClickAdd(View v) {
		Intent intent = new Intent(context,PartnerAddActivity.class);
		// Tells the add screen whether the supplier (0) or customer (1) page was showing when it
		// was opened.
		intent.putExtra("typeFlag", typeFlag);
		startActivity(intent);
	}

	@OnClick(R.id.back)
	public void back(View v) {
		ChoosePartnerActivity.this.finish();
	}

}
