/*
 * Renews one paid feature, either reports or a collaboration tier, by letting the user choose one
 * to three years, optionally a collaboration tier and an invoice, then submitting an order and
 * opening the WeChat pay screen with the result. onCreate reads the current product, price and
 * expiry from the launching intent, and initView fills the labels for that product. The click
 * handlers then change the shared fields num, price, saleType and keyWord, which buyClick reads
 * when it posts. Invoice details reach the fields only through onActivityResult, so they must be
 * edited before buying for the order to carry them.
 */
package com.pelnetro.sale.core;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant.SaleType;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.pelnetro.easyfeemobile.wxapi.WXPayEntryActivity;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * Most view fields are filled by the ViewInject annotation, so they are only usable once injection
 * has run after setContentView.
 */
public class RenewPayActivity extends BaseActivity {

    /**
     * Result code the invoice screen must return for its extras to be copied back in
     * onActivityResult.
     */
    public static  int RESULT_CODE_OK = 1;
    /**
     * Request code passed to startActivityForResult when opening the invoice editor, and checked
     * again when its result arrives.
     */
    public static  int REQUEST_CODE_BILL = 2;


    @ViewInject(R.id.price) private TextView priceView;//产品价格
    @ViewInject(R.id.tv_product) private TextView product;
    @ViewInject(R.id.tv_days) private TextView days;
    @ViewInject(R.id.tv_expire) private TextView expire;

    @ViewInject(R.id.titlebar) private CommonHead head;

    @ViewInject(R.id.hasBill) private ImageView hasBill;
    @ViewInject(R.id.tv_product) private TextView tv_product;
    @ViewInject(R.id.ly_version)  private LinearLayout versionLy;

    @ViewInject(R.id.year_one) private Button oneYear;
    @ViewInject(R.id.year_two) private Button twoYear;
    @ViewInject(R.id.year_three) private Button threeYear;

    //协同版本 标准版
    @ViewInject(R.id.team_stand)private Button standTeam;
    //协同版本 高级版
    @ViewInject(R.id.team_high)private Button highTeam;

    private SaleType saleType;//产品类型

    /**
     * Price for one year; the total shown is price times num.
     */
    private double price;//年销售价格

    private int expireTime;//过期时间

    private String endTime;


    /**
     * Number of years chosen, 1 to 3, set by yearClick and sent as the order's num.
     */
    int num = 1;

    private String keyWord = "";
    private String productStr = "";

    /**
     * Lets the line-count check in onWindowFocusChanged run only on the first gain of focus.
     */
    private boolean isFirst = true;

    /**
     * Mirrors the hasBill toggle; when false, buyClick sends no invoice fields.
     */
    boolean billFlag = false;

    //发票信息
    String billhead = "";//发票抬头
    String billAddr = "";//发票地址

    String contactName = "";//联系人姓名
    String contactPh = "";//联系人电话

    @ViewInject(R.id.expend)private TextView expend;
    String expendText;
    SpannableString span;

