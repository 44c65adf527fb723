/*
 * Drives a single income-entry form. The user picks a receiving account, a usage category, an
 * optional partner, an amount, a date and remarks, and the activity posts them to the scan save
 * endpoint. Picker screens are started with startActivityForResult, and their results come back
 * through onActivityResult, which sets the id fields and visibility that makeAjaxParams later
 * checks and packs into request parameters. When started with an "id" extra it loads an existing
 * record through getScanData; records in PROCESSING or COMPLETE status are locked, and others
 * offer update, delete and photo actions. A transfer usage (attrCode "Z") swaps the partner
 * section for a second, outgoing account, and setWLData recomputes the partner summary from the
 * typed amount and the partner's prior balance.
 */
package com.pelnetro.company.core;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.core.fragment.ScanBaseActivity;
import com.pelnetro.company.core.photo.LookPhotoListActivity;
import com.pelnetro.company.core.photo.PhotoListActivity;
import com.pelnetro.company.core.photo.PhotoPrepareActivity;
import com.pelnetro.company.core.photo.db.BillImgFileBean;
import com.pelnetro.company.core.photo.util.FileUtil;
import com.pelnetro.core.base.BaseFrameActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.DoubleTextWatcher;
import com.pelnetro.core.util.LogUtil;
import com.pelnetro.core.util.SystemUtil;
import com.pelnetro.easyfeemobile.R;
import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang.StringUtils;

/**
 * @类名：实收
 * @描叙：记账界面 实收
 * 
 */
