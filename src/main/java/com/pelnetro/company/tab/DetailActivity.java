/*
 * Hosts a two-page pager whose tab labels switch between an income/expense detail page and
 * WLMenuFragment. Clicking a label sets both labels' selected state, records the tab in tabIndex
 * and moves the pager. An intent extra "jumpFromMain" opens the second page first. The
 * titlebar_return click handler closes the activity.
 */
package com.pelnetro.company.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.company.detail.InOutDetailFragment;
import com.pelnetro.company.detail.WLMenuFragment;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.common.widgets.ViewPager;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseFrameActivity {
	private List<Fragment> fragmentList;
	private ViewPager viewPager;
	private TextView inoutTabView;
	private TextView wlTabView;
	
	/**
	 * Index of the chosen page: 0 for the first page, 1 for WLMenuFragment.
	 */
	private int tabIndex=0;
	
	/**
	 * Set from the "jumpFromMain" extra, which defaults to false when it is absent.
	 */
	private boolean fromMian=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		viewPager=(ViewPager) findViewById(R.id.detail_viewpager);
		
		fromMian=getIntent().getBooleanExtra("jumpFromMain",false);
		
		initTab();
		initFragment();	
		// Runs after initFragment, so the pager already has its adapter when it is moved to page
		// 1. It also switches both labels because initTab had selected tab 0.
		if(fromMian){
			wlTabView.setSelected(true);
			inoutTabView.setSelected(false);
			tabIndex=1;
			viewPager.setCurrentItem(1, true);
		}
	}

	private void initTab(){
		inoutTabView=(TextView) findViewById(R.id.inout_detail);
		wlTabView=(TextView) findViewById(R.id.wl_detail);
		// tabIndex is still 0 during onCreate, so here the first label is always the one selected.
		if(tabIndex==0){
			inoutTabView.setSelected(true);
		}else{
			wlTabView.setSelected(true);
		}
		inoutTabView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inoutTabView.setSelected(true);
				wlTabView.setSelected(false);
				viewPager.setCurrentItem(0,true);
				tabIndex=0;
			}
		});
		wlTabView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wlTabView.setSelected(true);
				inoutTabView.setSelected(false);	
				tabIndex=1;
				viewPager.setCurrentItem(1,true);
			}
		});		
	}
	
	private void initFragment(){
	    // The order of the list fixes the page positions: the InOutDetailFragment is page 0 and
	    // the WLMenuFragment is page 1.
	    fragmentList = new ArrayList<Fragment>();
	    Fragment inoutDetailFrag = new InOutDetailFragment();
        fragmentList.add(inoutDetailFrag);
        
        Fragment wlDetailFrag = new WLMenuFragment();
        fragmentList.add(wlDetailFrag);
        
        MyFramentPagerAdapter fragmentPagerAdapter = new MyFramentPagerAdapter(getSupportFragmentManager());      
        viewPager.setAdapter(fragmentPagerAdapter);
	}
	
	/**
	 * ViewPager适配器
	 */
	public class MyFramentPagerAdapter extends FragmentStatePagerAdapter {
	    public MyFramentPagerAdapter(FragmentManager fm) {
	    	super(fm);
	    }
	
	    @Override
	    public Fragment getItem(int index) {
			// Returns the instances built in initFragment, not new ones.
			return fragmentList.get(index);
	    }
	
	    @Override
	    public int getCount() {
			return fragmentList.size();
	    }
	}
	
	/**
	 * Runs when titlebar_return is clicked and closes this activity.
	 */
	@OnClick(R.id.titlebar_return)
	public void back(View v){
		finish();
	}

}