    /**
     * Yearly prices of the standard and advanced collaboration tiers; they stay 0.0 for the report
     * product because onCreate skips filling them.
     */
    private double stand = 0.0;
    private double     high = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_renew_pay);



        Intent intent =  this.getIntent();
        String code = intent.getStringExtra("code");
        // valueOf throws IllegalArgumentException if the code extra matches no SaleType constant.
        saleType = SaleType.valueOf(code);
        price = intent.getDoubleExtra("price",0);
        expireTime = intent.getIntExtra("expireTime",0);
        endTime = intent.getStringExtra("endTime");

        // The report product has no tier choice, so only collaboration products read the other
        // tier's code and price.
        if(saleType != SaleType.SEV_REP) {
            String nextCode = intent.getStringExtra("nextCode");
            double nexrPrice = intent.getDoubleExtra("nexrPrice", 0);
            SaleType nextType = SaleType.valueOf(nextCode);

            // The intent carries the current tier's price and the other tier's price, and this
            // sorts them into stand and high; e.g. price 300 with nextCode SEV_TEAM_NO_LIMIT and
            // nexrPrice 500 gives stand 300 and high 500.
            if (nextType == SaleType.SEV_TEAM_NO_LIMIT) {
                high = nexrPrice;
                stand = price;
            } else {
                stand = nexrPrice;
                high = price;
            }
        }


        initView();
        addEvent();
    }

    private void initView() {
        //发票信息编辑
        billLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(RenewPayActivity.this, ReceiptMessageActivity.class);

                intent.putExtra("billhead", billhead);
                intent.putExtra("billAddr", billAddr);
                intent.putExtra("contactName", contactName);
                intent.putExtra("contactPh", contactPh);

                RenewPayActivity.this.startActivityForResult(intent, REQUEST_CODE_BILL);
            }
        });
        //默认隐藏
        billLy.setVisibility(View.GONE);
        // The invoice editor row and the invoice text views start hidden; billImgClick shows the
        // editor row again.
        billHead.setVisibility(View.GONE);
        billAddress.setVisibility(View.GONE);

        standTeam.setSelected(false);
        highTeam.setSelected(false);
        // Picks the title word and description for the product; the advanced tier also disables
        // both tier buttons so it cannot be switched down, and reports hide the tier row.
        switch(saleType){
            case SEV_TEAM_LIMIT:
                keyWord = "协同(标准版)";
                productStr = "在开启协同后，您可以合协同内的人员共享数据，直观的看到报表。 ";
                standTeam.setSelected(true);
                break;
            case SEV_TEAM_NO_LIMIT:
                keyWord = "协同(高级版)";
                productStr = "在开启协同后，您可以合协同内的人员共享数据，直观的看到报表。 ";
                highTeam.setSelected(true);
                highTeam.setEnabled(false);
                standTeam.setEnabled(false);
                break;
            case SEV_REP:
                versionLy.setVisibility(View.GONE);
                keyWord = "报表";
                productStr = "在开启报表后，您可以随时随地很直观的看到各种统计报表。";
                break;
            default:
                break;
        }

        product.setText(productStr);

        head.setTitle(keyWord + "续费");

        // Zero or negative days left is shown as already expired, with the day count forced to 0.
        if(expireTime <= 0){
            expire.setText("您的" + keyWord + "已过期,请及时续费!");
            days.setText("还有0天。");
        }else{
            expire.setText("您的" + keyWord + "将于" + endTime + "到期。");
            days.setText("还有" + expireTime + "天。");
        }

        // Starts at one year, matching num = 1 and the one-year button selected below.
        priceView.setText("￥" + SystemUtil.formatDouble(price));

        oneYear.setSelected(true);
        twoYear.setSelected(false);
        threeYear.setSelected(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Line counts and the text layout only exist after the view is laid out, which is why this
        // runs on first focus rather than in initView.
        if(hasFocus && isFirst){
            isFirst = false;
            if(tv_product.getLineCount() > 1) {
                // 获得字符串信息
                String text = tv_product.getText()+"";
                // The two appended characters become the clickable collapse link; both spans below
                // cover text.length() - 2 to the end.
                text += "省略";
                noUnderLineSpan bgcolor = new noUnderLineSpan();
                span = new SpannableString(text);
                // Clicking the link in the expanded text folds it back to the single-line summary
                // and shows the expend button again.
                span.setSpan(new  ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        tv_product.setMaxLines(1);

                        tv_product.setText(expendText);
                        expend.setVisibility(View.VISIBLE);
                    }
                }, text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                //设置点击文字的颜色
                span.setSpan(bgcolor, text.length() - 2, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                expend.setVisibility(View.VISIBLE);

                // 只显示第一行，末尾以...结束
                int end = tv_product.getLayout().getLineEnd(0);
                // Cuts two characters before the end of the first line and adds "..." so the
                // summary fits; e.g. a first line ending at 20 keeps characters 0 to 17 plus the
                // dots.
                expendText = tv_product.getText().subSequence(0, end - 2) + "...";
                tv_product.setText(expendText);

                // LinkMovementMethod is needed for the ClickableSpan in the expanded text to
                // receive taps.
                tv_product.setMovementMethod(LinkMovementMethod.getInstance());
                tv_product.setMaxLines(1);
            }else{
                expend.setVisibility(View.GONE);
            }
        }
    }

    //去除点击字体的下划线
    public class noUnderLineSpan extends ClickableSpan
    {

        @Override
        public void onClick(View widget) {

        }

        //设置链接文字颜色并去掉下划线
        @Override
        public void updateDrawState(TextPaint ds)
        {

            // Draws link text in a fixed blue with no underline; both spans on the collapse link
            // use this through ClickableSpan.
            ds.setColor(Color.parseColor("#6aa8ee"));
            ds.setUnderlineText(false);
        }

    }


    private void addEvent(){

    }

    @OnClick(value={R.id.hasBill})
    public void billImgClick(View view){
        // Toggles invoice on or off, keeping billFlag, the icon's selected state and the editor
        // row's visibility in step.
        if(hasBill.isSelected()){
            billFlag = false;
            hasBill.setSelected(false);
            billLy.setVisibility(View.GONE);
        }else{
            billFlag = true;
            hasBill.setSelected(true);
            billLy.setVisibility(View.VISIBLE);
        }
    }

    @ViewInject(R.id.billHead)
    private TextView billHead;

    //发票地址
    @ViewInject(R.id.billAddress)
    private TextView billAddress;

    @ViewInject(R.id.billEdit)private TextView billEdit;

    /**
     * Restores the full spanned text with the collapse link and allows up to ten lines.
     */
    @OnClick(value ={R.id.expend})
    public void expend(TextView tx){
        tv_product.setMaxLines(10);
        tv_product.setText(span);
        tx.setVisibility(View.GONE);
    }

    /**
     * Switching tier resets price to that tier's yearly price but keeps num, so the total becomes
     * e.g. 300 × 2 = 600 for two years of standard.
     */
    @OnClick(value = {R.id.team_stand})
    public void teamStandClick(View view){
        standTeam.setSelected(true);
        highTeam.setSelected(false);
        // saleType and keyWord are changed too, so the order's procode and the pay screen's label
        // follow the chosen tier.
        price = stand;
        priceView.setText("￥" + SystemUtil.formatDouble(price * num));
        saleType = SaleType.SEV_TEAM_LIMIT;
        keyWord = "协同(标准版)";
    }

    @OnClick(value ={R.id.team_high})
    public void teamHighClick(View view){
        highTeam.setSelected(true);
        standTeam.setSelected(false);
        price = high;
        priceView.setText("￥" + SystemUtil.formatDouble(price * num));
        saleType = SaleType.SEV_TEAM_NO_LIMIT;
        keyWord = "协同(高级版)";
    }

    /**
     * 接收编辑后的发票信息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when the editor is closed with back, leaves the invoice fields
        // as they were.
        if (data == null) {
            return;
        }

        // Any extra missing from the returned intent sets its field to null, which is then sent as
        // is when billFlag is true.
        if (requestCode == REQUEST_CODE_BILL && resultCode == RESULT_CODE_OK) {
            billhead = data.getStringExtra("billhead");
            billAddr = data.getStringExtra("billAddr");
            contactName = data.getStringExtra("contactName");
            contactPh = data.getStringExtra("contactPh");
        }
    }

    @ViewInject(R.id.ly_bill_edit)
    private LinearLayout billLy;

    @OnClick(value = {R.id.buy})
    public void buyClick(View view){

        // The progress dialog is hidden in both callbacks and in the catch block, so it closes on
        // every outcome.
        showDialog("正在生成订单数据，请稍候...");
        try {
            FinalHttp http = new EFFinalHttp();
            AjaxParams params = new AjaxParams();

            params.put("procode", saleType.toString());
            params.put("num", num+"");
            params.put("billFlag", billFlag+"");

            // Invoice fields are sent only when the toggle is on; otherwise the server sees
            // billFlag false alone.
            if(billFlag){
                //发票信息
                params.put("billHead", billhead);
                params.put("billAddress", billAddr);
                params.put("contactName", contactName);
                params.put("contactPh", contactPh);
            }


            // The callback runs after the activity may have changed; it reads keyWord, num and
            // productStr at response time, not at click time.
            http.post(SystemConstant.SaleUrl.ORDER_SAVE, params, new EFAjaxCallBack<Object>(this) {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    RenewPayActivity.this.hideDialog();

                    super.onFailure(t, errorNo, strMsg);
                    Toast.makeText(RenewPayActivity.this, "生成订单数据出错,请稍后再试!",
                            Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(Object t) {
                    RenewPayActivity.this.hideDialog();

                    super.onSuccess(t);

                    // The response is expected to be a JSON object with a boolean success and, on
                    // success, a data object that is passed to the pay screen as a string.
                    JSONObject res = JSONObject.fromObject(t);

                    if(res.getBoolean("success")) {
                        String data = res.getJSONObject("data").toString();
                        Intent intent = new Intent(RenewPayActivity.this.context, WXPayEntryActivity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("keyWord", keyWord);
                        // The duration label is the year count followed by the year character,
                        // e.g. num 2 gives "2年".
                        intent.putExtra("time", (num + "年"));
                        intent.putExtra("productStr",  productStr);

                        RenewPayActivity.this.startActivity(intent);
                    }else{
                        Toast.makeText(RenewPayActivity.this, "生成订单数据出错,请稍后再试!",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });

        }catch (Exception e){
            // Catches failures while building or posting the request, not server errors, which
            // arrive through onFailure.
            e.printStackTrace();
            hideDialog();
            Toast.makeText(this, "生成订单数据出错,请稍后再试!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One handler for all three year buttons: it clears every selection, then selects the tapped
     * one and sets num to 1, 2 or 3.
     */
    @OnClick(value = {R.id.year_one, R.id.year_two, R.id.year_three})
    public void yearClick(View view){
        oneYear.setSelected(false);
        twoYear.setSelected(false);
        threeYear.setSelected(false);
        switch (view.getId()){
            case R.id.year_one:
                oneYear.setSelected(true);
                num = 1;
                break;
            case R.id.year_two:
                twoYear.setSelected(true);
                num = 2;
                break;
            case R.id.year_three:
                threeYear.setSelected(true);
                num = 3;
                break;
        }

        // Recomputes the total from the current per-year price; e.g. price 100 with num 3 shows
        // 300 in formatDouble's format.
        priceView.setText("￥" + SystemUtil.formatDouble(price * num));
    }
}
