/*
 * Hosts four loan-record pages in a ViewPager, with four tab labels whose highlight follows the
 * visible page. The intent can open it on a given page with a partner filled in. It posts the
 * current page's form to the save endpoint and then either resets the form or goes on to photo
 * capture. fragmentIndex links the pager to saving. onCreate reads the default account first and
 * then builds the pages.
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

import com.pelnetro.company.core.fragment.BorrowInFragment;
import com.pelnetro.company.core.fragment.BorrowOutFragment;
import com.pelnetro.company.core.fragment.JKhkFragment;
import com.pelnetro.company.core.fragment.JKskFragment;
import com.pelnetro.company.core.fragment.ScanBaseFragment;
import com.pelnetro.company.core.photo.PhotoListActivity;
import com.pelnetro.company.core.photo.PhotoPrepareActivity;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.base.EFApplication;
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
 * 借款记录
 */

public class JKRecordActivity extends BaseFrameActivity {
	@ViewInject(R.id.borrow_in)
	private TextView borrowIn;
	@ViewInject(R.id.borrow_out)
	private TextView borrowOut;
	@ViewInject(R.id.return_borrow)
	private TextView returnBorrow;
	@ViewInject(R.id.get_borrow)
	private TextView getBorrow;
	@ViewInject(R.id.bn_photo)
	private TextView photoBtn;

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	/**
	 * Index order matches the tabs: 0 BorrowOutFragment, 1 JKskFragment, 2 BorrowInFragment, 3
	 * JKhkFragment.
	 */
	private List<ScanBaseFragment> fragmentList;
	/**
	 * The page that saveScan reads from. It is updated by page changes and by initFromWL.
	 */
	private int fragmentIndex = 0;
	/**
	 * Filled from the application in onCreate before any page is created.
	 */
	public String defaultAccountId = "";
	public String defaultAccountName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jkrecord);
		initDefaultAccount();
		initFragment();
	}

	private void initFragment() {

		fragmentList = new ArrayList<ScanBaseFragment>();

		ScanBaseFragment borrowOutFragment = new BorrowOutFragment();
		ScanBaseFragment jkhkFragment = new JKskFragment();
		ScanBaseFragment borrowInFragment = new BorrowInFragment();
		ScanBaseFragment jkskFragment = new JKhkFragment();

		fragmentList.add(borrowOutFragment);
		fragmentList.add(jkhkFragment);
		fragmentList.add(borrowInFragment);
		fragmentList.add(jkskFragment);

		// 给ViewPager设置适配器
		MyFramentPagerAdapter pagerAdapter = new MyFramentPagerAdapter(
				getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);

		// Page 0 is the starting page, so its tab starts highlighted.
		borrowOut.setSelected(true);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// 当View pager切换到第index个的时候触发
				fragmentIndex = index;

				borrowOut.setSelected(false);
				getBorrow.setSelected(false);
				borrowIn.setSelected(false);
				returnBorrow.setSelected(false);

				switch (index) {
				case 0:
					borrowOut.setSelected(true);
					break;
				case 1:
					getBorrow.setSelected(true);
					break;
				case 2:
					borrowIn.setSelected(true);
					break;
				case 3:
					returnBorrow.setSelected(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

		initFromWL();

	}

	/**
	 * Acts only when wlFlag is set. With gzFlag, BORROW_OUT opens page 0 and any other type opens
	 * page 2. Without gzFlag they open pages 1 and 3. For example, gzFlag false with BORROW_OUT
	 * selects getBorrow on page 1.
	 */
	private void initFromWL() {
		Intent intent = getIntent();
		boolean wlFlag = intent.getBooleanExtra("wlFlag", false);
		boolean gzFlag = intent.getBooleanExtra("gzFlag", false);
		if (wlFlag) {
			String partenerId = intent.getStringExtra("partenerId");
			String partenerName = intent.getStringExtra("partenerName");
			String accountType = intent.getStringExtra("accountType");

			borrowOut.setSelected(false);
			getBorrow.setSelected(false);
			borrowIn.setSelected(false);
			returnBorrow.setSelected(false);

			if (gzFlag) {
				if ("BORROW_OUT".equals(accountType)) {
					viewPager.setCurrentItem(0);
					fragmentIndex = 0;
					borrowOut.setSelected(true);
				} else {
					viewPager.setCurrentItem(2);
					fragmentIndex = 2;
					borrowIn.setSelected(true);
				}

			} else {

				if ("BORROW_OUT".equals(accountType)) {
					viewPager.setCurrentItem(1);
					fragmentIndex = 1;
					getBorrow.setSelected(true);
				} else {
					viewPager.setCurrentItem(3);
					fragmentIndex = 3;
					returnBorrow.setSelected(true);
				}

			}
			// Hands the partner from the intent to the page that was just chosen.
			fragmentList.get(fragmentIndex).setPartner(partenerId, partenerName);

		}
	}

	@OnClick(R.id.bn_saveRecord)
	public void takeSave(View view) {
		// Catches only exceptions thrown while building and sending the request; failures reported
		// later arrive in the callback.
		try {
			saveScan(false);
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}

	@OnClick(R.id.bn_photo)
	public void takePhoto(View view) {
		try {
			saveScan(true);
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Saves the current page's form. A null from makeAjaxParams stops here with no request and no
	 * dialog. A stored scanId is sent as id, so repeated saves from one page refer to the same
	 * record.
	 */
	public void saveScan(final boolean needPhoto) {

		FinalHttp http = new EFFinalHttp();

		AjaxParams params = fragmentList.get(fragmentIndex)
				.makeAjaxParams();

		if (params != null) {

			String scanId = fragmentList.get(fragmentIndex).getScanId();

			if (StringUtils.isNotEmpty(scanId)) {
				params.put("id", scanId);
			}

			showDialog("正在保存，请稍候...");

			http.post(SystemConstant.ScanConstant.URL_SAVE_ADD, params,
					new EFAjaxCallBack<Object>(this) {

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);

							JSONObject res = JSONObject.fromObject(t);

							hideDialog();

							if (res.getBoolean("success")) {

								JSONObject data = res.getJSONObject("data");

								String scanNumber = data.getString("scanNumber");

								// Keeps the returned id on the page, so a following save, such as
								// the one after taking photos, sends it back.
								fragmentList.get(fragmentIndex).setScanId(
										data.getString("id"));

								// The photo path starts PhotoPrepareActivity with the record's
								// number and id, and stores this activity and a flag in
								// PhotoListActivity's static fields.
								if (needPhoto) {
									Intent intent = new Intent();
									intent.setClass(JKRecordActivity.this,
											PhotoPrepareActivity.class);
									intent.putExtra("scanNumber", scanNumber);
									intent.putExtra("id",
											data.getString("id"));

									startActivity(intent);
									PhotoListActivity.lastActivity = JKRecordActivity.this;
									PhotoListActivity.toRecord = true;
								} else {
									Toast.makeText(context,
											res.getString("msg"),
											Toast.LENGTH_LONG).show();
									// After a plain save, the page's id and form are cleared, so
									// the next save starts with no id.
									fragmentList.get(fragmentIndex).setScanId(
											"");
									fragmentList.get(fragmentIndex).clear();
								}

							} else {
								Toast.makeText(context,
										"操作超时,请稍候再试!", Toast.LENGTH_LONG)
										.show();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							hideDialog();
							Toast.makeText(JKRecordActivity.this,
									"操作超时,请稍候再试!", Toast.LENGTH_LONG)
									.show();
						}
					});
		}
	}

	// fragment配置适配器
	public class MyFramentPagerAdapter extends FragmentPagerAdapter {

		/**
		 * getItem returns the prebuilt instances from fragmentList instead of creating new ones.
		 */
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

	/**
	 * Tab clicks only move the pager; the tab highlight is then updated by onPageSelected.
	 */
	@OnClick({ R.id.borrow_out, R.id.get_borrow, R.id.borrow_in,
			R.id.return_borrow })
	public void onClickTab(View view) {

		switch (view.getId()) {
		case R.id.borrow_out:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.get_borrow:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.borrow_in:
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.return_borrow:
			viewPager.setCurrentItem(3, true);
			break;
		}
	}

	// 获取默认账户信息
	public void initDefaultAccount() {
		getDefaultAccount();
	}

	/**
	 * Copies the default account id and name from the application singleton into the public
	 * fields.
	 */
	private void getDefaultAccount() {

		defaultAccountId = EFApplication.getInstance().getDefaultAccountId();
		defaultAccountName = EFApplication.getInstance()
				.getDefaultAccountName();
	}
}
