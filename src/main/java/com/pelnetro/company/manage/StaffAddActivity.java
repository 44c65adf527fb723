/*
 * Collects a new staff member's name, phone and department and posts them to the company user-add
 * endpoint. Tapping the department label or its icon opens ChooseDepartActivity for a result.
 * onActivityResult keeps the returned id and shows the returned name. submit sends the request
 * only once a department id is held, and a successful response closes the screen.
 */
package com.pelnetro.company.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.BaseFrameActivity;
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

public class StaffAddActivity extends BaseActivity {

    /**
     * Request code for the department picker; onActivityResult checks it to recognise that
     * screen's reply.
     */
    private static int REQUEST_CODE_DEPART = 1;


    /**
     * Set only from the picker result, so it stays null until a department is chosen, and submit
     * treats null as empty.
     */
    private String departId;


    @ViewInject(R.id.tv_depart)
    private TextView depart;

    @ViewInject(R.id.et_name)
    private EditText name;

    @ViewInject(R.id.et_phone)
    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_add);
    }


    @OnClick({R.id.tv_depart, R.id.tv_depart_img})
    public void selectDepart(View view) {
        Intent intent = new Intent();
        intent.setClass(this, ChooseDepartActivity.class);
        startActivityForResult(intent, REQUEST_CODE_DEPART);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A reply with no Intent, such as backing out of the picker, keeps whatever department was
        // chosen before.
        if (data == null) {
            return;
        }
        // The picker's answer is taken only when the result code equals
        // BaseFrameActivity.RESULT_CODE_OK, and it is read from the "id" and "name" extras.
        if (requestCode == REQUEST_CODE_DEPART &&  resultCode == BaseFrameActivity.RESULT_CODE_OK) {
            this.departId = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            depart.setText(name);

        }
    }

    @OnClick(R.id.submit)
    public void submit(View view) {
        // Only the department is checked here, so empty name and phone values are still sent.
        if (StringUtils.isEmpty(this.departId)) {
            Toast.makeText(this, "部门不能为空", Toast.LENGTH_LONG).show();
        } else {
            this.addStaff();
        }
    }

    private void addStaff() {
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("name", this.name.getText().toString());
        params.put("phone", this.phone.getText().toString());
        // The server receives the department under the key "sysOrg.id".
        params.put("sysOrg.id", this.departId);
        http.post(SystemConstant.CompanyConstant.URL_USER_ADD, params, new EFAjaxCallBack<Object>(this) {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                JSONObject json = JSONObject.fromObject(t.toString());
                // Any response whose success flag is false shows the same toast and leaves the
                // form open, so the user can retry.
                if (json.getBoolean("success") == true) {
                    Toast.makeText(StaffAddActivity.this, "操作成功!", Toast.LENGTH_LONG).show();
                    StaffAddActivity.this.finish();
                } else {
                    Toast.makeText(StaffAddActivity.this, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
