/*
 * Hosts the supplier and customer management pages in a swipeable pager with two header tabs.
 * typeFlag tracks the visible page (0 supplier, 1 customer) and is passed to PartnerAddActivity
 * when adding, so a new partner's type follows the page being shown. The page-change listener
 * keeps the tab selection and typeFlag in step, whether the page changes by a swipe or by a tab
 * tap.
 */
package com.pelnetro.maindata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.company.core.PartnerAddActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.common.widgets.ViewPager;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ManagePartnerActivity extends BaseFrameActivity{
	
	@ViewInject(R.id.supplier)
	private TextView supplierView;
	@ViewInject(R.id.customer)
	private TextView customerView;
	
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	private List<Fragment> fragmentList;
	
	private int typeFlag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_partner);
		// The supplier tab is marked selected here, matching page 0 and the initial typeFlag of 0,
		// rather than waiting for a page change.
		supplierView.setSelected(true);
		initFragment();
	}

	private void initFragment() {
		fragmentList=new ArrayList<Fragment>();
		Fragment manageSupplierFragment=new ManageSupplierFragment();
		Fragment manageCustomerFragment=new ManageCustomerFragment();
		// Order matters: index 0 must be the supplier page and index 1 the customer page to match
		// typeFlag and the tab handlers.
		fragmentList.add(manageSupplierFragment);
		fragmentList.add(manageCustomerFragment);
		
		MyFramentPagerAdapter simpleFragmentPagerAdapter=new MyFramentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(simpleFragmentPagerAdapter);
		viewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				if(index==0){
					supplierView.setSelected(true);
					customerView.setSelected(false);
					// Any index other than 0 is treated as the customer page.
					typeFlag=0;
				}else{
					supplierView.setSelected(false);
					customerView.setSelected(true);
					typeFlag=1;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int index) {}
		});
		viewPager.setCurrentItem(0, true);
	}

	public class MyFramentPagerAdapter extends FragmentPagerAdapter {

		public MyFramentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Returns the prebuilt instances from fragmentList.
			return fragmentList.get(index);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}
	
	/**供应商*/
	@OnClick(R.id.supplier)
	public void onClickSupplier(View view){
		viewPager.setCurrentItem(0, true);
	}
	
	/**客户*/
	@OnClick(R.id.customer)
	public void onClickCustomer(View view){
		// Only moves the pager; the tab highlight and typeFlag are updated by the page listener.
		viewPager.setCurrentItem(1, true);
	}
	
	/**新增*/
	@OnClick(R.id.add)
	public void onClickAdd(View view){
		Intent intent=new Intent(context, PartnerAddActivity.class);
		// Carries 0 for supplier or 1 for customer, as last set by onPageSelected.
		intent.putExtra("typeFlag", typeFlag);
		startActivity(intent);
	}
	
	/**返回*/
	@OnClick(R.id.back)
	public void back(View view){
		finish();
	}
	
}
