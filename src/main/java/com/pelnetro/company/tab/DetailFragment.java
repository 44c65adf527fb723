/*
 * Embeds the same two-page pager as a fragment, with an Old_InOutDetailFragment first and a
 * WLMenuFragment second. onCreateView inflates the layout, wires the tab labels and then installs
 * the pager adapter. Clicking a label updates both labels' selection, tabIndex and the current
 * page.
 */
package com.pelnetro.company.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.company.detail.Old_InOutDetailFragment;
import com.pelnetro.company.detail.WLMenuFragment;
import com.pelnetro.core.base.CommonFragment;
import com.pelnetro.core.common.widgets.ViewPager;
import com.pelnetro.easyfeemobile.R;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends CommonFragment {
	
	private View containerView;
	private List<Fragment> fragmentList;
	private ViewPager viewPager;
	private TextView inoutTabView;
	private TextView wlTabView;
	
	/**
	 * Selected page index used by initTab to choose which label starts selected. It keeps its
	 * value for as long as this instance lives.
	 */
	private int tabIndex=0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		containerView=inflater.inflate(R.layout.company_detail_fragment, container, false);
		
		viewPager=(ViewPager) containerView.findViewById(R.id.detail_viewpager);
		
		initTab(containerView);
		// Pages are created after the tabs are wired, and the adapter is set on the pager that was
		// just found in containerView.
		initFragment();	
		return containerView;
	}
	
	private void initTab(View view){
		inoutTabView=(TextView) view.findViewById(R.id.inout_detail);
		wlTabView=(TextView) view.findViewById(R.id.wl_detail);
		// Selects the label that matches tabIndex. On the first view creation that is always the
		// first label.
		if(tabIndex==0){
			inoutTabView.setSelected(true);
		}else{
			wlTabView.setSelected(true);
		}
		inoutTabView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps both labels, the pager and tabIndex in step. The second listener does the
				// same for page 1.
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
	    fragmentList = new ArrayList<Fragment>();
	    Fragment inoutDetailFrag = new Old_InOutDetailFragment();
        fragmentList.add(inoutDetailFrag);
        
        Fragment wlDetailFrag = new WLMenuFragment();
        fragmentList.add(wlDetailFrag);
        
        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than attached to the activity.
        MyFramentPagerAdapter fragmentPagerAdapter = new MyFramentPagerAdapter(getChildFragmentManager());      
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
			// Returns the prebuilt fragment at position 0 or 1 from fragmentList.
			return fragmentList.get(index);
	    }
	
	    @Override
	    public int getCount() {
			return fragmentList.size();
	    }
	}
}
