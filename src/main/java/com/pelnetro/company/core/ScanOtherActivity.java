/*
 * Lets the user record a bill with an amount, date and remark, or reopen one, save it to the
 * server, attach photos and delete it. With an "id" extra, onCreate locks the fields and initData
 * loads the bill. If its flowStatus is neither PROCESSING nor COMPLETE, initData unlocks the
 * fields, sets isNotCommit and adds a delete action to the title bar. saveScan checks the input
 * and posts to URL_SAVE_ADD, keeping the returned id in scanId so that later saves and photo
 * screens use it. Deleting runs setTitle, delFromRemote and then doAdditive, which removes local
 * image files and records for scanId before the screen closes.
 */
package com.pelnetro.company.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.company.core.photo.LookPhotoListActivity;
import com.pelnetro.company.core.photo.PhotoListActivity;
import com.pelnetro.company.core.photo.PhotoPrepareActivity;
import com.pelnetro.company.core.photo.db.BillImgFileBean;
import com.pelnetro.company.core.photo.util.FileUtil;
import com.pelnetro.core.base.BaseActivity;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.common.widgets.CommonHead;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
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
 * 其他扫一扫
 */
public class ScanOtherActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private CommonHead titleView;// 头部

    @ViewInject(R.id.et_amount)
    private EditText amount;//金额

    @ViewInject(R.id.tv_remark)
    private EditText remarkView;//备注

    @ViewInject(R.id.take_photo)
    private Button takePhoto;//拍照按钮

    @ViewInject(R.id.tv_date)
    private TextView time;//时间

    /**
     * Made INVISIBLE when a loaded bill is PROCESSING or COMPLETE.
     */
    @ViewInject(R.id.opt_box)
    private LinearLayout optBox;
    /**
     * Empty for a new bill; set from the intent, then replaced by the server id after a load or a
     * save, and emptied again by clear(); sent as the "id" parameter.
     */
    private String scanId;//票据ID

    /**
     * Shown only when a loaded bill has a non-empty imgList; hidden again by clear().
     */
    @ViewInject(R.id.view_img)
    private LinearLayout viewImg; //查看图片

    @ViewInject(R.id.view_img)
    private LinearLayout imgView;

    /**
     * Made visible only for bills whose flowStatus is PROCESSING or COMPLETE.
     */
    @ViewInject(R.id.submitted)
    private ImageView submitted;

    /**
     * Starting selection for the date picker, with monthOfYear zero-based like Calendar.MONTH, so
     * 0 is January; onCreate replaces it with today for a new bill, and initData with the loaded
     * recordTime.
     */
    private int year = 2016;
    private int monthOfYear = 1;
    private int dayOfMonth = 1;
    /**
     * The "data" object from the last successful load; null for a new bill and after clear();
     * viewImg and gotoTakePhoto read its imgList.
     */
    private JSONObject data;

    /**
     * True only for a loaded bill that can still be edited; viewImg uses it to choose between
     * saving then editing photos, and the read-only photo viewer.
     */
    private boolean isNotCommit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_other);
        // A non-empty id opens an existing bill; otherwise the screen starts a new one.
        String id = getIntent().getStringExtra("id");
        if (StringUtils.isNotEmpty(id)) {
            this.scanId = id;
            // Fields stay locked until initData knows the flowStatus; setCanEdit(true) unlocks
            // them for editable bills.
            takePhoto.setVisibility(View.GONE);
            amount.setEnabled(false);
            time.setEnabled(false);
            remarkView.setEnabled(false);
            initData();
        } else {
            // New bill: the date text defaults to today as yyyy-MM-dd, and the picker fields come
            // from Calendar, whose month is zero-based.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date nowTime = new Date();
            String serviceTime = sdf.format(nowTime);
            Calendar date = Calendar.getInstance();
            year = date.get(Calendar.YEAR);
            monthOfYear = date.get(Calendar.MONTH);
            dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
            time.setText(serviceTime);
        }
        time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens at the stored fields; the chosen values are stored first and
                // then formatted with zero padding, e.g. monthOfYear 2 and dayOfMonth 5 give
                // "-03-05".
                SystemUtil.showPicker(ScanOtherActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        ScanOtherActivity.this.year = year;
                        ScanOtherActivity.this.monthOfYear = monthOfYear;
                        ScanOtherActivity.this.dayOfMonth = dayOfMonth;
                        String datetime;

                        // Only the local parameter is shifted to one-based for display; the field
                        // keeps the zero-based month that the picker expects next time.
                        monthOfYear += 1;

                        if (monthOfYear < 10) {
                            datetime = year + "-0" + monthOfYear;
                        } else {
                            datetime = year + "-" + (monthOfYear);
                        }
                        if (dayOfMonth < 10) {
                            datetime += "-0" + dayOfMonth;
                        } else {
                            datetime += "-" + dayOfMonth;
                        }
                        ScanOtherActivity.this.time.setText(datetime);
                    }
                }, year, monthOfYear, dayOfMonth);
            }
        });
    }

    /**
     * Loads the bill with a GET to URL_SAVE_ADD with the id. recordTime is parsed by fixed
     * positions, so it must start with yyyy-MM-dd: substring(5,7) of "…-03-05" gives month 3,
     * stored as 2.
     */
    private void initData() {
        showDialog("");
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", scanId);
        http.get(SystemConstant.ScanConstant.URL_SAVE_ADD, params, new EFAjaxCallBack<Object>(this) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideDialog();
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(ScanOtherActivity.this, "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                hideDialog();
                JSONObject res = JSONObject.fromObject(t);
                if (res.getBoolean("success")) {
                    data = res.getJSONObject("data");
                    // scanId takes the server's id, which later saves and deletes send.
                    scanId = data.getString("id");
                    amount.setText(SystemUtil.noCommaDouble(data.getDouble("totalAmount")));
                    String remarks = data.getString("remarks");
                    if (!SystemUtil.isnull(remarks)) {
                        remarkView.setText(remarks);
                    }
                    String timeStr = data.getString("recordTime");
                    time.setText(timeStr);
                    year = Integer.parseInt(timeStr.substring(0, 4));
                    monthOfYear = Integer.parseInt(timeStr.substring(5, 7)) - 1;
                    dayOfMonth = Integer.parseInt(timeStr.substring(8, 10));

                    JSONArray voList = data.getJSONArray("imgList");
                    // An imgList that is missing or empty hides the image entry.
                    if (voList == null || voList.size() <= 0) {
                        viewImg.setVisibility(View.GONE);
                    } else {
                        viewImg.setVisibility(View.VISIBLE);
                    }

                    String flowStatus = data.getString("flowStatus");
                    // PROCESSING or COMPLETE, in any case, is read-only; every other status
                    // unlocks the fields, shows the photo button and adds the delete icon.
                    if ("PROCESSING".equalsIgnoreCase(flowStatus) || "COMPLETE".equalsIgnoreCase(flowStatus)) {
                        isNotCommit = false;
                        takePhoto.setVisibility(View.GONE);
                        submitted.setVisibility(View.VISIBLE);
                        optBox.setVisibility(View.INVISIBLE);
                    } else {
                        setCanEdit(true);
                        isNotCommit = true;
                        takePhoto.setVisibility(View.VISIBLE);
                        submitted.setVisibility(View.GONE);
                        setTitle();
                    }
                } else {
                    Toast.makeText(ScanOtherActivity.this, "获取单据数据出错,请稍后再试!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Puts a delete icon in the title bar; only the positive button of the confirmation dialog
     * calls delFromRemote, and the negative one just closes it.
     */
    private void setTitle() {
        titleView.setRightImg(R.drawable.garbage);
        titleView.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new AlertDialog.Builder(ScanOtherActivity.this).setTitle("删除提醒").setMessage("确定要删除么？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                delFromRemote();
                            }
                        }).setNegativeButton("否", null).show();
            }
        });
    }

    /**
     * 从远程服务器删除
     */
    private void delFromRemote() {
        // Sends a GET to URL_SAVE_DEL with scanId. After a success, any exception from local
        // cleanup is caught and printed so that finish() still runs; after a failure the screen
        // stays open.
        showDialog("正在删除，请稍候...");
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", scanId);
        http.get(SystemConstant.ScanConstant.URL_SAVE_DEL, params, new EFAjaxCallBack<Object>(this) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hideDialog();
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(ScanOtherActivity.this, "删除失败,请稍后再试!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Object t) {
                hideDialog();
                super.onSuccess(t);
                JSONObject jo = JSONObject.fromObject(t);
                if (jo.getBoolean("success")) {
                    Toast.makeText(ScanOtherActivity.this, "操作成功!", Toast.LENGTH_LONG).show();
                    try {
                        doAdditive();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    Toast.makeText(ScanOtherActivity.this, "删除失败,请稍后再试!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Can only enable the fields; passing false leaves them as they are.
     */
    protected void setCanEdit(boolean b) {
        if (b) {
            amount.setEnabled(true);
            time.setEnabled(true);
            remarkView.setEnabled(true);
        }
    }

    /**
     * Saves first, with needPhoto true and flag 0, so that a successful save opens
     * PhotoPrepareActivity with the server's scanNumber and id.
     */
    @OnClick(R.id.take_photo)
    public void takePhoto(View view) {
        saveScan(true, 0);
    }

    /**
     * Plain save: after a success the server's msg is shown and the form is cleared for a new
     * bill.
     */
    @OnClick(R.id.confirm)
    public void save(View view) {
        saveScan(false, 0);
    }

    /**
     * 删除本地图片及记录
     */
    private void doAdditive() {
        // Finds the local BillImgFileBean rows whose billnum equals scanId, deletes each file and
        // then the rows. The stored EF_BILL_NUM and the application's bill number are reset only
        // when such rows existed.
        FinalDb db = FinalDb.createOnFile(EFApplication.getInstance(), SystemConstant.StoreConstant.DB_PATH);
        // 转义单引号，防止SQL注入
        String where = "billnum = '" + String.valueOf(scanId).replace("'", "''") + "'";
        List<BillImgFileBean> beanList = db.findAllByWhere(BillImgFileBean.class, where);
        if (beanList.size() > 0) {
            for (BillImgFileBean bean : beanList) {
                FileUtil.delImgFile(bean.getPath());
            }
            db.deleteByWhere(BillImgFileBean.class, where);

            SharedPreferences share = getSharedPreferences("PelneTroPreferences", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.putString("EF_BILL_NUM", "");
            editor.commit();
            EFApplication.getInstance().setBillnum("");
        }
    }

    /**
     * For an editable bill, saves first and then opens PhotoListActivity (flag 1). Otherwise it
     * opens LookPhotoListActivity with the imgList that initData loaded.
     */
    @OnClick(R.id.view_img)
    public void viewImg(View view) {
        if (isNotCommit) {
            try {
                saveScan(true, 1);
            } catch (Exception e) {
                LogUtil.e(this, e.getMessage());
                Toast.makeText(context, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
            }
        } else {
            Intent intent = new Intent(this, LookPhotoListActivity.class);
            intent.putExtra("imgList", data.getJSONArray("imgList").toString());
            startActivity(intent);
        }
    }

    /**
     * Checks run in order, and each one shows a toast and sends nothing: an empty or non-numeric
     * amount, then an amount of zero (e.g. "0.00" passes isNumber but parses to 0), then an empty
     * remark.
     */
    private void saveScan(final boolean needPhoto, final int flag) {
        FinalHttp http = new EFFinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("fromType", "OTHER");//来源

        params.put("recordTime", time.getText().toString());//票据时间

        String totalAmount = amount.getText().toString();//金额
        String remark = remarkView.getText().toString();

        if (StringUtils.isEmpty(totalAmount) || !isNumber(totalAmount)) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_LONG).show();
        } else if (Double.parseDouble(totalAmount) == 0) {
            Toast.makeText(this, "金额不能为0", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(remark)) {
            Toast.makeText(this, "请输入备注信息", Toast.LENGTH_LONG).show();
        } else {
            params.put("totalAmount", totalAmount);
            params.put("remarks", remark);
            // A new bill posts without an id; once scanId is set, each later save from this screen
            // includes it.
            if (StringUtils.isNotEmpty(this.scanId)) {
                params.put("id", this.scanId);
            }

            showDialog("正在保存，请稍候...");
            http.post(SystemConstant.ScanConstant.URL_SAVE_ADD, params, new EFAjaxCallBack<Object>(this) {
                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    String scanNumber;
                    JSONObject res = JSONObject.fromObject(t);
                    hideDialog();
                    if (res.getBoolean("success")) {
                        JSONObject data = res.getJSONObject("data");
                        scanNumber = data.getString("scanNumber");
                        // The returned id replaces scanId so that the photo screens, and any later
                        // save, refer to the stored bill.
                        scanId = data.getString("id");
                        if (needPhoto) {
                            gotoTakePhoto(flag, scanNumber);
                        } else {
                            Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
                            clear();
                        }
                    } else {
                        Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    hideDialog();
                    Toast.makeText(ScanOtherActivity.this, "操作超时,请稍候再试!", Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * With flag 1, records the bill number in preferences (from the intent's "id" extra) and in
     * the application (from data's id), then opens PhotoListActivity with the loaded imgList. Any
     * other flag opens PhotoPrepareActivity and passes imgList only when a bill was loaded. Both
     * receive scanNumber and scanId, and PhotoListActivity.lastActivity is set to this screen.
     */
    private void gotoTakePhoto(int flag, String scanNumber) {
        Intent intent = new Intent();
        if (flag == 1) {
            SharedPreferences share = getSharedPreferences("PelneTroPreferences", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.putString("EF_BILL_NUM", getIntent().getStringExtra("id"));
            editor.commit();
            EFApplication.getInstance().setBillnum(data.getString("id"));

            intent.putExtra("imgList", data.getJSONArray("imgList").toString());
            intent.setClass(this, PhotoListActivity.class);
        } else {
            if (data != null) {
                intent.putExtra("imgList", data.getJSONArray("imgList").toString());
            }
            intent.setClass(ScanOtherActivity.this, PhotoPrepareActivity.class);
        }
        intent.putExtra("scanNumber", scanNumber);
        intent.putExtra("id", scanId);
        PhotoListActivity.lastActivity = this;
        startActivity(intent);
    }

    /**
     * Accepts anything Double.parseDouble accepts, so "-5" or "1e3" also count as numbers.
     */
    private boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Puts the screen back into new-bill mode after a plain save; the date text and picker fields
     * are kept, so the next bill starts with the same date.
     */
    private void clear() {
        scanId = "";
        data = null;
        amount.setText("");
        remarkView.setText("");
        isNotCommit = false;
        viewImg.setVisibility(View.GONE);
    }
}
