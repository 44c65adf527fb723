/*
 * Shows one scanned bill and lets the user edit, save, delete or photograph it. Launch extras
 * choose a single detail fragment and its title, then the bill is loaded from the server by id.
 * The returned flow status and the boss flag decide whether the form is locked or has commit and
 * delete controls. Saving posts the fragment's params to the URL used for loading, then either
 * closes or opens a photo screen. A PHOTO_UPDATE broadcast reloads the bill without a progress
 * dialog, and a successful delete also removes the bill's local photo files, their database rows
 * and the stored bill number.
 */
package com.pelnetro.company.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.core.domain.ScanFromType;
import com.pelnetro.company.core.fragment.BorrowInFragment;
import com.pelnetro.company.core.fragment.BorrowOutFragment;
import com.pelnetro.company.core.fragment.JKhkFragment;
import com.pelnetro.company.core.fragment.JKskFragment;
import com.pelnetro.company.core.fragment.ScanBaseFragment;
import com.pelnetro.company.core.fragment.ScanIncomFragment;
import com.pelnetro.company.core.fragment.ScanOtherFragment;
import com.pelnetro.company.core.fragment.ScanPayFragment;
import com.pelnetro.company.core.fragment.ScanTransferFragment;
import com.pelnetro.company.core.fragment.WLCommonFragment;
import com.pelnetro.company.core.photo.LookPhotoListActivity;
import com.pelnetro.company.core.photo.PhotoListActivity;
import com.pelnetro.company.core.photo.PhotoPrepareActivity;
import com.pelnetro.company.core.photo.db.BillImgFileBean;
import com.pelnetro.company.core.photo.util.FileUtil;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.base.EFApplication;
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

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class ScanDetailActivity extends BaseFrameActivity {
	
	@ViewInject(R.id.ly_commit)
	private LinearLayout commit;
	
	@ViewInject(R.id.submitted)
	private ImageView submitted;
	
	@ViewInject(R.id.bn_photo)
	private TextView photoBtn;
	
	@ViewInject(R.id.view_img)
	private LinearLayout viewImg;

	@ViewInject(R.id.titlebar)
	private CommonHead titleView;

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;

	/**
	 * Bill id, first taken from the "id" extra and replaced by the server's id after each
	 * successful load; it is sent with the load, save and delete requests.
	 */
	private String id;
	/**
	 * Extra "type": 0 picks the income fragment, 1 the pay fragment and 2 the transfer fragment;
	 * any other value gives no fragment unless scanFromType supplies one.
	 */
	private int type;
	private String fromType;
	/**
	 * Parsed from fromType with Enum.valueOf, so a non-empty name that matches no constant throws
	 * in onCreate; when set, it overrides the fragment and title chosen by type.
	 */
	private ScanFromType scanFromType;
	/**
	 * A nonzero "pgnum" extra shows the photo row before loading; after a successful load, imgList
	 * alone decides its visibility.
	 */
	private int pgnum;
	/**
	 * Holds at most one fragment; index 0 is the form that every load and save goes through.
	 */
	private List<ScanBaseFragment> fragmentList;
	/**
	 * Stays true until the server reports PROCESSING or COMPLETE; viewImg uses it to choose
	 * between saving first and only viewing photos.
	 */
	private boolean isNotCommit = true;
	/**
	 * The last loaded bill; it is null until the first successful load, and viewImg does nothing
	 * while it is null.
	 */
	private JSONObject data;
	
	/**
	 * Set from the loaded data when that data has the key; a non-empty value replaces id in the
	 * save request.
	 */
	private String relatId;
	/**
	 * Read-only mode: the form stays non-editable, no commit or delete controls appear, and the
	 * photo row only opens the viewer.
	 */
	private boolean bossFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_detail);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		type = intent.getIntExtra("type", 0);
		fromType = intent.getStringExtra("fromType");

		bossFlag = intent.getBooleanExtra("bossFlag", false);
		
		// Must run before initFragment, because scanFromType replaces the fragment and title
		// chosen from type.
		if (StringUtils.isNotEmpty(fromType)) {
			scanFromType = ScanFromType.valueOf(fromType);
		}
		pgnum = intent.getIntExtra("pgnum", 0);
		
		// Default title from type; initFragment may overwrite it.
		if(type==0){
			titleView.setTitle("收入详情");
		}else{
			titleView.setTitle("支出详情");
		}

		
		if(pgnum != 0){
			viewImg.setVisibility(View.VISIBLE);
		}else{
			viewImg.setVisibility(View.GONE);
		}
		
		// The photo button is shown only when the application reports an accountant.
		if(EFApplication.getInstance().isHaveAccountant()){
			photoBtn.setVisibility(View.VISIBLE);
		}else{
			photoBtn.setVisibility(View.GONE);
		}
		
		// initFragment has to come first: initData reads fragmentList and does nothing while it is
		// empty.
		initFragment();
		initData(true);
		
		// Each PHOTO_UPDATE broadcast reloads the bill through initData(false), so photo changes
		// made elsewhere refresh the form and the photo row.
		registerReceiver(new MyReceiver(), new IntentFilter(
				SystemConstant.BroadcastType.PHOTO_UPDATE.toString()));
	}
	
	
	
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Any exception raised while starting the reload is printed and dropped, so a
				// broadcast cannot crash the activity.
				initData(false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * GETs the bill by id and applies the result to the single fragment; showMask only controls
	 * the progress dialog, so broadcast reloads run silently.
	 */
	private void initData(final boolean showMask) {
		if (fragmentList.size() == 1) {
			if (showMask) showDialog("");
			try {
				FinalHttp http = new EFFinalHttp(); 
				AjaxParams params = new AjaxParams();
				params.put("id", id);
				http.get(SystemConstant.ScanConstant.URL_SAVE_ADD, params,
						new EFAjaxCallBack<Object>(this) {
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								if (showMask) hideDialog();
								super.onFailure(t, errorNo, strMsg);
								Toast.makeText(ScanDetailActivity.this, "获取单据数据出错,请稍后再试!",
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								if (showMask) hideDialog();
								JSONObject res = JSONObject.fromObject(t);
								// When the server reports no success, only a toast appears and the
								// form keeps its current state.
								if (res.getBoolean("success")) {
									ScanBaseFragment f = fragmentList.get(0);

									data = res.getJSONObject("data");

									//数据不为空的话显示查看剧照片按钮
									JSONArray imgList = data.getJSONArray("imgList");
									// The photo row is shown only when imgList has at least one
									// entry.
									if(imgList != null && imgList.size()>0){
										viewImg.setVisibility(View.VISIBLE);
									}else{
										viewImg.setVisibility(View.GONE);
									}
								
									
									id = data.getString("id");
									String flowStatus = data
											.getString("flowStatus");
									
									if (data.containsKey("relatId")) {
										relatId = data
												.getString("relatId");
									}
									// PROCESSING or COMPLETE locks the form and swaps the commit
									// button for the submitted mark; any other status is editable
									// unless bossFlag is set.
									if ("PROCESSING".equalsIgnoreCase(flowStatus)
											|| "COMPLETE"
													.equalsIgnoreCase(flowStatus)) {
										isNotCommit = false;
										commit.setVisibility(View.GONE);
										submitted.setVisibility(View.VISIBLE);
										fragmentList.get(0).setCanEdit(false);
										f.setData(res.getJSONObject("data"));
									} else {
										// In boss mode the data is shown with the fragment left
										// non-editable from initFragment, and no commit or delete
										// controls are added.
										if (bossFlag) {
											f.setData(res.getJSONObject("data"));
										} else {
											isNotCommit = true;
											fragmentList.get(0).setCanEdit(true);
											fragmentList.get(0).edit();
											f.setData(res.getJSONObject("data"));
											commit.setVisibility(View.VISIBLE);
											submitted.setVisibility(View.GONE);

											// The title bar's right image becomes a delete action
											// that first asks for confirmation and then calls
											// delFromRemote.
											titleView.setRightImg(R.drawable.garbage);
											titleView.setRightClickListener(new View.OnClickListener() {
												// GETs the delete URL with the current id; on
												// success it clears the bill's local photos and
												// closes the screen, and on failure it only shows a
												// toast.
												private void delFromRemote(){
													
													showDialog("正在删除，请稍候...");
													FinalHttp http = new EFFinalHttp(); 
													AjaxParams params = new AjaxParams();
													params.put("id",id);
													http.get(SystemConstant.ScanConstant.URL_SAVE_DEL, params, new EFAjaxCallBack<Object>(ScanDetailActivity.this) {
													  @Override
													  public void onFailure(Throwable t,
													    int errorNo, String strMsg) {
															hideDialog();
													    super.onFailure(t, errorNo, strMsg);
													    Toast.makeText(ScanDetailActivity.this, "删除失败,请稍后再试!", Toast.LENGTH_LONG).show();
													  }
													  @Override
													  public void onSuccess(Object t) {
														  hideDialog();
													    super.onSuccess(t);
													    JSONObject res = JSONObject.fromObject(t);
													    if(res.getBoolean("success")){
													    	Toast.makeText(ScanDetailActivity.this, "操作成功!", Toast.LENGTH_LONG).show();
													    	// Errors from the local cleanup are only printed, so
													    	// finish still runs once the server-side delete has
													    	// succeeded.
													    	try {
																doAdditive();
															} catch (Exception e) {
																e.printStackTrace();
															}
															finish();
													    }else{
													    	Toast.makeText(ScanDetailActivity.this, "删除失败,请稍后再试!", Toast.LENGTH_LONG).show();
													    }
													  }
													});
												}

												@Override
												public void onClick(View v) {
													new AlertDialog.Builder(ScanDetailActivity.this)
													.setTitle("删除提醒").setMessage("确定要删除么？")
													.setPositiveButton("是", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface arg0, int arg1) {
															delFromRemote();
														} })
													.setNegativeButton("否", null).show();
												}
											});
										}
									}
								} else {
									Toast.makeText(ScanDetailActivity.this,
											"获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG)
											.show();
								}
							}
						});
			} catch (Exception e1) {
				Toast.makeText(this, "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 执行补录：删除照片文件和本地文件
	 * */
	private void doAdditive() {
		
		// Local photo rows are matched by billnum equal to the current id.
		FinalDb db = FinalDb.createOnFile(EFApplication.getInstance() , SystemConstant.StoreConstant.DB_PATH);
		// escape quotes so the id cannot alter the where clause
		String where = "billnum = '" + String.valueOf(id).replace("'", "''") + "'";
		List<BillImgFileBean> beanList = db.findAllByWhere(BillImgFileBean.class, where);
		if(beanList!=null&&beanList.size()>0){
			for(BillImgFileBean bean : beanList){
				FileUtil.delImgFile(bean.getPath());
			}
		}else{
			// With no matching rows it returns here, so the stored bill number is left unchanged
			// as well.
			return;
		}
		
		//更新照片本地数据表
		db.deleteByWhere(BillImgFileBean.class, where);
		
		//更新扫描件业务指向
		SharedPreferences share = getSharedPreferences("PelneTroPreferences",
				Activity.MODE_PRIVATE);
		Editor editor = share.edit();
		// The bill number is cleared in both preferences and the application object, so neither
		// still points at the deleted bill.
		editor.putString("EF_BILL_NUM", "");
		editor.commit();
		EFApplication.getInstance().setBillnum("");
	}
	
	
	/**
	 * Saves the form, then opens PhotoPrepareActivity (flag 0).
	 */
	@OnClick(value={R.id.bn_photo})
	public void takePhoto(View v){
		try {
			saveScan(true,0);
		} catch (Exception e) {
			LogUtil.e(this,e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * Boss mode and committed bills go straight to the photo viewer; an uncommitted bill is saved
	 * first and then opens PhotoListActivity (flag 1).
	 */
	@OnClick(value={R.id.view_img})
	public void viewImg(View v){
		if (data == null) {
			return;
		}
		if (bossFlag) {
			Intent intent = new Intent(this, LookPhotoListActivity.class);
			intent.putExtra("imgList",
					data.getJSONArray("imgList").toString());
			startActivity(intent);
		} else {
			// 判断是否没提交，如果是没提交的话就提交，然后再调摄像头
			if (isNotCommit) {
				try {
					saveScan(true,1);
				} catch (Exception e) {
					LogUtil.e(this, e.getMessage());
					Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Intent intent = new Intent(this, LookPhotoListActivity.class);
				intent.putExtra("imgList", data.getJSONArray("imgList")
						.toString());
				startActivity(intent);
			}			
		}
	}
	
	/**
	 * Saves without photos; on success the server's message is shown and the screen closes.
	 */
	@OnClick(value={R.id.ly_commit})
	public void takeSave(View v){
		try {
			saveScan(false,0);
		} catch (Exception e) {
			LogUtil.e(this,e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Takes its params from the fragment; a null result sends nothing and gives no feedback.
	 * relatId overrides id: with id "A" and relatId "B", the posted id is "B".
	 */
	public void saveScan(final boolean needPhoto,final int flag) {

		FinalHttp http = new EFFinalHttp();
		AjaxParams params = fragmentList.get(0).makeAjaxParams();
		if (params != null) {
			params.put("id", id);
			if (StringUtils.isNotEmpty(relatId)) {
				params.put("id", relatId);
			}
			http.post(SystemConstant.ScanConstant.URL_SAVE_ADD, params,
					new EFAjaxCallBack<Object>(this) {

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							JSONObject res = JSONObject.fromObject(t);
							if (res.getBoolean("success")) {
								// These locals shadow the fields: data holds the save response,
								// while ScanDetailActivity.this.data still holds the loaded bill
								// whose imgList is forwarded.
								JSONObject data = res.getJSONObject("data");
								String scanNumber=data.getString("scanNumber");
								String id=data.getString("id");
								String relatId=data.getString("relatId");
								if(StringUtils.isNotEmpty(relatId)){
									id=relatId;
								}	
								//跳转到拍照界面
								if(needPhoto){
									Intent intent = new Intent();
							        /*subActivity与Activity间传值*/
									if(flag==1){
										SharedPreferences share = getSharedPreferences("PelneTroPreferences",
												Activity.MODE_PRIVATE);
										Editor editor = share.edit();
										editor.putString("EF_BILL_NUM", getIntent().getStringExtra("id"));
										editor.commit();
										EFApplication.getInstance().setBillnum(data.getString("id"));
										intent.putExtra("imgList", ScanDetailActivity.this.data.getJSONArray("imgList").toString());
										intent.setClass(ScanDetailActivity.this, PhotoListActivity.class);
									}else{
										intent.putExtra("imgList", ScanDetailActivity.this.data.getJSONArray("imgList").toString());
									    intent.setClass(ScanDetailActivity.this, PhotoPrepareActivity.class);
									}
							        intent.putExtra("scanNumber",scanNumber);
							        intent.putExtra("id",data.getString("id"));
							        // The static lastActivity field of PhotoListActivity is set
							        // before either photo screen is started.
							        PhotoListActivity.lastActivity = ScanDetailActivity.this;
							        startActivity(intent);
								}else{
									Toast.makeText(context, res.getString("msg"),
											Toast.LENGTH_LONG).show();
									finish();
								}							
								
							} else {
								Toast.makeText(context, "操作超时,请稍候再试!",
										Toast.LENGTH_LONG).show();
							}
						}

						// Only the base callback handles a failed save; no toast is shown here.
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
		}
	}

	/**
	 * Chooses the fragment from type, then lets scanFromType replace it. Example: type 1 with YF
	 * gives a WLCommonFragment with szType true and type "MUST_EXPENSE". The default branch clears
	 * it, leaving the list empty.
	 */
	private void initFragment() {
		fragmentList = new ArrayList<ScanBaseFragment>();
		ScanBaseFragment fragment = null;
		switch (type) {
		case 0:// 收入
			fragment = new ScanIncomFragment();
			break;
		case 1:// 支出
			fragment = new ScanPayFragment();
			break;
		case 2: // 转账
			fragment = new ScanTransferFragment();
			break;
		}

		if (scanFromType != null) {
			switch (scanFromType) {
			case BORROW_IN:
				fragment = new BorrowInFragment();
				titleView.setTitle("借入详情");
				break;
			case BORROW_OUT:
				fragment = new BorrowOutFragment();
				titleView.setTitle("借出详情");
				break;
			case REPAY:
				fragment = new JKhkFragment();
				titleView.setTitle("还款详情");
				break;
			case RECEIVE:
				fragment = new JKskFragment();
				titleView.setTitle("收款详情");
				break;
			case SS:
				fragment = new ScanIncomFragment();
				titleView.setTitle("实收详情");
				break;
			case SF:
				fragment = new ScanPayFragment();
				titleView.setTitle("实付详情");
				break;
			case YF:
				fragment = new WLCommonFragment();
				Bundle args = new Bundle();
				args.putBoolean("szType", true);
				args.putString("type", "MUST_EXPENSE");
				fragment.setArguments(args);
				titleView.setTitle("应付详情");
				break;
			case YS:
				fragment = new WLCommonFragment();
				args = new Bundle();
				args.putBoolean("szType", false);
				args.putString("type", "MUST_INCOME");
				fragment.setArguments(args);
				titleView.setTitle("应收详情");
				break;
			case OTHER:
				fragment = new ScanOtherFragment();
				titleView.setTitle("其他详情");
				break;
			default:
				fragment = null;
				break;
			}
		}
		// Each fragment starts non-editable; initData enables editing only for uncommitted bills
		// outside boss mode. With no fragment the pager is empty and no load happens.
		if (fragment != null) {
			fragment.setCanEdit(false);
			fragmentList.add(fragment);
		}
		MyFramentPagerAdapter adapter = new MyFramentPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
	}

	/**
	 * Reads fragmentList directly, so its page count is 0 or 1.
	 */
	private class MyFramentPagerAdapter extends FragmentPagerAdapter {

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
