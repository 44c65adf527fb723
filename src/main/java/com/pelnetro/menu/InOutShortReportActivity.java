/*
 * Shows a month's income and expense entries in two fixed blocks of five rows, each row a name and
 * an amount. onCreate reads month from the intent, makes four five-slot TextView arrays and binds
 * them through getView from four matching id arrays. getReport then posts the month with an empty
 * accountId, and on success stores the income and expense arrays and calls setText, which writes
 * entry i into row i.
 */
package com.pelnetro.menu;

import android.os.Bundle;
import android.widget.TextView;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class InOutShortReportActivity extends BaseActivity {
    private TextView[] items;
    private TextView[] values;
    private TextView[] itemsOut;
    private TextView[] valuesOut;
    /**
     * Ids are kept as Object and cast back to Integer in getView; position i in view and in value
     * belongs to the same row, and likewise for viewOut and valueOut.
     */
    private Object[] view = {R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5};
    private Object[] value = {R.id.value_1, R.id.value_2, R.id.value_3, R.id.value_4, R.id.value_5};
    private Object[] viewOut = {R.id.item_out_1, R.id.item_out_2, R.id.item_out_3, R.id.item_out_4, R.id.item_out_5};
    private Object[] valueOut = {R.id.value_out_1, R.id.value_out_2, R.id.value_out_3, R.id.value_out_4, R.id.value_out_5};
    /**
     * Taken from the launching intent's "month" extra and sent unchanged as the request's month
     * value.
     */
    private String month;
    private JSONArray income;
    private JSONArray expense;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_out_clear_report);
        month = getIntent().getStringExtra("month");
        items = new TextView[5];
        values = new TextView[5];
        itemsOut = new TextView[5];
        valuesOut = new TextView[5];
        getView();
        getReport();

    }

    /**
     * Must run after setContentView, since findViewById looks up views in the layout that call
     * set.
     */
    private void getView() {
        for (int i = 0; i < 5; i++) {
            items[i] = (TextView) findViewById((Integer) view[i]);
            values[i] = (TextView) findViewById((Integer) value[i]);
            itemsOut[i] = (TextView) findViewById((Integer) viewOut[i]);
            valuesOut[i] = (TextView) findViewById((Integer) valueOut[i]);

        }

    }

    private void getReport() {
        showDialog("");
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("month", month);
        // accountId is always sent as an empty string.
        params.put("accountId", "");
        http.post(SystemConstant.StatConstant.URL_IN_OUT_MONTH_DETAIL, params, new EFAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                hideDialog();
                // The response is read straight for its income and expense arrays; no success flag
                // is checked here, unlike the other screens.
                JSONObject res = JSONObject.fromObject(t.toString());
                income = res.getJSONArray("income");
                expense = res.getJSONArray("expense");
                setText();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hideDialog();
            }
        });
    }

    /**
     * Only as many rows are written as there are entries; for example three income entries fill
     * rows 0 to 2 and rows 3 and 4 keep the text from the layout.
     */
    private void setText() {
        for (int i = 0; i < income.size(); i++) {
            JSONObject data = JSONObject.fromObject(income.get(i));
            items[i].setText(data.getString("bpName"));
            values[i].setText(SystemUtil.formatDouble(data.getDouble("amount")));
        }
        for (int i = 0; i < expense.size(); i++) {
            JSONObject data = JSONObject.fromObject(expense.get(i));
            itemsOut[i].setText(data.getString("bpName"));
            valuesOut[i].setText(SystemUtil.formatDouble(data.getDouble("amount")));
        }

    }
}
