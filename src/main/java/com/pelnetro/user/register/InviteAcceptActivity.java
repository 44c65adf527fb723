/*
 * Fetches the invitation list when the screen is created. When the reply has success true, it
 * keeps the reply's "data" array and builds a ViewPager of InvitationFragment pages served by
 * MyFramentPagerAdapter straight from fragmentList. getInvs shows a progress dialog and hides it
 * on every outcome. inv posts one invitation id to the existing-user accept endpoint; on success
 * it reloads the list through getInvs and asks MainDataUtil to refresh the group users.
 */
package com.pelnetro.user.register;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.pelnetro.company.core.fragment.InvitationFragment;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 使用会计、出纳或老板帐户登录，接受未被接受的邀请
 *
 */
public class InviteAcceptActivity extends BaseFrameActivity {
	@ViewInject(R.id.ch_head) private CommonHead head;
	@ViewInject(R.id.viewpager) private ViewPager viewPager;
	private List<Fragment> fragmentList;
	private AlertDialog dialog;

	/**
	 * Holds the "data" array from the last successful list reply.
	 */
	private JSONArray data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_accept);
		// The pager is looked up directly after the layout is set, so it is bound before any
		// getInvs reply reaches initViewList.
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		getInvs();
	}
	

	private void getInvs(){
		EFFinalHttp http = new EFFinalHttp();
		showDialog("正在获取数据，请稍候...");
		http.post(SystemConstant.Register.INV_LIST, new EFAjaxCallBack<Object>(this){
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject json = JSONObject.fromObject(t.toString());
				if(json.getBoolean("success")){
					data = json.getJSONArray("data");
					// The pages are built only after data is stored; an unsuccessful reply leaves
					// the pager without an adapter.
					initViewList();
					hideDialog();
				}else{
					Toast.makeText(InviteAcceptActivity.this, "获取邀请数据失败", Toast.LENGTH_LONG).show();
					hideDialog();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(InviteAcceptActivity.this, "获取邀请数据失败", Toast.LENGTH_LONG).show();
				hideDialog();
			}
		});
	}

	private void initViewList(){
		// Each call replaces fragmentList and sets a new adapter, so a reload through getInvs
		// rebuilds every page.
		fragmentList = new ArrayList<Fragment>();
		int len = 4;
		// One Bundle instance is passed to all four fragments, and each is given an empty
		// "userType".
		Bundle bundle = new Bundle();
		for (int i = 0; i < len; i++) {
			InvitationFragment f = new InvitationFragment();
			bundle.putString("userType", "");
			f.setArguments(bundle);
			fragmentList.add(f);
		}
		MyFramentPagerAdapter adapter = new MyFramentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// setOnPageChangeListener replaces any earlier listener, so repeated builds leave a single
		// listener on the pager.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				switch (index) {
				case 0:
					break;
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

	}

	//管理器适配器
	public class MyFramentPagerAdapter extends FragmentStatePagerAdapter {

		public MyFramentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int arg0) {
			// This returns the prebuilt fragment for the position; if FragmentStatePagerAdapter
			// destroys a page and asks again, it gets the same instance back.
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			// The page count follows the list size, which is four after initViewList.
			return fragmentList.size();
		}

	}

	private void inv(String id){
		EFFinalHttp http = new EFFinalHttp();
		AjaxParams params =new AjaxParams ();
		// The id is sent as "invId", the same key CompleteInvitationActivity uses for its
		// invitation id.
		params.put("invId", id);
		showDialog("正在处理，请稍候...");
		http.post(SystemConstant.Register.INV_EXIST_USER, params, new EFAjaxCallBack<Object>(this){
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject rtnJson = JSONObject.fromObject(t.toString());
				if(rtnJson.getBoolean("success")){
					hideDialog();
					// The list is fetched again so the pages reflect the accepted invitation, and
					// the group-user cache is refreshed as well.
					getInvs();
					MainDataUtil.getInstance(InviteAcceptActivity.this).refreshGroupUser();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideDialog();
			}
		});
	}
}
