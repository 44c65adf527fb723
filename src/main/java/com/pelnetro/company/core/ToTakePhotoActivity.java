/*
 * Hosts two pages in a ViewPager: RejectScanFragment at index 0 and TakePhotoFragment at index 1,
 * with a tab TextView for each. Tapping a tab marks it selected, clears the other, and scrolls the
 * pager to its page. The annotated views are filled in before initTab and initFragment use them.
 * The return button closes the screen.
 */
package com.pelnetro.company.core;

import android.os.Build;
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
import com.zcore.zutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办
 */
public class ToTakePhotoActivity extends BaseFrameActivity {
	
	@ViewInject(R.id.status_bar) private View statusBar;
	@ViewInject(R.id.reject)
	private TextView rejectTabView;
	@ViewInject(R.id.take_photo)
	private TextView takePhotoTabView;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
	//Fragment集合
	private List<Fragment> fragmentList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_take_photo);
		
		initTab();
		
		initFragment();
		
		// Below API level 19 the status bar placeholder view is hidden.
		if (Build.VERSION.SDK_INT < 19) {
			statusBar.setVisibility(View.GONE);
		}
	}
	
	private void initTab() {
		// The reject tab starts selected to match page 0, which the pager shows first.
		rejectTabView.setSelected(true);
		takePhotoTabView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				takePhotoTabView.setSelected(true);
				rejectTabView.setSelected(false);
				// Index 1 is TakePhotoFragment, from the order in which initFragment adds the
				// pages.
				viewPager.setCurrentItem(1, true);
				
			}
		});
		rejectTabView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rejectTabView.setSelected(true);
				takePhotoTabView.setSelected(false);
				viewPager.setCurrentItem(0, true);
				
			}
		});
	}
	
	private void initFragment() {
        // The order of this list sets the pager indexes that the tab listeners depend on.
        fragmentList = new ArrayList<Fragment>();
        Fragment rejectScanFragment = new RejectScanFragment();
        fragmentList.add(rejectScanFragment);
        Fragment takePhotoFragment = new TakePhotoFragment();
        fragmentList.add(takePhotoFragment);
        
        //数据适配器
        MyFramentPagerAdapter framentPagerAdapter = new MyFramentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(framentPagerAdapter);
	}
	
	@OnClick(R.id.ll_return)
	public void onReturn(View view){
		this.finish();
	}
	
	/**
	 * Serves pages straight from fragmentList, so its count and indexes follow that list.
	 */
	public class MyFramentPagerAdapter extends FragmentPagerAdapter{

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
