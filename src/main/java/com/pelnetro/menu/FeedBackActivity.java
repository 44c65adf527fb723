/*
 * Collects feedback text and contact details and posts them to the server. submit trims both
 * fields and checks content first, then contact, and only when both are filled calls post. post
 * re-reads the fields, shows a progress dialog, hides it in either callback, and closes the screen
 * only when the server reports success.
 */
package com.pelnetro.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * 反馈
 */
public class FeedBackActivity extends BaseActivity {
    @ViewInject(R.id.content)
    private EditText contentTV;
    @ViewInject(R.id.contact)
    private EditText contactTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }

    /**
     * A failed check only shows a message. The try block catches exceptions thrown while the
     * request is being built or started; failures reported later arrive in onFailure instead.
     */
    @OnClick(R.id.complete)
    public void submit(View v) {
        String content = contentTV.getText().toString().trim();
        String contact = contactTV.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(this.context, "反馈内容不能为空!", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(contact)) {
            Toast.makeText(this.context, "请留下您的联系方式!", Toast.LENGTH_LONG).show();
        } else {
            try {
                post();
            } catch (Exception e) {
                Toast.makeText(this.context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void post() {
        AjaxParams params = new AjaxParams();
        // The values are read again and trimmed here rather than passed in from submit; the result
        // is the same text submit checked.
        params.put("description", contentTV.getText().toString().trim());
        params.put("contactWay", contactTV.getText().toString().trim());
        showDialog("正在提交,请稍候...");
        FinalHttp http = new EFFinalHttp();
        http.post(SystemConstant.FeedBackConstant.URL_SAVE_FEEDBACK, params, new EFAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                hideDialog();
                JSONObject res = JSONObject.fromObject(t.toString().trim());
                // When success is false the server's msg is shown and the screen stays open so the
                // user can edit and resend.
                if (res.getBoolean("success")) {
                    Toast.makeText(context, "操作成功!", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideDialog();
                // Every failure shows the same timeout message, whatever strMsg says.
                Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
            }
        });
    }


}
