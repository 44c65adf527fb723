/*
 * Records an income, expense, payable or receivable entry on four swipeable pages, each a
 * ScanBaseFragment. fragmentIndex follows the page on screen and decides which fragment builds the
 * request parameters, holds the saved record id and is reset after a plain save. Tab clicks and
 * page changes keep the four tab TextViews and the ViewPager in step. When started with wlFlag,
 * the intent extras choose the starting page and hand a partner to that page's fragment. A
 * successful save then either opens the photo flow or resets the current page for a new entry.
 */
package com.pelnetro.company.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.core.fragment.ScanBaseFragment;
import com.pelnetro.company.core.fragment.ScanIncomFragment;
import com.pelnetro.company.core.fragment.ScanPayFragment;
import com.pelnetro.company.core.fragment.WLCommonFragment;
import com.pelnetro.company.core.photo.PhotoListActivity;
import com.pelnetro.company.core.photo.PhotoPrepareActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 收支记录
 */
public class ScanRecordActivity extends BaseFrameActivity {

	@ViewInject(R.id.bn_photo)
	private TextView photoBtn;
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.tv_income)
	private TextView income;
	@ViewInject(R.id.needIn)
	private TextView needIn;
	@ViewInject(R.id.tv_pay)
	private TextView pay;
	@ViewInject(R.id.needPay)
	private TextView needPay;
	
	/**
	 * Built once in initFragment and served by the pager adapter; saveScan and clear always index
	 * it with fragmentIndex.
	 */
	private List<ScanBaseFragment> fragmentList;
	// 选中的Tab
	private int fragmentIndex = 0;

	// 是否从往来请求数据
	private boolean wlFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initFragment uses the viewPager and tab views from this layout, so it runs after
		// setContentView.
		setContentView(R.layout.activity_scan_record);
		initFragment();
	}

	/**
	 * 拍照保存
	 * @param view
	 */
	@OnClick(R.id.bn_photo)
	public void takePhoto(View view) {
		// Only exceptions thrown while building and posting the request are caught here; the
		// response is handled later in the callback.
		try {
			saveScan(true);
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 只保存
	 * 
	 * @param view
	 */
	@OnClick(R.id.bn_save)
	public void takeSave(View view) {
		try {
			// With false, a successful save clears the current page instead of opening the photo
			// screen.
			saveScan(false);
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 提交收支
	 * 
	 * @param needPhoto
	 */
	public void saveScan(final boolean needPhoto) {
		FinalHttp fh = new EFFinalHttp();
		// A null result means the current fragment produced nothing to send, and the method then
		// does nothing: no dialog and no request.
		AjaxParams ap = fragmentList.get(fragmentIndex).makeAjaxParams();
		if (ap != null) {
			String scanId = fragmentList.get(fragmentIndex).getScanId();
			// Once this page has been saved, the stored id is sent with the request. After clear()
			// the id is empty, so it is left out.
			if (StringUtils.isNotEmpty(scanId)) {
				ap.put("id", scanId);
			}
			showDialog("正在保存，请稍候...");
			fh.post(SystemConstant.ScanConstant.URL_SAVE_ADD, ap,
					new EFAjaxCallBack<Object>(this) {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							JSONObject result = JSONObject.fromObject(t);
							dialog.cancel();

							// A response with success false gets the same timeout toast as a
							// network failure.
							if (result.getBoolean("success")) {
								JSONObject data = result.getJSONObject("data");
								String scanNumber = data
										.getString("scanNumber");
								// The returned id is kept on the fragment, so a later save of this
								// page sends it back as the "id" parameter.
								fragmentList.get(fragmentIndex).setScanId(
										data.getString("id"));
								if (needPhoto) {
									Intent intent = new Intent();
									intent.setClass(ScanRecordActivity.this,
											PhotoPrepareActivity.class);
									intent.putExtra("scanNumber", scanNumber);
									intent.putExtra("id", data.getString("id"));
									startActivity(intent);
									// These static fields on PhotoListActivity record this
									// activity and set toRecord. They are assigned after
									// startActivity returns and are shared by every instance.
									PhotoListActivity.lastActivity = ScanRecordActivity.this;
									PhotoListActivity.toRecord = true;
								} else {
									Toast.makeText(context,
											result.getString("msg"),
											Toast.LENGTH_LONG).show();
									// Resets only the page that was saved; the other pages keep
									// their input and ids.
									clear();
								}
							} else {
								Toast.makeText(context, "操作超时,请稍候再试!",
										Toast.LENGTH_LONG).show();
							}

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							hideDialog();
							Toast.makeText(ScanRecordActivity.this,
									"操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	// 重置
	private void clear() {
		fragmentList.get(fragmentIndex).setScanId("");
		fragmentList.get(fragmentIndex).clear();
	}

	/**
	 * 初始化fragment
	 */
	private void initFragment() {
		fragmentList = new ArrayList<ScanBaseFragment>();
		// 收入
		ScanBaseFragment incomeFragment = new ScanIncomFragment();
		// 支出
		ScanBaseFragment payFragment = new ScanPayFragment();		
		// 应收款
		ScanBaseFragment needInFragment = new WLCommonFragment();
		Bundle needInBundle = new Bundle();
		// szType is true for the payable fragment and false for the receivable one; type carries
		// the account type string that initFromWL also matches.
		needInBundle.putBoolean("szType", false);
		needInBundle.putString("type", "MUST_INCOME");
		needInFragment.setArguments(needInBundle);
		// 应付款
		ScanBaseFragment needPayFragment = new WLCommonFragment();
		Bundle needPayBundle = new Bundle();
		needPayBundle.putBoolean("szType", true);		
		needPayBundle.putString("type", "MUST_EXPENSE");
		needPayFragment.setArguments(needPayBundle);
		
		// The order added fixes the page indices: 0 expense, 1 payable, 2 income, 3 receivable.
		// The tab switches in this class use the same numbers.
		fragmentList.add(payFragment);
		fragmentList.add(needPayFragment);
		fragmentList.add(incomeFragment);
		fragmentList.add(needInFragment);
		
		MyFramentPagerAdapter pageAdapter = new MyFramentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pageAdapter);
		// 默认值
		pay.setSelected(true);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				income.setSelected(false);
				pay.setSelected(false);
				needIn.setSelected(false);
				needPay.setSelected(false);
				// fragmentIndex must follow the visible page, since saveScan and clear act on
				// fragmentList.get(fragmentIndex).
				fragmentIndex = index;
				switch (index) {
				case 0:
					pay.setSelected(true);
					break;
				case 1:
					needPay.setSelected(true);
					break;
				case 2:
					income.setSelected(true);
					break;
				case 3:
					needIn.setSelected(true);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Runs after the adapter and page listener are set, so it can move the pager to another
		// page.
		initFromWL();
	}

	// 从往来进入
	private void initFromWL() {
		Intent intent = getIntent();
		// Without wlFlag the activity keeps the default expense page and no partner is set.
		wlFlag = intent.getBooleanExtra("wlFlag", false);
		boolean gzFlag = intent.getBooleanExtra("gzFlag", false);
		if (wlFlag) {
			String partenerId = intent.getStringExtra("partenerId");
			String partenerName = intent.getStringExtra("partenerName");
			String accountType = intent.getStringExtra("accountType");
			income.setSelected(false);
			pay.setSelected(false);
			needIn.setSelected(false);
			needPay.setSelected(false);

			// gzFlag picks the payable/receivable pair (1 or 3), otherwise the expense/income pair
			// (0 or 2). Within each pair, "MUST_EXPENSE" picks the expense side, and any other
			// accountType, including a missing one, picks the income side. For example, gzFlag
			// true with "MUST_INCOME" opens page 3.
			if (gzFlag) {
				if ("MUST_EXPENSE".equals(accountType)) {
					viewPager.setCurrentItem(1);
					fragmentIndex = 1;
					needPay.setSelected(true);
				} else {
					viewPager.setCurrentItem(3);
					fragmentIndex = 3;
					needIn.setSelected(true);
				}
			} else {
				if ("MUST_EXPENSE".equals(accountType)) {
					viewPager.setCurrentItem(0);
					fragmentIndex = 0;
					pay.setSelected(true);
				} else {
					viewPager.setCurrentItem(2);
					fragmentIndex = 2;
					income.setSelected(true);
				}
			}
			// The partner goes only to the fragment of the chosen page.
			fragmentList.get(fragmentIndex).setPartner(partenerId, partenerName);
		}
	}

	@OnClick({ R.id.tv_income, R.id.tv_pay, R.id.needIn, R.id.needPay })
	public void onClickTab(View v) {
		// Tab clicks only move the pager, with animation; the highlight and fragmentIndex are left
		// to the page-change listener.
		switch (v.getId()) {
		case R.id.tv_income:
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.tv_pay:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.needIn:
			viewPager.setCurrentItem(3, true);
			break;
		case R.id.needPay:
			viewPager.setCurrentItem(1, true);
			break;
		}
	}

	private class MyFramentPagerAdapter extends FragmentPagerAdapter {

		public MyFramentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The pages are the instances held in fragmentList, so the fragments the activity
			// reads are the ones on screen.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}
}
