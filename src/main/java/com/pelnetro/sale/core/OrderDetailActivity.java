/*
 * Shows one sales order from the values passed in the starting Intent and lets the user cancel,
 * delete or pay it. onCreate reads the extras into fields, and fillData writes them to the views,
 * hiding pay and cancel for finished or cancelled orders. Each action sends the order id to the
 * server while a mask dialog is shown. When the reply's success flag is true, the screen closes
 * or, for payment, hands the returned data to WXPayEntryActivity. Otherwise the server's msg
 * appears in a toast.
 */
package com.pelnetro.sale.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.easyfeemobile.wxapi.WXPayEntryActivity;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class OrderDetailActivity extends BaseActivity {

    @ViewInject(R.id.receipt_head)
    private TextView receiptHead;
    @ViewInject(R.id.receipt_info)
    private TextView receiptInfo;
    @ViewInject(R.id.receipt_foot)
    private TextView receiptFoot;
    @ViewInject(R.id.pay_type)
    private TextView payType;
    @ViewInject(R.id.pay_last)
    private TextView payLast;
    @ViewInject(R.id.pay_price)
    private TextView payPrice;
    @ViewInject(R.id.order_code)
    private TextView orderCode;
    @ViewInject(R.id.order_time)
    private TextView orderTime;
    @ViewInject(R.id.pay_time)
    private TextView payTime;
    @ViewInject(R.id.pay_info)
    private TextView payInfo;
    @ViewInject(R.id.pay_statu)
    private TextView payStatu;
    @ViewInject(R.id.total_price)
    private TextView totalPrice;
    @ViewInject(R.id.discount)
    private TextView discount;
    @ViewInject(R.id.real_pay)
    private TextView realPay;
    @ViewInject(R.id.ll_payed)
    private LinearLayout llPayed;
    @ViewInject(R.id.ll_receipt)
    private TextView llReceipt;
    @ViewInject(R.id.pay)
    private TextView pay;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    @ViewInject(R.id.delete)
    private TextView delete;
    @ViewInject(R.id.pay_way)
    private TextView payWay;
    /**
     * Parsed in onCreate from the product extra.
     */
    private JSONObject product;
    /**
     * total is the amount to pay and origin the list price, read from the total and origPrice
     * extras, and both are 0 when an extra is missing.
     */
    private Double total;
    private Double origin;
    private String num;
    private String createTime;
    private String serialNum;
    private String payStatus;
    private String name;
    /**
     * orderId is the id sent with every order request, and code must be the name of a
     * SystemConstant.SaleType constant for doPay to work.
     */
    private String orderId;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        Intent intent = getIntent();
        // The starting Intent must carry payStatus, because fillData calls equals on it.
        serialNum = intent.getStringExtra("serialNum");
        payStatus = intent.getStringExtra("payStatus");
        total = intent.getDoubleExtra("total", 0);
        origin = intent.getDoubleExtra("origPrice", 0);
        num = intent.getStringExtra("num");
        createTime = intent.getStringExtra("createTime");
        name = intent.getStringExtra("name");
        product = JSONObject.fromObject(intent.getStringExtra("product"));
        orderId = intent.getStringExtra("id");
        code = intent.getStringExtra("code");
        // Runs only after every field has been read, since it formats them all.
        fillData();
    }

    @OnClick({R.id.cancel,R.id.delete,R.id.pay,R.id.ll_receipt})
    public void OnCLick(View v){
        int ViewId = v.getId();
        switch (ViewId){
            case R.id.cancel:
                // The order is cancelled only on confirmation, and the second listener is empty,
                // so the negative choice sends no request.
                SystemUtil.showConfirmDialog(this, "提示", "您确认取消吗?", "确定", new CallbackListener() {
                    @Override
                    public void callback(Object result) {
                        cancelOrder();
                    }
                }, "取消", new CallbackListener() {
                    @Override
                    public void callback(Object result) {

                    }
                });
                break;
            case R.id.delete:
                // Same confirm pattern as cancel: only the positive choice calls deleteOrder.
                SystemUtil.showConfirmDialog(this, "提示", "您确认删除吗?", "确定", new CallbackListener() {
                    @Override
                    public void callback(Object result) {
                        deleteOrder();
                    }
                }, "取消", new CallbackListener() {
                    @Override
                    public void callback(Object result) {

                    }
                });
                break;
            case R.id.pay:
                doPay();
                break;
            default:
                break;

        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(){
        // The mask is hidden first in both callbacks, so it closes whichever way the request ends
        // before the base callback handles the result.
        showDialog("正在取消，请稍候...");
        AjaxParams params = new AjaxParams();
        params.put("id",orderId);
        FinalHttp http = new EFFinalHttp();
        http.get(SystemConstant.SaleUrl.ORDER_CANCEL, params, new EFAjaxCallBack<Object>(this) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideDialog();
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                hideDialog();
                super.onSuccess(t);
                // The reply is read as JSON with a boolean success field, plus a msg string when
                // it fails.
                JSONObject res = JSONObject.fromObject(t.toString());
                if(res.getBoolean("success")){
                    Toast.makeText(OrderDetailActivity.this,"取消成功",Toast.LENGTH_LONG).show();
                    // Closing the screen after success returns the user to where the order was
                    // opened.
                    finish();
                }else{
                    Toast.makeText(OrderDetailActivity.this, res.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // SUCCESS shows the paid section and leaves only delete. CANCEL also leaves only delete
        // but keeps the paid section as laid out. Any other status keeps the layout defaults.
        if(payStatus.equals("SUCCESS")){
            llPayed.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            pay.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
            payStatu.setText("已完成");
        }else if(payStatus.equals("CANCEL")){
            payStatu.setText("已取消");
            cancel.setVisibility(View.GONE);
            pay.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
        }
        orderCode.setText(serialNum);
        // With name X and num 2, the labels read "X：" and "（2年）".
        payType.setText(name+"：");
        payLast.setText("（"+num+"年）");
        orderTime.setText(createTime);
        // Amounts are multiplied by 100 before formatting. With origin 2.0 and total 1.5, price
        // and real pay format 150, list price 200, and discount (2.0 − 1.5) × 100 = 50.
        payPrice.setText(SystemUtil.formatDouble(total*100));
        totalPrice.setText(SystemUtil.formatDouble(origin*100));
        discount.setText(SystemUtil.formatDouble((origin - total)*100));
        realPay.setText(SystemUtil.formatDouble(total*100));
    }

    /**
     * 删除订单
     */
    private void deleteOrder(){
        showDialog("正在删除，请稍候...");
        AjaxParams params = new AjaxParams();
        params.put("id",orderId);
        FinalHttp http = new EFFinalHttp();
        // Same flow as cancelOrder, but sent to ORDER_DEL.
        http.get(SystemConstant.SaleUrl.ORDER_DEL, params, new EFAjaxCallBack<Object>(this) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideDialog();
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                hideDialog();
                super.onSuccess(t);
                JSONObject res = JSONObject.fromObject(t.toString());
                if(res.getBoolean("success")){
                    Toast.makeText(OrderDetailActivity.this,"删除成功",Toast.LENGTH_LONG).show();
                    finish();
                }else{
                    Toast.makeText(OrderDetailActivity.this, res.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 调起支付
     */
    private void doPay(){
        String keyWord="";
        String productStr="";
        // Enum.valueOf throws IllegalArgumentException when code is not a constant name, and
        // NullPointerException when it is null. For a listed constant not handled below, the label
        // and description stay empty.
        SystemConstant.SaleType saleType = SystemConstant.SaleType.valueOf(code);
        switch(saleType){
            // Each case sets the label and description that the payment screen receives.
            case SEV_TEAM_LIMIT:
                keyWord = "协同(标准版)";
                productStr = "在开启协同后，您可以合协同内的人员共享数据，直观的看到报表。 ";
                break;
            case SEV_TEAM_NO_LIMIT:
                keyWord = "协同(高级版)";
                productStr = "在开启协同后，您可以合协同内的人员共享数据，直观的看到报表。 ";
                break;
            case SEV_REP:
                keyWord = "报表";
                productStr = "在开启报表后，您可以随时随地很直观的看到各种统计报表。";
                break;
        }
        // Copied into final locals so the anonymous callback can read them.
        final String key = keyWord;
        // This local shadows the product field inside doPay, so the productStr extra carries the
        // description text, not the order JSON.
        final String product = productStr;
        showDialog("正在跳转，请稍候...");
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id",orderId);
        // Unlike cancel and delete, this request is a POST, to ORDER_RE_PAY.
        http.post(SystemConstant.SaleUrl.ORDER_RE_PAY, params, new EFAjaxCallBack<Object>(this) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideDialog();
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                hideDialog();
                super.onSuccess(t);
                JSONObject res = JSONObject.fromObject(t.toString());
                if(res.getBoolean("success")){
                    // The data object is passed on as a JSON string, together with the label, the
                    // term as num followed by 年, and the description.
                    String data = res.getJSONObject("data").toString();
                    Intent intent = new Intent(OrderDetailActivity.this,WXPayEntryActivity.class);
                    intent.putExtra("data",data);
                    intent.putExtra("keyWord",key);
                    intent.putExtra("time",num+"年");
                    intent.putExtra("productStr",product);
                    startActivity(intent);
                    // Finishing after starting the payment screen removes this order screen from
                    // the back stack.
                    finish();
                }else{
                    Toast.makeText(OrderDetailActivity.this,res.getString("msg"),Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * 获取订单详细
     * @param showMask 是否显示遮罩
     */
    private void getOrderDetail(boolean showMask){
        // With showMask false, no dialog is opened for this request.
        if(showMask){
            showDialog("正在获取数据，请稍候...");
        }
        AjaxParams params = new AjaxParams();
        FinalHttp http = new EFFinalHttp();
        // Posts to ORDER_LIST with empty parameters.
        http.post(SystemConstant.SaleUrl.ORDER_LIST, params, new EFAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The dialog is hidden only when the field is set, since with showMask false none
                // may have been created.
                if(dialog!=null)hideDialog();
                JSONObject res = JSONObject.fromObject(t.toString());
                if (res.getBoolean("success")) {
                    res.getJSONObject("data");
                } else {
                    Toast.makeText(OrderDetailActivity.this, res.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
