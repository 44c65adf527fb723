/*
 * Account menu that shows the current company (group) and account set (book), lets the user switch
 * either one through a list dialog, and opens other screens or logs out. onCreate copies the
 * current ids from the EFApplication singleton into preGroupId and preBookId, then fetches the
 * book and group lists. The network callbacks and the list dialogs share those id fields and the
 * groups and books arrays. A successful group switch updates the singleton, clears preBookId and
 * reloads the books, so the first book of the new company becomes current. The switch arrows
 * appear only when more than one entry exists.
 */
package com.pelnetro.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.MainDataUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.ComProblemActivity;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.maindata.AccountAndSecurityActivity;
import com.pelnetro.user.core.LoginActivity;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class BossMenuActivity extends BaseActivity {
	
	@ViewInject(R.id.groupName)
	private TextView groupNameView;
	@ViewInject(R.id.book_name)
	private TextView bookNameView;
	@ViewInject(R.id.change_group_img)
	private ImageView changeGroupImg;
	@ViewInject(R.id.change_book_img)
	private ImageView changeBookImg;
	@ViewInject(R.id.username)
	private TextView userName;

	/**
	 * Both arrays start empty, so a tap that arrives before the server responds sees a size of 0
	 * and opens no dialog.
	 */
	private JSONArray groups = new JSONArray();
	private JSONArray books = new JSONArray();
	/**
	 * These hold the ids the screen currently shows. They are sent as request parameters and
	 * compared against a tapped entry so that picking the current entry sends no request.
	 */
	private String preGroupId;
	private String preBookId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boss_menu);
		// preGroupId must be set before getGroupBooks runs, because that request sends it as
		// groupId.
		groupNameView.setText(EFApplication.getInstance().getGroupName());
		preGroupId = EFApplication.getInstance().getGroupId();
		preBookId = EFApplication.getInstance().getBookId();
		bookNameView.setText(EFApplication.getInstance().getBookName());
		getGroupBooks();
		getGroups();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The user name is re-read from the singleton on every resume, so a name stored there
		// while another screen was open appears on return.
		String userNameStr = EFApplication.getInstance().getUserName();
		userName.setText(userNameStr);
	}
	
	@OnClick(R.id.common_top_go_back)
	public void onReturnBack(View view) {
		finish();
	}
	
	@OnClick(R.id.account_and_security)
	public void manageAccountAndSecurity(View view) {
		Intent intent = new Intent(context, AccountAndSecurityActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.feedback)
	public void feedBack(View view) {
		Intent intent = new Intent(context, ComProblemActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.about)
	public void aboutUs(View view) {
		Intent intent = new Intent(context, AboutUsActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.logout)
	public void logout(View view) {
		// The phone is captured before cleanAccount runs and is passed to the login screen as the
		// "phone" extra.
		String phone = EFApplication.getInstance().getPhone();
		SystemUtil.cleanAccount(this);
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("phone", phone);
		startCleanActivity(intent);
		finish();
	}
	
	@OnClick(R.id.group_name_layout)
	public void changeCompany(View view) {
		// In experience mode only a notice is shown. Otherwise, with 0 or 1 groups, the tap does
		// nothing.
		if (EFApplication.getInstance().isExp()) {
			new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示")
				.setMessage("当前处于体验状态，请先在首页退出体验")
				.setPositiveButton("确定", null)
				.show();
		} else if (groups.size() > 1) {
			showGroupList();
		}
	}
	
	@OnClick(R.id.book_name_layout)
	public void changeBook(View view) {
		if (books.size() > 1) {
			showBookList();
		}
	}
	
	private void getGroups() {
		final FinalHttp fh = new EFFinalHttp();
		fh.post(SystemConstant.MainData.GROUP_LIST, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject jsonObj = JSONObject.fromObject(t.toString());
				// The arrow is hidden first and shown again only on a successful response with at
				// least two groups. If success is false, groups keeps its previous contents.
				changeGroupImg.setVisibility(View.GONE);
				if (jsonObj.getBoolean("success")) {
					groups = jsonObj.getJSONArray("data");
					if (groups.size() > 1) {
						changeGroupImg.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	private void getGroupBooks() {
		final FinalHttp fh = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("groupId", preGroupId);
		fh.post(SystemConstant.MainData.GROUP_BOOS_LIST, params, new EFAjaxCallBack<Object>(this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject jsonObj = JSONObject.fromObject(t.toString());
				changeBookImg.setVisibility(View.GONE);
				if (jsonObj.getBoolean("success")) {
					books = jsonObj.getJSONArray("data");
					if (books.size() > 1) {
						changeBookImg.setVisibility(View.VISIBLE);
					}
					// With no books, the singleton's book is cleared so that no stale book from
					// another company stays current. With books present, only a null preBookId, as
					// left by changeGroup, causes the first book to be picked and stored. A
					// non-null preBookId is kept as it is.
					if (books.size() == 0) {
						EFApplication.getInstance().setBookId(null);
						EFApplication.getInstance().setBookName(null);
						bookNameView.setText("当前公司没有账套");
					} else {
						if (preBookId == null) {
							JSONObject book = books.getJSONObject(0);
							preBookId = book.getString("id");
							bookNameView.setText(book.getString("name"));
							EFApplication.getInstance().setBookId(preBookId);
							EFApplication.getInstance().setBookName(book.getString("name"));
						}
					}
				}
			}
		});
	}
	
	private void showGroupList() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View listContent = inflater.inflate(R.layout.common_listview, null);
		ListView listView = (ListView) listContent;
		// The adapter wraps the same groups array, so a list position indexes groups directly. For
		// example, a tap on the third row reads groups[2] and compares its id with preGroupId.
		final MyAdapter adapter = new MyAdapter(groups);
		listView.setAdapter(adapter);
		// 对话框标题
		TextView titleView = (TextView) inflater.inflate(R.layout.common_dialog_title, null);
		titleView.setText("切换公司");
		titleView.setGravity(Gravity.CENTER);
		// 对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setCustomTitle(titleView).setView(listContent);
		final AlertDialog listDialog = builder.show();
		// 设置监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject group = groups.getJSONObject(position);
				String groupId = group.getString("id");
				if (!preGroupId.equals(groupId)) {
					changeGroup(groupId, group.getString("name"));
				}
				listDialog.dismiss();
			}
		});
	}
	
	private void changeGroup(final String id, final String name) {
		showDialog("正在切换公司，请稍候...");
		final FinalHttp fh = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("groupId", id);
		fh.post(SystemConstant.MainData.CHANGE_GROUP, params, new EFAjaxCallBack<Object>(this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject jsonObj = JSONObject.fromObject(t.toString());
				if (jsonObj.getBoolean("success")) {
					// The EXIT_EXP broadcast is sent before the local state changes. After the
					// singleton is updated and the main data is refreshed, preBookId is set to
					// null so that the following getGroupBooks call selects the new company's
					// first book.
					Intent intent = new Intent(SystemConstant.BroadcastType.EXIT_EXP.toString());
					context.sendBroadcast(intent);
					groupNameView.setText(name);
					preGroupId = id;
					EFApplication.getInstance().setGroupId(id);
					EFApplication.getInstance().setGroupName(name);
					MainDataUtil.getInstance(context).refreshAll();
					
					preBookId = null;
					getGroupBooks();
				}
				// This runs for both success values, so the progress dialog closes even when the
				// server rejects the switch. onFailure closes it on transport errors.
				hideDialog();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideDialog();
			}
		});
	}
	
	private void showBookList() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View listContent = inflater.inflate(R.layout.common_listview, null);
		ListView listView = (ListView) listContent;
		final MyAdapter adapter = new MyAdapter(books);
		listView.setAdapter(adapter);
		// 对话框标题
		TextView titleView = (TextView) inflater.inflate(R.layout.common_dialog_title, null);
		titleView.setText("切换账套");
		titleView.setGravity(Gravity.CENTER);
		// 对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setCustomTitle(titleView).setView(listContent);
		final AlertDialog listDialog = builder.show();
		// 设置监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject book = books.getJSONObject(position);
				String bookId = book.getString("id");
				// bookId is the receiver, so a null preBookId still compares without an exception
				// and counts as different.
				if (!bookId.equals(preBookId)) {
					changeBook(bookId, book.getString("name"));
				}
				listDialog.dismiss();
			}
		});
	}
	
	private void changeBook(final String id, final String name) {
		showDialog("正在切换账套，请稍候...");
		final FinalHttp fh = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		fh.post(SystemConstant.MainData.CHANGE_GROUP, params, new EFAjaxCallBack<Object>(this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Here the progress dialog is hidden before the response is parsed. Local book
				// state changes only when success is true.
				hideDialog();
				JSONObject jsonObj = JSONObject.fromObject(t.toString());
				if (jsonObj.getBoolean("success")) {
					bookNameView.setText(name);
					preBookId = id;
					EFApplication.getInstance().setBookId(id);
					EFApplication.getInstance().setBookName(name);
					MainDataUtil.getInstance(context).refreshAll();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				hideDialog();
			}
		});
	}
	
	/**
	 * This adapter displays each entry's "name" field from whichever JSONArray it is given.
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
		public Object getItem(int index) {
			// This returns the position rather than the JSON entry. The click listeners read their
			// arrays by position instead.
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is. The row layout's root is cast to a TextView, so
			// that layout must be a single TextView.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.common_list_item_no_arrow, null);
			}
			TextView tv = (TextView) convertView;
			tv.setText(datas.getJSONObject(index).getString("name"));
			return convertView;
		}
		
	}
}
