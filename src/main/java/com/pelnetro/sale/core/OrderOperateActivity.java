/*
 * Hosts three order lists in a ViewPager, for all, completed and awaiting-payment orders, and
 * keeps three tab headers in step with the page shown. A header click moves the pager, and a swipe
 * updates the selected header. Each list reports its record count through setNum, which writes it
 * on the matching header. A count from the all-orders list also makes the other two reload; their
 * own reports update only their headers, so the reloads stop there.
 */
package com.pelnetro.sale.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.common.widgets.OrderTabItem;
import com.pelnetro.easyfeemobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: OrderOperateActivity
 * @Description: 订单操作Activity
 */
public class OrderOperateActivity extends BaseFrameActivity {

	private ViewPager viewPager;
	private OrderTabItem orderAll;
	private OrderTabItem orderDealed;
	private OrderTabItem orderWait;
	/**
	 * The index order is 0 all, 1 completed, 2 waiting; addEvent, onPageSelected and setNum all
	 * depend on it.
	 */
	private List<OrderListFragment> fragmentList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_operate);
		orderAll = (OrderTabItem) findViewById(R.id.all_order);
		orderDealed= (OrderTabItem) findViewById(R.id.order_dealed);
		orderWait = (OrderTabItem) findViewById(R.id.order_wait);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		orderAll.setSelected(true);
		initViewPage();
		addEvent();
	}

	/**
	 * 初始化ViewPage
	 */
	private void initViewPage()
	{
		fragmentList = new ArrayList<OrderListFragment>();
		OrderListFragment fragment1 = new OrderListFragment(OrderListFragment.ALL);
		OrderListFragment fragment2 = new OrderListFragment(OrderListFragment.SUCCESS);
		OrderListFragment fragment3 = new OrderListFragment(OrderListFragment.PAYING);
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		MyFramentPagerAdapter myFramentPagerAdapter = new MyFramentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(myFramentPagerAdapter);
		viewPager.setCurrentItem(0, true);
		// A limit of 3 with three pages keeps every fragment's view alive, which the refresh calls
		// made from setNum rely on.
		viewPager.setOffscreenPageLimit(3);
	}


	/**
	 * 事件监听
	 */
	private void addEvent(){
		View.OnClickListener myListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int id = v.getId();
				// All headers are cleared first, so only the clicked one ends up selected.
				orderAll.setSelected(false);
				orderDealed.setSelected(false);
				orderWait.setSelected(false);
				switch (id){
					case R.id.all_order:
						orderAll.setSelected(true);
						viewPager.setCurrentItem(0, true);
						break;

					case R.id.order_dealed:
						orderDealed.setSelected(true);
						viewPager.setCurrentItem(1, true);
						break;

					case R.id.order_wait:
						orderWait.setSelected(true);
						viewPager.setCurrentItem(2, true);
						break;

					default:
						break;
				}
			}

		};
		orderAll.setOnClickListener(myListener);
		orderDealed.setOnClickListener(myListener);
		orderWait.setOnClickListener(myListener);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				// Keeps the headers in step when the page changes by swiping rather than by a
				// header click.
				orderAll.setSelected(position == 0);
				orderDealed.setSelected(position == 1);
				orderWait.setSelected(position == 2);
			}
		});
	}

	/**
	 * ViewPage 适配器
	 */
	public class MyFramentPagerAdapter extends FragmentPagerAdapter
	{

		public MyFramentPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int index)
		{
			return fragmentList.get(index);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// After a recreation the pager reuses the fragments the system restored; the list
			// takes them in place of the new ones, so setNum refreshes the tabs on screen.
			OrderListFragment fragment = (OrderListFragment) super.instantiateItem(container, position);
			// Without this swap, setNum would refresh fragments that are not on screen after a
			// recreation.
			fragmentList.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount()
		{
			return fragmentList.size();
		}
	}

	public void setItemNumber(){
	}

	public void setNum(String number, String type){
		// ALL is the empty string. A type other than ALL or SUCCESS updates the waiting header.
		if(type.equals(OrderListFragment.ALL)){
			orderAll.setTextNumber(number);
			// A fresh all-orders count makes the completed and waiting tabs reload, so their
			// counts follow changes.
			fragmentList.get(1).refresh();
			fragmentList.get(2).refresh();
		} else if(type.equals(OrderListFragment.SUCCESS)){
			orderDealed.setTextNumber(number);
		} else {
			orderWait.setTextNumber(number);
		}
	}

}
