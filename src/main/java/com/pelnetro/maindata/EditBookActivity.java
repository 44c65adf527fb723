/*
 * Edits the name and remarks of an existing account set and offers a route to deleting it.
 * onCreate fills both fields from the Intent's name and remarks extras and stores the id extra,
 * turning missing values into empty strings. It also wires the title bar's right button to open
 * DeleteBookActivity with the id and the passed-through "books" list. save requires a non-empty
 * name and shows a progress dialog; submitData then posts the id, trimmed name and trimmed remarks
 * to the book-save URL. A success response closes the screen, and any other response shows the
 * server message.
 */
package com.pelnetro.maindata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 编辑账套
 */
public class EditBookActivity extends BaseActivity {

	@ViewInject(R.id.book_name)
	private EditText nameView;
	@ViewInject(R.id.remark)
	private EditText remarkView;
	@ViewInject(R.id.titlebar)
	private CommonHead head;
	/**
	 * onCreate replaces a missing or empty extra with "", so the id parameter sent by submitData
	 * is a string rather than null.
	 */
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_book);
		Intent intent = this.getIntent();
		id = intent.getStringExtra("id");
		if (StringUtils.isEmpty(id)) {
			id = "";
		}
		String name = intent.getStringExtra("name");
		if (StringUtils.isEmpty(name)) {
			name = "";
		}
		nameView.setText(name);
		String remarks = intent.getStringExtra("remarks");
		if (StringUtils.isEmpty(remarks)) {
			remarks = "";
		}
		remarkView.setText(remarks);
		initListener();
	}

	private void initListener() {

		head.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*
				 * 跳转到账套删除界面
				 */
				Intent intent = new Intent(EditBookActivity.this, DeleteBookActivity.class);
				intent.putExtra("id", id);
				// The "books" extra is forwarded unparsed; DeleteBookActivity needs it to choose
				// which set becomes current after the deletion.
				intent.putExtra("books", getIntent().getStringExtra("books"));
				startActivity(intent);
				// Finishing here means the user does not return to this editor when the delete
				// screen closes.
				finish();
			}
		});
	}

	@OnClick(R.id.save)
	public void save(View target) {
		// The emptiness check uses the untrimmed text, so a name of only spaces passes here but is
		// sent as an empty string after the trim in submitData.
		String name = nameView.getText().toString();
		if (StringUtils.isEmpty(name)) {
			Toast.makeText(context, "账套名称不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		super.showDialog("正在保存！请稍候...");
		try {
			submitData();
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
			Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
		}
	}

	private void submitData() {
		FinalHttp http = new EFFinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("name", nameView.getText().toString().trim());
		params.put("remarks", remarkView.getText().toString().trim());
		String url = SystemConstant.CompanyConstant.URL_BOOK_SAVE;
		http.post(url, params, new EFAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				EditBookActivity.this.hideDialog();
				JSONObject res = JSONObject.fromObject(t.toString());
				if (res.getBoolean("success")) {
					Toast.makeText(EditBookActivity.this.context, "操作成功!", Toast.LENGTH_LONG).show();
					EditBookActivity.this.finish();
				} else {
					Toast.makeText(EditBookActivity.this.context, res.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				EditBookActivity.this.hideDialog();
				Toast.makeText(EditBookActivity.this.context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
			}
		});
	}
}
