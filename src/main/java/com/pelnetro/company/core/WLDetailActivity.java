/*
 * Shows one receivable or payable account record in a single-page ViewPager, chosen by the "type"
 * extra (0 receivable, 1 payable). onCreate builds the page fragment before loading the record,
 * because the load and save paths both read fragmentList index 0. After a successful load the
 * fragment becomes editable and the title bar gets a delete action. Save and delete send the
 * record "id" from the intent and close the activity when the server reports success.
 */
package com.pelnetro.company.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.pelnetro.company.core.fragment.ScanBaseFragment;
import com.pelnetro.company.core.fragment.WLCommonFragment;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.common.widgets.CommonHead;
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

public class WLDetailActivity extends BaseFrameActivity {
	
	/**
	 * Record identifier from the launching intent, sent as "id" on the load, delete and save
	 * requests.
	 */
	private String id;
	/**
	 * 0 gives the receivable title and MUST_INCOME arguments, and 1 gives MUST_EXPENSE; any other
	 * value gets the payable title and a fragment with no arguments.
	 */
	private int type;
	/**
	 * Backs the pager adapter; index 0 is the page that load, delete and save all work through.
	 */
	private List<ScanBaseFragment> fragmentList;
	@ViewInject(value=R.id.titlebar)
	private CommonHead titleView;
	@ViewInject(value=R.id.viewpager)
	private ViewPager viewPager;
	private JSONObject data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wl_detail);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		type = intent.getIntExtra("type", 0);
		if(type == 0){
			titleView.setTitle("应收详情");
		}else{
			titleView.setTitle("应付详情");
		}
		// initFragment must come first: initData reads fragmentList, which is null until
		// initFragment assigns it.
		initFragment();
		initData();
	}
	private void initData() {
		// The record is fetched only when exactly one page exists, since only fragmentList index 0
		// is filled.
		if(fragmentList.size()==1){
			showDialog("");
			FinalHttp http = new EFFinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("id", id);
			http.get(SystemConstant.ScanConstant.URL_GET_CURRENTACCOUNT, params, new EFAjaxCallBack<Object>(this) {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					WLDetailActivity.this.hideDialog();
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(WLDetailActivity.this, "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG).show();
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					JSONObject res = JSONObject.fromObject(t);
					// A response whose "success" is false keeps the page read-only and shows an
					// error toast instead.
					if(res.getBoolean("success")){
						ScanBaseFragment f = fragmentList.get(0);
						// Data is set before setCanEdit and edit so the fragment switches to edit
						// mode with the loaded values in place.
						f.setData(res.getJSONObject("data"));
						fragmentList.get(0).setCanEdit(true);
						fragmentList.get(0).edit();
						// Loaded records can be deleted from the title bar
						titleView.setRightImg(R.drawable.garbage);
						titleView.setRightClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new AlertDialog.Builder(WLDetailActivity.this).setTitle("删除提醒")
									.setMessage("确定要删除么？")
									.setPositiveButton("是", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											delFromRemote();
										}

									})
									.setNegativeButton("否", null).show();
							}

							// Runs only after the user confirms the dialog, and the confirmation
							// button is only reachable once the record has loaded.
							private void delFromRemote() {
								showDialog("正在删除，请稍候...");
								FinalHttp http = new EFFinalHttp();
								AjaxParams params = new AjaxParams();
								params.put("id", id);
								http.get(SystemConstant.ScanConstant.URL_DEL_CURRENTACCOUNT, params, new EFAjaxCallBack<Object>(WLDetailActivity.this) {
									@Override
									public void onFailure(Throwable t, int errorNo, String strMsg) {
										WLDetailActivity.this.hideDialog();
										super.onFailure(t, errorNo, strMsg);
										Toast.makeText(WLDetailActivity.this, "删除失败,请稍后再试!", Toast.LENGTH_LONG).show();
									}
									@Override
									public void onSuccess(Object t) {
										WLDetailActivity.this.hideDialog();
										super.onSuccess(t);
										// On success the activity finishes, so a deleted record is
										// not left on screen; otherwise the user stays on the
										// page.
										if(JSONObject.fromObject(t).getBoolean("success")){
											Toast.makeText(WLDetailActivity.this, "操作成功!", Toast.LENGTH_LONG).show();
											WLDetailActivity.this.finish();
										}else{
											Toast.makeText(WLDetailActivity.this, "删除失败,请稍后再试!", Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					}else{
						Toast.makeText(WLDetailActivity.this, "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG).show();
					}
					// The progress dialog is hidden after both branches of the success callback.
					WLDetailActivity.this.hideDialog();
				}
			});
		}
	}
	/**
	 * Reads fragmentList on each call, so the page count follows the list's size when the adapter
	 * asks.
	 */
	private class MyFramentPagerAdapter extends FragmentPagerAdapter{

		public MyFramentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
		
	}
	private void initFragment(){
		fragmentList = new ArrayList<ScanBaseFragment>();
		ScanBaseFragment fragment = new WLCommonFragment();
		Bundle d = null;
		// The boolean "szType" and string "type" arguments tell the shared fragment class whether
		// it edits income (false) or expense (true).
		switch (type) {
		case 0:
			d = new Bundle();
			d.putBoolean("szType", false);
			d.putString("type", "MUST_INCOME");
			fragment.setArguments(d);
			break;
		case 1:
			d = new Bundle();
			d.putBoolean("szType", true);
			d.putString("type", "MUST_EXPENSE");
			fragment.setArguments(d);
			break;
		default:
			break;
		}
		if(fragment != null){
			// Pages start read-only; editing is switched on only after the record loads in
			// initData.
			fragment.setCanEdit(false);
			fragmentList.add(fragment);
		}
		MyFramentPagerAdapter adapter = new MyFramentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
	}
	@OnClick(value=R.id.save)
	public void takeSave(View view){
		try {
			FinalHttp http = new EFFinalHttp();
			AjaxParams params = fragmentList.get(0).makeAjaxParams();
			// When the fragment returns null parameters, no request is sent and no dialog is
			// shown.
			if(params != null){
				showDialog("正在保存，请稍候...");
				params.put("id", id);
				http.post(SystemConstant.ScanConstant.URL_SAVE_CURRENTACCOUNT, params, new EFAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						WLDetailActivity.this.hideDialog();
						JSONObject res = JSONObject.fromObject(t);
						if(res.getBoolean("success")){
							// The server's "msg" text is shown before the activity closes.
							Toast.makeText(WLDetailActivity.this.context, res.getString("msg"), Toast.LENGTH_LONG).show();
							WLDetailActivity.this.finish();
						}else{
							Toast.makeText(WLDetailActivity.this.context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						WLDetailActivity.this.hideDialog();
					}
				});
			}
		} catch (Exception e) {
			// Any exception from building or sending the request is logged and reported with a
			// toast, and the activity stays open.
			LogUtil.e(this,e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}
}
