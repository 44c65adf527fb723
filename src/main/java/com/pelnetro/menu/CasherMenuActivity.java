/*
 * Shows the cashier settings menu, fills its header from the session values held by EFApplication,
 * and opens another screen from each menu entry. On creation it posts the group id to fetch that
 * group's books into books, and the switch icon appears only when two or more come back. Picking a
 * different book posts its id; on success the label, preBookId and the session's book change and
 * main data is refreshed. The reset dialog posts a password, stores the returned book id and
 * refreshes main data before the dialog may close.
 */
package com.pelnetro.menu;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.maindata.AccountAndSecurityActivity;
import com.pelnetro.maindata.ManageAccountActivity;
import com.pelnetro.maindata.ManageAccountBookActivity;
import com.pelnetro.maindata.ManageInClassifyActivity;
import com.pelnetro.maindata.ManageOutClassifyActivity;
import com.pelnetro.maindata.ManagePartnerActivity;
import com.pelnetro.user.core.LoginActivity;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

public class CasherMenuActivity extends BaseActivity {

	@ViewInject(R.id.username)
	private TextView userName;

	@ViewInject(R.id.groupName)
	private TextView groupNameView;

	@ViewInject(R.id.book_name)
	private TextView bookNameView;

	@ViewInject(R.id.change_book_img)
	private ImageView changeBookImg;

