/*
 * A form for adding a partner record: the launching intent's typeFlag picks whether it is sent as
 * a BUSINESS (0, the default) or CUSTOMER (any other value) partner. Four amount fields share one
 * TextWatcher that recomputes two read-only totals on every edit. Submitting checks the name,
 * gathers the non-empty fields into AjaxParams and posts them to the partner-add URL. A reply
 * whose "success" is true closes the screen; otherwise the server's "msg" or a timeout message is
 * shown and the form stays open for another try.
 */
package com.pelnetro.company.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.Arith;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class PartnerAddActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private CommonHead titlebar;
    @ViewInject(R.id.et_name)
    private EditText name;

    @ViewInject(R.id.need_in)
    private EditText needIn;
    @ViewInject(R.id.need_pay)
    private EditText needPay;
    @ViewInject(R.id.borrow_in)
    private EditText borrowIn;
    @ViewInject(R.id.borrow_out)
    private EditText borrowPay;
    @ViewInject(R.id.total_out)
    private TextView totalOutView;
    @ViewInject(R.id.total_in)
    private TextView totalInView;

    @ViewInject(R.id.et_other)
    private EditText other;
    /**
     * Read once in onCreate; 0 posts type BUSINESS, any other value posts CUSTOMER, but only the
     * value 1 also changes the title.
     */
    private int typeFlag;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_partner_add);

        Intent it = this.getIntent();

        // A missing extra yields 0, so a plain launch adds a business partner.
        typeFlag = it.getIntExtra("typeFlag", 0);

        if (typeFlag == 1) {
            titlebar.setTitle("新增个人");
        }
        addEvent();

    }


    @OnClick(R.id.btn_submit)
    public void submit(View v) {
        // The name is trimmed here, so whitespace-only input is rejected before post() runs;
        // post() itself sends the name untrimmed.
        if (StringUtils.isEmpty(name.getText().toString().trim())) {
            Toast.makeText(context, "名称不能为空!", Toast.LENGTH_LONG).show();
        } else {
            try {
                post();
            } catch (Exception e) {
                Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void post() {
        AjaxParams params = new AjaxParams();
        String pname = name.getText().toString();
        if (StringUtils.isNotEmpty(pname)) {
            params.put("name", pname);
            String needInStr = needIn.getText().toString();
            String needPayStr = needPay.getText().toString();
            String borrowInStr = borrowIn.getText().toString();
            String borrowOutStr = borrowPay.getText().toString();
            // Blank amount fields are left out of the request rather than sent as empty strings.
            if (StringUtils.isNotEmpty(needInStr)) {
                params.put("needIn", needInStr);
            }
            if (StringUtils.isNotEmpty(needPayStr)) {
                params.put("needPay", needPayStr);
            }
            if (StringUtils.isNotEmpty(borrowInStr)) {
                params.put("borrowIn", borrowInStr);
            }
            if (StringUtils.isNotEmpty(borrowOutStr)) {
                params.put("borrowOut", borrowOutStr);
            }
            if (StringUtils.isNotEmpty(other.getText().toString())) {
                params.put("other", other.getText().toString());
            }
            if (typeFlag == 0) {
                params.put("type", "BUSINESS");
            } else {
                params.put("type", "CUSTOMER");
            }
            // The progress dialog is hidden in both onSuccess and onFailure, so every path that
            // reaches the server closes it.
            showDialog("正在保存,请稍候...");
            FinalHttp http = new EFFinalHttp();
            http.post(SystemConstant.ScanConstant.URL_PARTNER_ADD, params, new
                    EFAjaxCallBack<Object>(this) {

                        @Override
                        public void onSuccess(Object paramT) {
                            super.onSuccess(paramT);
                            hideDialog();
                            // The reply is parsed as a JSON object with a boolean "success" and,
                            // on failure, a "msg" string that is shown to the user as is.
                            JSONObject res = JSONObject.fromObject(paramT.toString().trim());
                            if (res.getBoolean("success")) {
                                Toast.makeText(context, "操作成功!", Toast.LENGTH_LONG).show();
                                // Closing the activity returns the user to the previous screen
                                // only after the server confirms the save.
                                finish();
                            } else {
                                Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            hideDialog();
                            Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            Toast.makeText(context, "名称不能为空!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The watcher field is initialized when the activity is constructed, so it already exists when
     * onCreate calls this method.
     */
    public void addEvent() {
        needIn.addTextChangedListener(tw);
        needPay.addTextChangedListener(tw);
        borrowIn.addTextChangedListener(tw);
        borrowPay.addTextChangedListener(tw);
    }

    /**
     * One shared watcher serves all four amount fields; only afterTextChanged does any work, so
     * each keystroke in any of them triggers one full recompute.
     */
    private TextWatcher tw = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            updateTotal();
        }
    };

    /**
     * Recomputes both totals from all four fields, whichever field changed.
     */
    private void updateTotal() {

        double nIn = parseDouble(needIn.getText().toString());
        double bIn = parseDouble(borrowIn.getText().toString());
        double nOut = parseDouble(needPay.getText().toString());
        double bOut = parseDouble(borrowPay.getText().toString());

        // Money expected in is the amount due in plus the amount lent out; for example, needIn
        // "100" and borrowOut "20.5" give a total in of 120.5 before formatting.
        String totalIn = SystemUtil.formatDouble(Arith.add(nIn, bOut));
        // Money expected out mirrors the above: the amount to pay plus the amount borrowed in.
        String totalOut = SystemUtil.formatDouble(Arith.add(nOut, bIn));

        totalInView.setText(totalIn);
        totalOutView.setText(totalOut);

    }

    /**
     * Empty text counts as 0, so a field the user has cleared still adds nothing to the totals;
     * so does text that is not yet a number, such as a lone ".".
     */
    private double parseDouble(String v) {
        return NumberUtils.toDouble(v);
    }
}
