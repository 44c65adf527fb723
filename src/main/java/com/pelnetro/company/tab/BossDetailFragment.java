/*
 * Two-page detail screen: an in/out detail page and a WLMenuFragment page held in a ViewPager.
 * Tapping either tab label moves the pager and marks that label selected. tabIndex records the
 * chosen tab so a rebuilt view reselects the same label. The pages are created with the view, and
 * the second one gets a "bossFlag" argument set to true.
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

import com.pelnetro.company.detail.BossInOutDetailFragment;
import com.pelnetro.company.detail.WLMenuFragment;
import com.pelnetro.core.common.widgets.ViewPager;
import com.pelnetro.easyfeemobile.R;

import java.util.ArrayList;
import java.util.List;

public class BossDetailFragment extends Fragment {

    private TextView inoutTabView;

    private TextView wlTabView;

    /**
     * 0 means the in/out tab and 1 means the WL tab. The value lives on the fragment instance, so
     * it outlasts view recreation while the fragment exists.
     */
    private int tabIndex = 0;

    private List<Fragment> fragmentList;

    private ViewPager viewPager;

    private View containerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        containerView = inflater.inflate(
                R.layout.company_detail_fragment, container, false);
        viewPager=(ViewPager)containerView.findViewById(R.id.detail_viewpager);
        initTab(containerView);
        initFragment();

        return containerView;
    }

    private void initTab(View view)
    {
        inoutTabView = (TextView)view.findViewById(R.id.inout_detail);
        wlTabView = (TextView)view.findViewById(R.id.wl_detail);
        // Only the label's selected state is restored here; the pager's position is not changed.
        if(tabIndex==0)
        {
            inoutTabView.setSelected(true);
        }
        else {
            wlTabView.setSelected(true);
        }
        inoutTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels are set each time, so only one ever shows as selected.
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
                viewPager.setCurrentItem(1, true);
            }
        });
    }

    private void initFragment() {
        // New page fragments are created every time the view is built.
        fragmentList = new ArrayList<Fragment>();
        Fragment inoutfrag = new BossInOutDetailFragment();
        fragmentList.add(inoutfrag);
        Fragment wlfrag = new WLMenuFragment();
        Bundle d2 = new Bundle();
        d2.putBoolean("bossFlag",true);
        wlfrag.setArguments(d2);
        fragmentList.add(wlfrag);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the host activity's.
        MyFramentPagerAdapter adapter = new MyFramentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

    }

    public class MyFramentPagerAdapter extends FragmentStatePagerAdapter {

        public MyFramentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {

            // getCount limits the index to the two entries added in initFragment.
            return fragmentList.get(index);

        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