	/**
	 * Books of the current group as sent by the server; it starts empty, so changeBook and
	 * showBookList see zero entries until getGroupBooks succeeds.
	 */
	private JSONArray books = new JSONArray();
	private String groupId;
	/**
	 * Id of the book in use, reread from the session on each resume and compared in showBookList
	 * so that tapping the current book sends no request.
	 */
	private String preBookId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_casher_menu);
		groupNameView.setText(EFApplication.getInstance().getGroupName());
		groupId = EFApplication.getInstance().getGroupId();
		getGroupBooks();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String name = EFApplication.getInstance().getUserName();
		String groupName = EFApplication.getInstance().getGroupName();
		userName.setText(name);
		groupNameView.setText(groupName);
		// Read on every resume, so a session book changed while another screen was open is seen
		// when this one returns.
		preBookId = EFApplication.getInstance().getBookId();
		bookNameView.setText(EFApplication.getInstance().getBookName());
	}

	@OnClick(R.id.go_return)
	public void onReturnBack(View v) {
		this.finish();
	}

	/**
	 * 管理账户
	 * 
	 * @param v
	 */
	@OnClick(R.id.casher_menu_manage_account)
	public void manageAccount(View v) {
		Intent intent = new Intent(context, ManageAccountActivity.class);
		startActivity(intent);
	}

	/**
	 * 管理收入类型
	 * 
	 * @param v
	 */
	@OnClick(R.id.casher_menu_manage_usage_in)
	public void manageUsageIn(View v) {
		Intent intent = new Intent(context, ManageInClassifyActivity.class);
		startActivity(intent);
	}

	/**
	 * 管理支出类型
	 * 
	 * @param v
	 */
	@OnClick(R.id.casher_menu_manage_usage_out)
	public void manageUsageOut(View v) {
		Intent intent = new Intent(context, ManageOutClassifyActivity.class);
		startActivity(intent);
	}

	/**
	 * 经手人
	 * 
	 * @param v
	 */
	@OnClick(R.id.casher_menu_manage_partner)
	public void managePartner(View v) {
		Intent intent = new Intent(context, ManagePartnerActivity.class);
		startActivity(intent);
	}

	/**
	 * 账户和安全
	 * 
	 * @param v
	 */
	@OnClick(R.id.casher_menu_manage_account_of_security)
	public void manageAccountAndSecurity(View v) {
		Intent intent = new Intent(context, AccountAndSecurityActivity.class);
		startActivity(intent);
	}

	/**
	 * 意见反馈
	 * 
	 * @param v
	 */
	@OnClick(R.id.casher_menu_feed_back)
	public void feedBack(View v) {
		Intent intent = new Intent(context, UserHelpActivity.class);
		startActivity(intent);
	}

	/**
	 * 关于我们
	 */
	@OnClick(R.id.casher_menu_other_menu)
	public void aboutUs(View v) {
		Intent intent = new Intent(context, OtherMenuActivity.class);
		startActivity(intent);
	}

	/**
	 * 初始化
	 * 
	 * @param v
	 */
	@OnClick(R.id.casher_menu_init)
	public void onInit(View v) {
		LayoutInflater flater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = flater.inflate(R.layout.book_init, null);

		final EditText passwordView = (EditText) view
				.findViewById(R.id.password);
		// The positive button must keep the dialog open until the server confirms the reset.
		Builder builder = new Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(view).setNegativeButton("取消", null);
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog,
							int which) {
						try {
							// The dialog's superclass is Dialog, which declares mShowing; with it
							// false the dismiss AlertDialog runs after a button click does
							// nothing, so the dialog stays up.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设置为false，表示对话框已关闭
							field.set(dialog, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						String password = passwordView.getText().toString();
						// An empty field only shows a toast; mShowing stays false, so the user can
						// type again in the same dialog.
						if (StringUtils.isEmpty(password)) {
							Toast.makeText(CasherMenuActivity.this.context,
									"请输入密码", Toast.LENGTH_LONG).show();
						} else {
							// This callback runs only on a true success flag; mShowing must be
							// restored to true first or cancel would not close the dialog.
							doInit(password, new CallbackListener() {

								@Override
								public void callback(Object object) {
									try {
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										// 将mShowing变量设置为true，使对话框可以关闭
										field.set(dialog, true);
										dialog.cancel();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});

						}
					}
				});
		// Replaces the null listener set above; it restores mShowing to true, undoing a confirm
		// attempt that left it false, so this click closes the dialog.
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设置为true，使对话框可以关闭
							field.set(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.show();
	}

	/**
	 * 退出登录
	 */
	@OnClick(R.id.casher_menu_logout)
	public void logout(View v) {
		String phone = EFApplication.getInstance().getPhone();
		// The phone is read before cleanAccount clears the session so it can still be passed to
		// LoginActivity.
		SystemUtil.cleanAccount(CasherMenuActivity.this);
		//清除之前的所有activity
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("phone", phone);
		this.startCleanActivity(intent);
		this.finish();
	}

	/**
	 * 账簿管理
	 */
	@OnClick(R.id.casher_menu_manage_book)
	public void manageVook(View v) {
		Intent intent = new Intent(context, ManageAccountBookActivity.class);
		startActivity(intent);
	}

	/**
	 * 修改账簿
	 * 
	 * @param v
	 */
	@OnClick(R.id.change_book)
	public void changeBook(View v) {
		// With zero or one book there is nothing to switch to, matching the icon visibility set in
		// getGroupBooks.
		if (books.size() > 1) {
			showBookList();
		}
	}

	/**
	 * Posts the password to the reset endpoint behind a progress dialog. On a true success flag
	 * the response's data field becomes the session book id and all main data is refreshed before
	 * callback runs; on false the server's msg is toasted and callback never runs. The progress
	 * dialog is hidden on success and on transport failure.
	 */
	private void doInit(String password, final CallbackListener callback) {
		showDialog("正在初始化，请稍候...");
		String uri = SystemConstant.MainData.RE_INIT;
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("password", password);
		http.post(uri, params,
				new EFAjaxCallBack<Object>(CasherMenuActivity.this) {
					@Override
					public void onSuccess(Object t) {
						CasherMenuActivity.this.hideDialog();
						JSONObject result = JSONObject.fromObject(t.toString());
						if (result.getBoolean("success")) {
							String bookId = result.getString("data");
							EFApplication.getInstance().setBookId(bookId);
							MainDataUtil.getInstance(CasherMenuActivity.this.context).refreshAll();
							callback.callback(null);
						} else {
							Toast.makeText(CasherMenuActivity.this.context,
									result.getString("msg"),
									Toast.LENGTH_LONG).show();
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CasherMenuActivity.this.hideDialog();
					}

				});
	}

	/**
	 * The icon is hidden on every success response and shown again only when success is true and
	 * at least two books arrive; a failed request leaves books and the icon unchanged.
	 */
	private void getGroupBooks() {
		String uri = SystemConstant.MainData.GROUP_BOOS_LIST;
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("groupId", groupId);
		http.post(uri, params,
				new EFAjaxCallBack<Object>(CasherMenuActivity.this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						JSONObject result = JSONObject.fromObject(t.toString());
						changeBookImg.setVisibility(View.GONE);
						if (result.getBoolean("success")) {
							books = result.getJSONArray("data");
							if (books.size() > 1) {
								changeBookImg.setVisibility(View.VISIBLE);
							}
						}
					}
				});

	}

	/**
	 * The adapter is built over the books array, so list positions are indices into it. The dialog
	 * closes right after a tap, without waiting for the switch request to finish.
	 */
	private void showBookList() {
		LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = flater.inflate(R.layout.common_listview, null);
		ListView listView = (ListView) view;
		final MyAdapter adapter = new MyAdapter(books);
		listView.setAdapter(adapter);

		TextView titlebar = (TextView) flater.inflate(
				R.layout.common_dialog_title, null);
		titlebar.setText("切换账套");
		titlebar.setGravity(Gravity.CENTER);

		Builder builder = new Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setCustomTitle(titlebar).setView(view);
		final AlertDialog dialog = builder.show();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int posotion,
					long id) {
				JSONObject o = books.getJSONObject(posotion);
				final String bookId = o.getString("id");
				// preBookId is not changed here; changeBook sets it only after the server
				// confirms, so a rejected switch leaves the old book marked current.
				if (!preBookId.equals(bookId)) {
					changeBook(bookId, o.getString("name"));
				}
				dialog.cancel();
			}

		});
	}

	/**
	 * Only a true success flag updates the shown name, preBookId and the session's book id and
	 * name, then refreshes main data; a false flag changes nothing.
	 */
	private void changeBook(final String id, final String name) {
		showDialog("正在切换账套，请稍候...");
		String uri = SystemConstant.MainData.CHANGE_GROUP;
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		http.post(uri, params,
				new EFAjaxCallBack<Object>(CasherMenuActivity.this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						CasherMenuActivity.this.hideDialog();
						JSONObject object = JSONObject.fromObject(t.toString());
						if (object.getBoolean("success")) {
							CasherMenuActivity.this.bookNameView.setText(name);
							preBookId = id;
							EFApplication.getInstance().setBookId(id);
							EFApplication.getInstance().setBookName(name);
							MainDataUtil.getInstance(CasherMenuActivity.this.context).refreshAll();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CasherMenuActivity.this.hideDialog();
					}

				});
	}

	/**
	 * Renders each book's name as one TextView row; getItem and getItemId both return the
	 * position, so callers read the book from the array by index.
	 */
	private class MyAdapter extends BaseAdapter {
		public JSONArray datas = new JSONArray();

		public MyAdapter(JSONArray datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is passed in; the cast below expects
			// the row layout's root to be a TextView.
			if (convertView == null) {
				LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = flater.inflate(R.layout.common_list_item_no_arrow,
						null);
			}
			TextView tv = (TextView) convertView;
			String name = datas.getJSONObject(position).getString("name");
			tv.setText(name);
			return convertView;
		}
	}
}
