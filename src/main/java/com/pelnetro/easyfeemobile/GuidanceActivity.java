/*
 * Shows three full-screen guidance images in a swipeable ViewPager, each one a GuidanceFragment
 * that receives the drawable to show. Only the third page gets isLast, which makes the fragment
 * show the button that leaves guidance. The adapter serves fragments directly from fragmentList,
 * so the list is filled before the adapter is set.
 */
package com.pelnetro.easyfeemobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.pelnetro.core.base.BaseFrameActivity;
import com.zcore.zutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class GuidanceActivity extends BaseFrameActivity {

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;

	private List<Fragment> fragmentList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidance);
		initFragment();
	}

	private void initFragment(){
		fragmentList = new ArrayList<>();
		GuidanceFragment fra1 = new GuidanceFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("resId", R.drawable.lead_1);
		fra1.setArguments(bundle1);
		GuidanceFragment fra2 = new GuidanceFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("resId", R.drawable.lead_2);
		fra2.setArguments(bundle2);
		GuidanceFragment fra3 = new GuidanceFragment();
		Bundle bundle3 = new Bundle();
		// Marks the final page. The first two pages leave the flag unset, and the fragment reads
		// it as false.
		bundle3.putBoolean("isLast", true);
		bundle3.putInt("resId", R.drawable.lead_3);
		fra3.setArguments(bundle3);
		fragmentList.add(fra1);
		fragmentList.add(fra2);
		fragmentList.add(fra3);

		MyFramentPagerAdapter adapter = new MyFramentPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(adapter);
	}

	/**
	 * The adapter reads fragmentList on each call; the fragments themselves stay referenced by
	 * that list.
	 */
	public class MyFramentPagerAdapter extends FragmentStatePagerAdapter {

		public MyFramentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// position runs from 0 to getCount() - 1, which stays within the three-item list.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

}
