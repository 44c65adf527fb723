/*
 * Confirms and submits the removal of one account set (账套). The id and the JSON list of all sets
 * arrive as Intent extras in onCreate. save checks that both password fields are filled and equal,
 * then takeLock posts the id and password to the book-lock URL. Before posting, takeLock picks a
 * replacement set from the list. On a success response the application's current book id and name
 * are switched to that set before the screen closes.
 */
package com.pelnetro.maindata;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 账套删除界面
 */
public class DeleteBookActivity extends BaseActivity {

	@ViewInject(R.id.password)
	private EditText password;
	@ViewInject(R.id.comfirm)
	private EditText comfirm;
	/**
	 * Parsed once in onCreate from the "books" extra; takeLock only reads it to pick the
	 * replacement set.
	 */
	private JSONArray books;

	private String id;
	/*
	 * 如果删除成功则至新账套
	 */
	String nextBookId = "";
	String nextBookName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_book);
		id = this.getIntent().getStringExtra("id");
		books = JSONArray.fromObject(getIntent().getStringExtra("books"));
	}

	@OnClick(R.id.title_rightView)
	public void save(View target) {
		String pwd = password.getText().toString().trim();
		if (StringUtils.isEmpty(pwd)) {
			Toast.makeText(context, "密码不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		pwd = comfirm.getText().toString().trim();
		if (StringUtils.isEmpty(pwd)) {
			Toast.makeText(context, "确认密码不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		// Each field was checked after trimming, and both values are trimmed again here, so " abc"
		// and "abc " count as equal.
		String p1 = password.getText().toString().trim();
		String p2 = comfirm.getText().toString().trim();
		if (!p1.equals(p2)) {
			Toast.makeText(context, "两次密码输入不一致!", Toast.LENGTH_LONG).show();
			return;
		}
		super.showDialog("正在删除,请稍候...");
		// The catch only sees exceptions thrown while building and sending the request;
		// server-side errors arrive later through onFailure.
		try {
			takeLock(p1);
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}

	private void takeLock(String pass) {
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("pass", pass);
		JSONObject book = null;
		// Takes the first set in list order whose id differs from the one being deleted. For ids
		// [A, B, C], deleting A picks B and deleting B picks A. If no other set exists, both next
		// fields keep their initial values.
		for (int i = 0; i < books.size(); i++) {
			book = books.getJSONObject(i);
			String bid = book.getString("id");
			if (!bid.equals(id)) {
				nextBookId = bid;
				nextBookName = book.getString("name");
				break;
			}
		}
		String url = SystemConstant.CompanyConstant.URL_BOOK_LOCK;
		http.post(url, params, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DeleteBookActivity.this.hideDialog();
				JSONObject res = JSONObject.fromObject(t.toString());
				// Only a true "success" flag switches the application's current set and closes the
				// screen; otherwise the server's "msg" text is shown and the screen stays open.
				if (res.getBoolean("success")) {
					Toast.makeText(DeleteBookActivity.this.context, "操作成功!", Toast.LENGTH_LONG).show();
					EFApplication app = EFApplication.getInstance();
					app.setBookId(nextBookId);
					app.setBookName(nextBookName);
					finish();
				} else {
					Toast.makeText(DeleteBookActivity.this.context, res.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				DeleteBookActivity.this.hideDialog();
				Toast.makeText(DeleteBookActivity.this.context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
			}
		});
	}
}