public class ScanIncomeActivity extends ScanBaseActivity implements
        View.OnClickListener {

    // 转入账户
    @ViewInject(R.id.ll_account)
    private LinearLayout lAccount;

    /**
     * This label only displays the chosen account's name; the tappable row lAccount opens the
     * picker, and the matching id is kept in inAccountId.
     */
    @ViewInject(R.id.in_account)
    private TextView inAccountView;// 转入账户

    /**
     * Shown only inside transferLay; tapping it opens the account list for the outgoing side,
     * whose id is kept in outAccountId.
     */
    @ViewInject(R.id.out_account)
    private TextView outAccountView;// 转出账户

    /**
     * Displays the partner name only; the id that goes into the request is partnerId, set from
     * picker results, launch extras or a loaded record.
     */
    @ViewInject(R.id.partner)
    private TextView partner;// 往来单位

    @ViewInject(R.id.clear)
    private ImageView clearPartner;// 清空往来单位

    /**
     * Tapping opens the usage picker; the chosen usage's attrCode decides whether the entry
     * becomes a transfer or is blocked from saving.
     */
    @ViewInject(R.id.tv_purpose)
    private TextView purpose;

    /**
     * Its text is read twice: by makeAjaxParams as totalAmount, and by the second text watcher,
     * which parses it into wlAmount for the partner summary.
     */
    @ViewInject(R.id.et_amount)
    private EditText amount;

    @ViewInject(R.id.ll_date)
    private LinearLayout lTime;// 发生时间

    /**
     * Holds the date as yyyy-MM-dd text, sent unchanged as recordTime and parsed back into the
     * picker fields by fillData.
     */
    @ViewInject(R.id.tv_date)
    private TextView time;

    /**
     * Container for the outgoing-account row, made visible only when the usage is a transfer or a
     * loaded record has an inAccount.
     */
    @ViewInject(R.id.transfer_lay)
    private LinearLayout transferLay;

    @ViewInject(R.id.tv_remark)
    private TextView remark;// 备注

    /**
     * Its selected state is the hedge toggle: makeAjaxParams sends hedgeFlag "true" only while it
     * is selected, and reduceShort is shown or hidden along with it.
     */
    @ViewInject(R.id.checkbox_partner)
    private ImageView CBPartner;

    @ViewInject(R.id.ch_head)
    private CommonHead titleView;

    @ViewInject(R.id.bn_save)
    private Button save;

    /**
     * Hidden when an existing record is opened, because saving then goes through the update row
     * instead.
     */
    @ViewInject(R.id.commit)
    private LinearLayout commit;

    /**
     * Made visible only for loaded records whose flow status is PROCESSING or COMPLETE.
     */
    @ViewInject(R.id.submitted)
    private ImageView submitted;

    @ViewInject(R.id.commit_update)
    private LinearLayout update;// 已提交删除状态

    @ViewInject(R.id.view_img)
    private LinearLayout viewImg;// 已拍照

    @ViewInject(R.id.look_photo)
    private TextView takePhoto;// 未拍照

    /**
     * Saves through saveScan(true), so a successful save continues straight into photo
     * preparation.
     */
    @ViewInject(R.id.bn_photo)
    private Button photo;

    @ViewInject(R.id.ll_wlcz)
    private LinearLayout llWLCZ;// 往来才账
    @ViewInject(R.id.checkbox_partner_text)
    private TextView CBPartnerT;// 往来才账

    @ViewInject(R.id.inaccount_note)
    private TextView inAccountNoteView;// 提报转账的备注
    @ViewInject(R.id.usage_note)
    private TextView usageNoteView;// 提报转账的备注

    /**
     * Short line showing the receivable reduction; setWLData writes it, and it is visible only
     * while the hedge toggle is on.
     */
    @ViewInject(R.id.reduce_short)
    private TextView reduceShort;// 应收款减少 应付款减少

    /**
     * This label and the two below make up the partner summary, all written by setWLData or reset
     * by clear.
     */
    @ViewInject(R.id.wl_pretotal)
    private TextView wlPretotal;// 往来金额
    @ViewInject(R.id.wl_reduce)
    private TextView wlReduce;// 减少
    @ViewInject(R.id.wl_remain)
    private TextView wlRemain;// 余额

    /**
     * Partner name from the wlFlag launch extras or setPartner; initListener copies it into the
     * partner label when it is non-empty.
     */
    private String partnerName;
    private String partnerId;
    /**
     * Image count passed with an existing record: non-zero shows the view-images row, zero shows
     * the take-photo link.
     */
    private int pgnum;
    /**
     * Id of the record being edited, read from the launch intent and refreshed from the server
     * reply; getScanData, the delete request, doAdditive and updateScan all use it.
     */
    private String scanId;
    /**
     * Related record id from the server; when it is non-empty, updateScan sends it as the id
     * instead of scanId.
     */
    private String relatId;
    /**
     * The loaded record's data object. fillData, viewImg, takePhoto and updateScan read it,
     * including its imgList, so those paths depend on getScanData having succeeded first.
     */
    private JSONObject data;
    /**
     * True while the chosen usage is a transfer; it switches makeAjaxParams to the two-account
     * form of the request.
     */
    private boolean isTransfer = false;
    /**
     * Set to false when the usage's attrCode is S or R; makeAjaxParams then refuses to build
     * params.
     */
    private boolean canSave = true;
    @ViewInject(R.id.wl_report)
    private LinearLayout llWLReport;// 往来单位报表

    private String inAccountId; // 转入账户id
    private String outAccountId; // 转出账户id
    /**
     * Usage id sent inside scanItems; an empty value fails validation in makeAjaxParams.
     */
    private String usageId;
    private String usageName = "";
    /**
     * Seed values for the date picker, with monthOfYear zero-based as DatePickerDialog expects.
     * onCreate always overwrites these defaults with today, and fillData overwrites them with the
     * record's date.
     */
    private int year = 2016;
    private int monthOfYear = 1;
    private int dayOfMonth = 1;
    /**
     * Filled from the application object by getDefaultAccount; initDefaultAccount preselects this
     * account unless the id is the text "null".
     */
    private String defaultAccountId = "";
    private String defaultAccountName = "";
    /**
     * Set from the bossFlag extra. When true the form is read-only, no delete icon or update row
     * appears, and both photo links only view existing images.
     */
    private boolean bossFlag = false;
    /**
     * Cleared once a loaded record turns out to be PROCESSING or COMPLETE; viewImg and takePhoto
     * then open the read-only photo list instead of saving.
     */
    private boolean isNotCommit = true;// 是否是没有提交的日常单据--false

    /**
     * Numeric mirror of the amount field, 0 when the field is empty; setWLData shows no reduction
     * while it is 0.
     */
    private double wlAmount = 0;// 往来才账数额
    /**
     * The partner's balance before this entry, taken from the partner picker's amount extra or the
     * partnerTotal launch extra.
     */
    private double wlPreTotal = 0;// 往来才账之前total
    /**
     * Only while this is true does setWLData show real figures; clearing the partner or choosing a
     * transfer usage resets it.
     */
    private boolean partnerChoosed = false; // 标记是否选择往来单位

    /**
     * Registers the click handlers and the two amount watchers. onCreate calls it after the
     * default account and today's date are set, and before any record is loaded.
     */
    private void initListener() {
        // 金额输入监听，自动加逗号

        amount.addTextChangedListener(new DoubleTextWatcher(amount));
        // All these clicks go to onClick, which dispatches by view id; the update, view-images and
        // take-photo views are bound separately through @OnClick.
        lAccount.setOnClickListener(this);
        outAccountView.setOnClickListener(this);
        purpose.setOnClickListener(this);// 选用途
        CBPartner.setOnClickListener(this);
        CBPartnerT.setOnClickListener(this);
        partner.setOnClickListener(this);// 选往来单位
        clearPartner.setOnClickListener(this);
        lTime.setOnClickListener(this);

        save.setOnClickListener(this);
        photo.setOnClickListener(this);

        // The second watcher keeps wlAmount in step with the field, so the partner summary updates
        // on each keystroke.
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String total = amount.getText().toString();
                // An empty field counts as zero. For example, typing 150 sets wlAmount to 150.0,
                // and setWLData then shows a reduction of 150 against the prior balance.
                if (!total.equals("")) {
                    wlAmount = Double.valueOf(total);
                } else {
                    wlAmount = 0;
                }
                setWLData();
            }
        });
        // Shows a partner name set before the listeners were attached, such as one from the wlFlag
        // launch extras.
        if (StringUtils.isNotEmpty(partnerName)) {
            partner.setText(partnerName);
        }

    }

    /**
     * Stores a partner passed in through the overridden hook. The null check lets this run before
     * the label view exists, in which case initListener shows the stored name later.
     */
    @Override
    public void setPartner(String partnerId, String partnerName) {
        if (partner != null) {
            partner.setText(partnerName);
        }
        this.partnerName = partnerName;
        this.partnerId = partnerId;
    }

    /**
     * Dispatches every click registered in initListener. Each edit action is gated by isCanEdit,
     * so read-only records ignore those taps, while save and photo are not gated here.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Intent intent = new Intent();
        switch (viewId) {
            // Plain save; on success the server message is shown and the form is cleared for
            // another entry.
            case R.id.bn_save:
                try {
                    saveScan(false);
                } catch (Exception e) {
                    // Any exception while building or posting the request is logged and reported
                    // with the timeout toast.
                    LogUtil.e(this, e.getMessage());
                    Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            // Save, then continue to photo capture using the id returned by the server.
            case R.id.bn_photo:
                try {
                    saveScan(true);
                } catch (Exception e) {
                    LogUtil.e(this, e.getMessage());
                    Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            // Opens a date picker seeded with the stored year, month and day, and writes the
            // chosen date back both to those fields and to the label.
            case R.id.ll_date:
                if (isCanEdit()) {
                    SystemUtil.showPicker(this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                int monthOfYear, int dayOfMonth) {
                            ScanIncomeActivity.this.year = year;
                            ScanIncomeActivity.this.monthOfYear = monthOfYear;
                            ScanIncomeActivity.this.dayOfMonth = dayOfMonth;
                            String text = "";
                            // The picker month is zero-based, so one is added before zero-padding.
                            // For example, monthOfYear 8 becomes 9 and is written as -09, and
                            // dayOfMonth 5 as -05, giving yyyy-MM-dd text.
                            int i = monthOfYear + 1;
                            if (i < 10) {
                                text = year + "-0" + i;
                            } else {
                                text = year + "-" + i;

                            }
                            if (dayOfMonth < 10) {
                                text += "-0" + dayOfMonth;
                            } else {
                                text += "-" + dayOfMonth;
                            }

                            time.setText(text);
                        }
                    }, year, monthOfYear, dayOfMonth);
                }
                break;
            // Opens the account list preselected with the current receiving account, passing an
            // empty string when none is chosen; the result returns under REQUEST_CODE_ACCOUNT.
            case R.id.ll_account:
                if (isCanEdit()) {
                    intent.setClass(this, AccountListV2Activity.class);
                    intent.putExtra("needConfirm", false);
                    if (inAccountId == null) {
                        intent.putExtra("accountId", "");
                    } else {
                        intent.putExtra("accountId", inAccountId);
                    }
                    startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_ACCOUNT);
                }
                break;
            case R.id.tv_purpose:
                if (isCanEdit()) {
                    // The reply arrives under REQUEST_CODE_USAGE carrying id, name and attrCode
                    // extras, which onActivityResult reads.
                    intent.setClass(this, ChooseUsageActivity.class);
                    intent.putExtra("szType", false);
                    startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_USAGE);
                }
                break;

            // There is no break here: the text label falls through to the checkbox case, so
            // tapping either one toggles the same hedge state.
            case R.id.checkbox_partner_text:// 添加往来才账

            case R.id.checkbox_partner:
                if (isCanEdit()) {
                    if (CBPartner.isSelected()) {
                        // Unselecting only hides the short reduction line; the summary panel keeps
                        // its last figures.
                        CBPartner.setSelected(false);
                        reduceShort.setVisibility(View.GONE);
                    } else {
                        CBPartner.setSelected(true);
                        reduceShort.setVisibility(View.VISIBLE);
                        setWLData(); // 根据金额设置往来报表数据
                    }
                }
                break;
            case R.id.partner:
                if (isCanEdit()) {
                    // The current partner id is passed on only when it is set; the result returns
                    // under REQUEST_CODE_PARTNER with id, name, amount and hasRecord extras.
                    intent.setClass(this, ChoosePartnerActivity.class);
                    if (partnerId != null) {
                        intent.putExtra("partnerId", partnerId);
                    }
                    intent.putExtra("CurrentAccountType", "MUST_INCOME");
                    startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_PARTNER);
                }
                break;
            case R.id.clear:// 清空往来单位
                if (isCanEdit()) {
                    // Clearing sets partnerId to null, so makeAjaxParams leaves out partner.id;
                    // the summary panel becomes INVISIBLE, keeping its space, rather than GONE.
                    partner.setText("");
                    partnerId = null;
                    partnerChoosed = false;
                    clearPartner.setVisibility(View.GONE);
                    llWLCZ.setVisibility(View.INVISIBLE);
                    reduceShort.setVisibility(View.GONE);
                }
                break;
            case R.id.out_account:// 往来账户列表
                if (isCanEdit()) {
                    // Unlike the receiving-account row, no current id is passed here; the result
                    // comes back under REQUEST_CODE_TRANSFER_ACCOUNT.
                    intent.setClass(this, AccountListV2Activity.class);
                    intent.putExtra("needConfirm", false);
                    startActivityForResult(intent, BaseFrameActivity.REQUEST_CODE_TRANSFER_ACCOUNT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies picker results by request code. A null result intent is ignored, and each branch
     * acts only on RESULT_CODE_OK, so cancelling a picker leaves the form unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // 账户
            if (requestCode == BaseFrameActivity.REQUEST_CODE_ACCOUNT) {
                if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
                    // Only the id is kept for the request; the name is used for display alone.
                    inAccountId = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    inAccountView.setText(name);
                }
            } else if (requestCode == BaseFrameActivity.REQUEST_CODE_TRANSFER_ACCOUNT) {// 转出账户ID
                if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
                    outAccountId = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    outAccountView.setText(name);
                }
            } else if (requestCode == BaseFrameActivity.REQUEST_CODE_USAGE) {// 用途
                if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
                    // Every usage result first restores the plain-income layout, isTransfer and
                    // canSave, and the attrCode checks below then adjust them. Because of this,
                    // switching from a transfer usage back to an ordinary one undoes the transfer
                    // view.
                    partner.setVisibility(View.VISIBLE);
                    CBPartnerT.setVisibility(View.VISIBLE);
                    inAccountNoteView.setVisibility(View.GONE);
                    usageId = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    usageName = name;
                    purpose.setText(name);
                    String attrCode = data.getStringExtra("attrCode");
                    isTransfer = false;
                    transferLay.setVisibility(View.GONE);
                    usageNoteView.setVisibility(View.INVISIBLE);// 提示隐藏
                    canSave = true;
                    // A transfer drops the partner entirely: id and name become empty,
                    // partnerChoosed is cleared and the partner controls are hidden, so
                    // makeAjaxParams sends no partner.id.
                    if ("Z".equals(attrCode)) {// 转账
                        isTransfer = true;
                        transferLay.setVisibility(View.VISIBLE);
                        partner.setText("");
                        partnerId = "";
                        partnerName = "";
                        partner.setVisibility(View.GONE);
                        llWLCZ.setVisibility(View.GONE);
                        clearPartner.setVisibility(View.GONE);
                        CBPartnerT.setVisibility(View.GONE);
                        partnerChoosed = false;
                        inAccountNoteView.setVisibility(View.VISIBLE);
                    } else if ("S".equals(attrCode)) {// 收款
                        usageNoteView.setVisibility(View.VISIBLE);
                        usageNoteView.setText("请到\"借还款—收款\"中进行记账");
                        canSave = false;
                    } else if ("R".equals(attrCode)) {
                        usageNoteView.setVisibility(View.VISIBLE);
                        usageNoteView.setText("请到\"借还款—借入\"中进行记账");
                        canSave = false;
                    }
                }
            } else if (requestCode == BaseFrameActivity.REQUEST_CODE_PARTNER) {
                if (resultCode == BaseFrameActivity.RESULT_CODE_OK) {
                    partnerId = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    partner.setText(name);
                    // The picker's amount extra is parsed as the partner's prior balance for the
                    // summary panel.
                    wlPreTotal = Double.valueOf(data
                            .getStringExtra("amount"));// 往来金额
                    clearPartner.setVisibility(View.VISIBLE);
                    llWLCZ.setVisibility(View.VISIBLE);
                    partnerChoosed = true;
                    // When the partner has a record, the hedge toggle is switched on automatically
                    // and the summary is filled; otherwise the toggle is cleared.
                    if (data.getBooleanExtra("hasRecord", false)) {// 是否有往来金额
                        CBPartner.setSelected(true);
                        reduceShort.setVisibility(View.VISIBLE);
                        setWLData();
                    } else {
                        CBPartner.setSelected(false);
                        reduceShort.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds the save request from the form, or shows a toast and returns null when a check fails;
     * saveScan and updateScan send nothing on null. Checks run in this order: amount present,
     * amount non-zero, receiving account, usage, canSave, and then, for transfers, the outgoing
     * account and two distinct accounts.
     */
    @Override
    public AjaxParams makeAjaxParams() {
        AjaxParams params = new AjaxParams();
        params.put("type", "INCOME");
        params.put("fromType", "SS");
        // The date label text is sent as shown, in yyyy-MM-dd form.
        params.put("recordTime", time.getText().toString());

        // hedgeFlag is sent as the text "true" or "false", taken from the toggle's selected state.
        if (CBPartner.isSelected()) {
            params.put("hedgeFlag", "true");
        } else {
            params.put("hedgeFlag", "false");
        }

        String ta = amount.getText().toString();
        if (StringUtils.isEmpty(ta)) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_LONG).show();
            return null;
        }
        // A value that parses to zero, such as 0.00, is rejected, just as an empty field is.
        if (Double.parseDouble(ta) == 0) {
            Toast.makeText(this, "金额不能为0", Toast.LENGTH_LONG).show();
            return null;
        }
        if (StringUtils.isEmpty(inAccountId)) {
            Toast.makeText(this, "请选择账户", Toast.LENGTH_LONG).show();
            return null;
        }
        if (StringUtils.isEmpty(usageId)) {
            Toast.makeText(this, "请选择用途", Toast.LENGTH_LONG).show();
            return null;
        }
        // The toast repeats the usage note set in onActivityResult, so the user sees which other
        // screen to use.
        if (!canSave) {
            Toast.makeText(this, "对应类别" + usageNoteView.getText(),
                    Toast.LENGTH_LONG).show();
            return null;
        }
        if (isTransfer) {

            if (StringUtils.isEmpty(outAccountId)) {
                Toast.makeText(this, "请选择转出账户", Toast.LENGTH_LONG).show();
                return null;
            }

            // inAccountId cannot be null here because of the earlier isEmpty check, so calling
            // equals on it is sound.
            if (inAccountId.equals(outAccountId)) {
                Toast.makeText(this, "转入/转出不能是同一账户", Toast.LENGTH_LONG)
                        .show();
                return null;
            }
            // For a transfer, the receiving account goes in inAccount.id and the outgoing one in
            // account.id, relatScan is true, and type is put again as EXPENSE. A plain income
            // sends the receiving account as account.id.
            params.put("inAccount.id", inAccountId);
            params.put("account.id", outAccountId);
            params.put("relatScan", "true");
            params.put("type", "EXPENSE");
        } else {
            params.put("account.id", inAccountId);
        }

        params.put("totalAmount", ta);
        // A null or empty partnerId leaves partner.id out of the request.
        if (StringUtils.isNotEmpty(partnerId)) {
            params.put("partner.id", partnerId);
        }
        // Remarks are sent as typed, including an empty string.
        params.put("remarks", remark.getText().toString());
        // A single scan item carries the usage id and name, and the one-element array is sent as
        // its JSON string.
        JSONArray scanItems = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("purposeId", usageId);
        item.put("purposeName", usageName);
        scanItems.add(item);
        params.put("scanItems", scanItems.toString());
        return params;
    }

    /**
     * Sets up the form in a fixed order: edit lock from bossFlag, optional partner prefill,
     * default account, today's date, listeners, and finally loading an existing record when an id
     * extra is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_income);
        Intent intent = getIntent();
        bossFlag = intent.getBooleanExtra("bossFlag", false);
        // Boss mode forces read-only before the check below, so notEdit disables the amount and
        // remark fields.
        if (bossFlag) {
            this.setCanEdit(false);
        }
        if (!this.isCanEdit()) {
            notEdit();
        }
        boolean wlFlag = intent.getBooleanExtra("wlFlag", false);
        // The extras are read under the keys "partenerId" and "partenerName" exactly as spelled.
        // partnerTotal is the partner's balance before this entry.
        if (wlFlag) {
            partnerId = intent.getStringExtra("partenerId");
            partnerName = intent.getStringExtra("partenerName");
            wlPreTotal = Double.valueOf(intent.getStringExtra("partnerTotal"));
            // The hedge toggle and summary start switched on. partnerChoosed has to be true before
            // setWLData runs, or the panel would show only the zero text.
            CBPartner.setSelected(true);
            partner.setVisibility(View.VISIBLE);
            partner.setText(partnerName);
            clearPartner.setVisibility(View.VISIBLE);
            llWLCZ.setVisibility(View.VISIBLE);
            partnerChoosed = true;
            reduceShort.setVisibility(View.VISIBLE);
            setWLData();
        }
        // Runs before the record load, so a loaded record's account later replaces this default.
        initDefaultAccount();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date nowTime = new Date();
        String serviceTime = sdf.format(nowTime);
        // The Calendar fields seed the date picker with today, and the month stays zero-based as
        // Calendar.MONTH returns it.
        Calendar date = Calendar.getInstance();
        year = date.get(Calendar.YEAR);
        monthOfYear = date.get(Calendar.MONTH);
        dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
        time.setText(serviceTime);

        initListener();
        // An id extra means an existing record: the title and buttons switch to detail mode and
        // the record is fetched asynchronously.
        if (intent.hasExtra("id")) {// 需要填充
            scanId = intent.getStringExtra("id");
            pgnum = intent.getIntExtra("pgnum", 0);
            titleView.setTitle("实收详情");
            save.setText("保存");
            commit.setVisibility(View.GONE);
            if (!bossFlag) {
                update.setVisibility(View.VISIBLE);
            }
            // pgnum sets the initial photo controls; getScanData later sets viewImg visibility
            // again from the record's actual imgList.
            if (pgnum != 0) {
                viewImg.setVisibility(View.VISIBLE);
            } else {
                viewImg.setVisibility(View.GONE);
                takePhoto.setVisibility(View.VISIBLE);
            }
            // Only busType 1 or 支 changes the title; makeAjaxParams does not read busType, so the
            // request is the same either way.
            if (intent.hasExtra("busType")) {
                String busType = intent.getStringExtra("busType");
                if (busType.equals("1") || busType.equals("支")) {
                    titleView.setTitle("实付详情");
                }
            }
            initScanData(scanId);
        }

    }

    /**
     * Called once from onCreate after the scanId field has been set from the launch intent, which
     * the request in getScanData uses.
     */
    private void initScanData(String id) {
        getScanData(id);
    }

    /**
     * Fetches the record with a GET to the save endpoint, showing a progress dialog until the
     * reply arrives. It then either locks the form for a submitted record, or fills it and adds a
     * delete action.
     */
    private void getScanData(String id) {
        showDialog("");
        try {
            FinalHttp http = new EFFinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("id", scanId);
            http.get(SystemConstant.ScanConstant.URL_SAVE_ADD, params,
                    new EFAjaxCallBack<Object>(this) {

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                String strMsg) {
                            hideDialog();
                            super.onFailure(t, errorNo, strMsg);
                            Toast.makeText(ScanIncomeActivity.this,
                                    "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            hideDialog();
                            JSONObject res = JSONObject.fromObject(t);
                            // A reply with success false shows the load error toast and leaves the
                            // form as onCreate set it up.
                            if (res.getBoolean("success")) {
                                data = res.getJSONObject("data");
                                JSONArray imgList = data
                                        .getJSONArray("imgList");
                                if (imgList != null && imgList.size() > 0) {
                                    viewImg.setVisibility(View.VISIBLE);
                                } else {
                                    viewImg.setVisibility(View.GONE);
                                }
                                String flowStatus = data
                                        .getString("flowStatus");
                                // The server's id and relatId replace the local values; relatId
                                // later decides which id updateScan sends.
                                if (data.containsKey("id")) {
                                    scanId = data.getString("id");
                                }
                                if (data.containsKey("relatId")) {
                                    relatId = data.getString("relatId");
                                }

                                // PROCESSING and COMPLETE, compared ignoring case, mark a
                                // submitted record. Editing is locked before setData, so the
                                // filled form stays read-only.
                                if ("PROCESSING".equalsIgnoreCase(flowStatus)
                                        || "COMPLETE"
                                                .equalsIgnoreCase(flowStatus)) {
                                    isNotCommit = false;
                                    commit.setVisibility(View.GONE);
                                    submitted.setVisibility(View.VISIBLE);
                                    update.setVisibility(View.GONE);
                                    ScanIncomeActivity.this.setCanEdit(false);
                                    notEdit();
                                    setData(res.getJSONObject("data"));

                                } else {
                                    // Boss mode only displays the record, with no delete action.
                                    if (bossFlag) {
                                        setData(res.getJSONObject("data"));
                                    } else {
                                        isNotCommit = true;
                                        setData(res.getJSONObject("data"));
                                        // The header's trash icon is the only way to delete, and
                                        // it is set only for editable records opened by non-boss
                                        // users.
                                        titleView
                                                .setRightImg(R.drawable.garbage);
                                        titleView
                                                .setRightClickListener(new View.OnClickListener() {
                                                    // Deletes the record on the server with a GET to the
                                                    // delete endpoint; on success doAdditive removes the
                                                    // locally cached images and the activity closes.
                                                    private void delFromRemote() {
                                                        showDialog("正在删除，请稍候...");
                                                        FinalHttp http = new EFFinalHttp();
                                                        AjaxParams params = new AjaxParams();
                                                        params.put("id",
                                                                scanId);
                                                        http.get(
                                                                SystemConstant.ScanConstant.URL_SAVE_DEL,
                                                                params,
                                                                new EFAjaxCallBack<Object>(
                                                                        ScanIncomeActivity.this) {

                                                                    @Override
                                                                    public void onFailure(
                                                                            Throwable t,
                                                                            int errorNo,
                                                                            String strMsg) {
                                                                        hideDialog();
                                                                        super.onFailure(
                                                                                t,
                                                                                errorNo,
                                                                                strMsg);
                                                                        Toast.makeText(
                                                                                ScanIncomeActivity.this,
                                                                                "删除失败,请稍后再试!",
                                                                                Toast.LENGTH_LONG)
                                                                                .show();
                                                                    }

                                                                    @Override
                                                                    public void onSuccess(
                                                                            Object t) {
                                                                        hideDialog();
                                                                        super.onSuccess(t);
                                                                        JSONObject res = JSONObject
                                                                                .fromObject(t);
                                                                        if (res.getBoolean("success")) {
                                                                            Toast.makeText(
                                                                                            ScanIncomeActivity.this,
                                                                                            "操作成功!",
                                                                                            Toast.LENGTH_LONG)
                                                                                    .show();
                                                                            // A failure while clearing local files is only
                                                                            // printed, so the screen still closes after the
                                                                            // server-side delete.
                                                                            try {
                                                                                doAdditive();
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                            ScanIncomeActivity.this
                                                                                    .finish();
                                                                        } else {
                                                                            Toast.makeText(
                                                                                            ScanIncomeActivity.this,
                                                                                            "删除失败,请稍后再试!",
                                                                                            Toast.LENGTH_LONG)
                                                                                    .show();
                                                                        }
                                                                    }

                                                                });
                                                    }

                                                    @Override
                                                    public void onClick(
                                                            View v) {
                                                        // Deletion runs only after the user confirms; the
                                                        // negative button just dismisses the dialog.
                                                        new AlertDialog.Builder(
                                                                ScanIncomeActivity.this)
                                                                .setTitle(
                                                                        "删除提醒")
                                                                .setMessage(
                                                                        "确定要删除么？")
                                                                .setPositiveButton(
                                                                        "是",
                                                                        new DialogInterface.OnClickListener() {

                                                                            @Override
                                                                            public void onClick(
                                                                                    DialogInterface dialog,
                                                                                    int which) {
                                                                                delFromRemote();
                                                                            }
                                                                        })
                                                                .setNegativeButton(
                                                                        "否",
                                                                        null)
                                                                .show();
                                                    }
                                                });
                                    }

                                }
                            } else {
                                Toast.makeText(ScanIncomeActivity.this,
                                        "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }

                    });
        } catch (Exception e) {
            // Exceptions while building or sending the request fall back to the same error toast
            // as a failed reply.
            Toast.makeText(this, "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the locally cached photo rows and files for scanId from the FinalDb database. When
     * any existed, it also clears the stored EF_BILL_NUM preference and the application's bill
     * number.
     */
    private void doAdditive() {
        // 删除缓存本地记录

        FinalDb db = FinalDb.createOnFile(EFApplication.getInstance(),
                SystemConstant.StoreConstant.DB_PATH);
        // 单引号转义，防止拼接 SQL 出错
        String billnum = String.valueOf(scanId).replace("'", "''");
        List<BillImgFileBean> beanList = db.findAllByWhere(
                BillImgFileBean.class, "billnum = '" + billnum + "'");
        // Nothing is cleared when no cached rows match; the preference and the application bill
        // number are reset only inside this branch.
        if (beanList != null && beanList.size() > 0) {
            for (BillImgFileBean bean : beanList) {
                // Files are deleted first and then the rows, both matched by the same billnum
                // condition.
                FileUtil.delImgFile(bean.getPath());
            }
            db.deleteByWhere(BillImgFileBean.class, "billnum = '" + billnum
                    + "'");

            SharedPreferences share = getSharedPreferences(
                    "PelneTroPreferences", 0);
            SharedPreferences.Editor editor = share.edit();
            editor.putString("EF_BILL_NUM", "");
            editor.commit();
            EFApplication.getInstance().setBillnum("");
        }
    }

    /**
     * Preselects the application's default account as the receiving account; getDefaultAccount
     * must run first to fill the two fields it reads.
     */
    private void initDefaultAccount() {
        getDefaultAccount();
        // The literal text "null" means there is no default, so the account stays unselected.
        if (!defaultAccountId.equals("null")) {
            inAccountView.setText(defaultAccountName);
            inAccountId = defaultAccountId;
        }
    }

    /**
     * Copies the loaded record from the data field into the form, and does nothing while data is
     * null. A non-empty inAccount object marks a transfer: inAccount then fills the receiving side
     * and account the outgoing side. Otherwise account is the receiving account.
     */
    @Override
    protected void fillData() {
        if (data != null) {
            // The amount is written without grouping commas, and wlAmount is set from the same
            // number for the partner summary.
            amount.setText(SystemUtil.noCommaDouble(data.getDouble("totalAmount")));
            wlAmount = data.getDouble("totalAmount");
            JSONObject purposeJson = data.getJSONObject("bpc");
            if (!SystemUtil.isnull(purposeJson)) {
                purpose.setText(purposeJson.getString("name"));
                usageId = purposeJson.getString("id");
                usageName = purposeJson.getString("name");
            }
            // A stored partner sets partnerChoosed. A true hedgeFlag turns the toggle on and
            // refreshes the summary; without hedgeFlag the toggle keeps its current state.
            JSONObject partnerJson = data.getJSONObject("partner");
            if (!SystemUtil.isnull(partnerJson)) {
                partner.setText(partnerJson.getString("name"));
                partnerId = partnerJson.getString("id");
                partner.setVisibility(View.VISIBLE);
                clearPartner.setVisibility(View.VISIBLE);
                llWLCZ.setVisibility(View.VISIBLE);
                partnerChoosed = true;
                if (data.has("hedgeFlag")) {
                    boolean hedgeFlag = data.getBoolean("hedgeFlag");
                    if (hedgeFlag) {
                        CBPartner.setSelected(true);
                        reduceShort.setVisibility(View.VISIBLE);
                        setWLData(); // 根据金额设置往来报表数据
                    }
                }
            }
            JSONObject transAccountJson = data.getJSONObject("inAccount");
            if (!SystemUtil.isnull(transAccountJson)) {
                inAccountView.setText(transAccountJson.getString("name"));
                inAccountId = transAccountJson.getString("id");
                inAccountNoteView.setVisibility(View.VISIBLE);
                JSONObject accountJson = data.getJSONObject("account");
                transferLay.setVisibility(View.VISIBLE);
                partner.setVisibility(View.GONE);
                CBPartnerT.setVisibility(View.GONE);
                outAccountView.setText(accountJson.getString("name"));
                outAccountId = accountJson.getString("id");
                isTransfer = true;
                // Transfer records carry no partner, so partner id and name are emptied, which
                // keeps partner.id out of a later save.
                partnerId = "";
                partnerName = "";
            } else {
                JSONObject accountJson = data.getJSONObject("account");
                partner.setVisibility(View.VISIBLE);
                CBPartnerT.setVisibility(View.VISIBLE);
                if (!SystemUtil.isnull(accountJson)) {
                    inAccountView.setText(accountJson.getString("name"));
                    inAccountId = accountJson.getString("id");
                    inAccountNoteView.setVisibility(View.GONE);
                }
            }
            // remarks is copied only when SystemUtil.isnull reports a value.
            String remarks = data.getString("remarks");
            if (!SystemUtil.isnull(remarks)) {
                remark.setText(remarks);
            }
            // recordTime is read as yyyy-MM-dd: substring(0,4) gives the year, substring(5,7) the
            // month and substring(8,10) the day. For example, a month of 07 becomes monthOfYear 6,
            // matching the zero-based picker.
            String timeStr = data.getString("recordTime");
            time.setText(timeStr);
            year = Integer.parseInt(timeStr.substring(0, 4));
            monthOfYear = Integer.parseInt(timeStr.substring(5, 7)) - 1;
            dayOfMonth = Integer.parseInt(timeStr.substring(8, 10));
        }
    }

    /**
     * Reads the default account id and name held by the application instance into the fields that
     * initDefaultAccount checks.
     */
    private void getDefaultAccount() {
        defaultAccountId = EFApplication.getInstance().getDefaultAccountId();
        defaultAccountName = EFApplication.getInstance()
                .getDefaultAccountName();
    }

    /**
     * Disables only the amount and remark inputs; the pickers and toggles stay clickable, but
     * onClick ignores them while isCanEdit is false.
     */
    protected void notEdit() {
        amount.setEnabled(false);
        remark.setEnabled(false);
    }

    /**
     * Re-enables the two inputs that notEdit disables.
     */
    @Override
    public void edit() {
        amount.setEnabled(true);
        remark.setEnabled(true);
    }

    /**
     * Resets the form after a successful new save so another entry can be typed. The receiving
     * account and the date are kept, while usage, partner and outgoing-account ids become empty
     * strings.
     */
    @Override
    public void clear() {
        amount.setText("");
        purpose.setText("");
        partner.setText("");
        remark.setText("");
        outAccountView.setText("");
        inAccountNoteView.setVisibility(View.GONE);
        CBPartner.setSelected(false);
        llWLCZ.setVisibility(View.INVISIBLE);
        reduceShort.setVisibility(View.GONE);

        usageId = "";
        usageName = "";
        partnerId = "";
        outAccountId = "";
        isTransfer = false;
        partnerChoosed = false;
        clearPartner.setVisibility(View.GONE);
        transferLay.setVisibility(View.GONE);
        usageNoteView.setVisibility(View.INVISIBLE);
        partner.setVisibility(View.VISIBLE);
        CBPartnerT.setVisibility(View.VISIBLE);
        // The summary labels are reset to zero text directly rather than through setWLData.
        wlPretotal.setText("0.00");// 往来金额
        wlReduce.setText("减 0.00");// 减少
        wlRemain.setText("余 0.00");
    }

    /**
     * Posts the form as a new or existing record, depending on whether getScanId returns an id.
     * With needPhoto, the returned id is stored and photo preparation opens; otherwise the server
     * message is shown and the form is cleared.
     */
    public void saveScan(final boolean needPhoto) {
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = makeAjaxParams();
        if (params != null) {
            // This local scanId comes from the inherited getter and hides the field of the same
            // name inside this method.
            String scanId = getScanId();
            if (StringUtils.isNotEmpty(scanId)) {
                params.put("id", scanId);
            }
            showDialog("正在保存，请稍候...");

            http.post(SystemConstant.ScanConstant.URL_SAVE_ADD, params,
                    new EFAjaxCallBack<Object>(this) {

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            JSONObject res = JSONObject.fromObject(t);
                            hideDialog();
                            if (res.getBoolean("success")) {
                                // This local data hides the loaded-record field, which is left
                                // unchanged by a save.
                                JSONObject data = res.getJSONObject("data");
                                String scanNumber = data
                                        .getString("scanNumber");
                                if (needPhoto) {
                                    setScanId(data.getString("id"));
                                }
                                if (needPhoto) {
                                    Intent intent = new Intent();
                                    intent.setClass(
                                            ScanIncomeActivity.this,
                                            PhotoPrepareActivity.class);
                                    intent.putExtra("scanNumber", scanNumber);
                                    intent.putExtra("id", data.getString("id"));
                                    startActivity(intent);
                                    // This activity is recorded in PhotoListActivity.lastActivity
                                    // and toRecord is set true, static state shared with the photo
                                    // screens.
                                    PhotoListActivity.lastActivity = ScanIncomeActivity.this;
                                    PhotoListActivity.toRecord = true;
                                } else {
                                    Toast.makeText(context, res.getString("msg"),
                                            Toast.LENGTH_LONG).show();
                                    clear();
                                }

                            } else {
                                // A reply with success false shows the same timeout message as a
                                // network failure.
                                Toast.makeText(context, "操作超时,请稍候再试!",
                                        Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            hideDialog();
                            Toast.makeText(ScanIncomeActivity.this, "操作超时,请稍候再试!",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    // numaddOrDete--1进行增补报销（跳转到照片预览界面），0保存（不跳转）
    public void updateScan(final boolean needPhoto, final int numaddOrDete) {
        // Saves changes to a loaded record without a progress dialog. With needPhoto and
        // numaddOrDete 1 it opens the photo list with the current images; with needPhoto and 0 it
        // opens photo preparation; without needPhoto it shows the server message and closes.
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = makeAjaxParams();
        if (params != null) {
            // When relatId is present it is sent as the id in place of scanId.
            params.put("id", scanId);
            if (StringUtils.isNotEmpty(relatId)) {
                params.put("id", relatId);
            }
            http.post(SystemConstant.ScanConstant.URL_SAVE_ADD, params,
                    new EFAjaxCallBack<Object>(this) {

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            JSONObject res = JSONObject.fromObject(t);
                            if (res.getBoolean("success")) {
                                JSONObject data = res.getJSONObject("data");
                                String scanNumber = data
                                        .getString("scanNumber");
                                String scanId = data.getString("id");
                                String relatId = data.getString("relatId");
                                if (StringUtils.isNotEmpty(relatId)) {

                                }
                                if (needPhoto) {
                                    Intent intent = new Intent();// numaddOrDete
                                                                 // 1--在详情界面进行增补报销
                                    if (numaddOrDete == 1) {// 跳转到照片弹出页面

                                        // For the photo list, EF_BILL_NUM is stored from this
                                        // activity's launching id extra, while the application
                                        // bill number takes the id from the reply.
                                        SharedPreferences share = getSharedPreferences(
                                                "PelneTroPreferences", 0);
                                        SharedPreferences.Editor editor = share.edit();
                                        editor.putString(
                                                "EF_BILL_NUM",
                                                ScanIncomeActivity.this
                                                        .getIntent()
                                                        .getStringExtra("id"));
                                        editor.commit();
                                        EFApplication.getInstance()
                                                .setBillnum(
                                                        data.getString("id"));
                                        // imgList comes from the record loaded by getScanData, so
                                        // this path relies on the data field being set.
                                        intent.putExtra("imgList", ScanIncomeActivity.this.data
                                                .getJSONArray("imgList").toString());
                                        intent.setClass(
                                                ScanIncomeActivity.this,
                                                PhotoListActivity.class);
                                    } else {// 直接跳转到照片处理
                                        intent.putExtra("imgList", ScanIncomeActivity.this.data
                                                .getJSONArray("imgList").toString());
                                        intent.setClass(
                                                ScanIncomeActivity.this,
                                                PhotoPrepareActivity.class);
                                    }
                                    intent.putExtra("scanNumber", scanNumber);
                                    intent.putExtra("id", data.getString("id"));
                                    // Only lastActivity is set here; toRecord is left as it was,
                                    // unlike in saveScan.
                                    PhotoListActivity.lastActivity = ScanIncomeActivity.this;
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(context, res.getString("msg"),
                                            Toast.LENGTH_LONG).show();
                                    ScanIncomeActivity.this.finish();
                                }

                            } else {
                                Toast.makeText(context, "操作超时,请稍候再试!",
                                        Toast.LENGTH_LONG).show();
                            }
                        }

                        // Failure is left to the base callback; no dialog was shown for this
                        // request, so none needs hiding.
                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                        }
                    });
        }
    }

    // 更新
    @OnClick(R.id.commit_update)
    public void update(View view) {
        // Plain update of a loaded record: it saves and closes, without the photo flow.
        try {
            updateScan(false, 0);
        } catch (Exception e) {
            LogUtil.e(this, e.getMessage());
            Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
        }
    }

    // 已拍照查看
    @OnClick(R.id.view_img)
    public void viewImg(View view) {
        // Boss users and submitted records only view images read-only; an editable record is first
        // saved through updateScan and then shown in the editable photo list.
        if (bossFlag) {
            Intent intent = new Intent(this, LookPhotoListActivity.class);
            // Reads imgList from the record, so this relies on getScanData having filled the data
            // field.
            intent.putExtra("imgList", data.getJSONArray("imgList")
                    .toString());
            startActivity(intent);
        } else if (isNotCommit) {
            try {
                updateScan(true, 1);
            } catch (Exception e) {
                LogUtil.e(this, e.getMessage());
                Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
            }
        } else {
            Intent intent = new Intent(this, LookPhotoListActivity.class);
            intent.putExtra("imgList", data.getJSONArray("imgList")
                    .toString());
            startActivity(intent);
        }
    }

    // 去拍照
    @OnClick(R.id.look_photo)
    public void takePhoto(View view) {
        // Same branching as viewImg: read-only viewing for boss users or submitted records, and
        // save followed by the photo list for editable ones.
        if (bossFlag) {
            Intent intent = new Intent(this, LookPhotoListActivity.class);
            intent.putExtra("imgList", data.getJSONArray("imgList")
                    .toString());
            startActivity(intent);
        } else if (isNotCommit) {
            try {
                updateScan(true, 1);
            } catch (Exception e) {
                LogUtil.e(this, e.getMessage());
                Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
            }
        } else {
            Intent intent = new Intent(this, LookPhotoListActivity.class);
            intent.putExtra("imgList", data.getJSONArray("imgList")
                    .toString());
            startActivity(intent);
        }
    }

    /**
     * Recomputes the partner summary. It first writes zero text to all four labels; then, only
     * when a partner is chosen, it shows the prior balance and, for a non-zero amount, the
     * reduction and remaining balance. For example, a prior balance of 500 and an amount of 200
     * give 减 200, 余 300 and 应收款减少 200, each formatted by SystemUtil.formatDouble.
     */
    private void setWLData() {// 根据金额设置往来报表数据
        // 初始化数据
        wlPretotal.setText("0.00");// 往来金额
        wlReduce.setText("减 0.00");// 减少
        wlRemain.setText("余 0.00");// 有余额
        reduceShort.setText("应收款减少 0.00");
        if (partnerChoosed) {// 已经选择往来单位
            wlPretotal.setText(SystemUtil.formatDouble(wlPreTotal));
            // With a zero amount the prior balance is shown, but the reduction and remainder keep
            // the zero text written above.
            if (wlAmount != 0) {
                wlReduce.setText("减 " + SystemUtil.formatDouble(wlAmount));
                wlRemain.setText("余 " + SystemUtil.formatDouble(wlPreTotal - wlAmount));
                reduceShort.setText("应收款减少 " + SystemUtil.formatDouble(wlAmount));
            }
        }
    }
}
