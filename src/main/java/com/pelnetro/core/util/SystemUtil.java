/*
 * Static helpers shared by screens: a two-button confirm dialog, date and month pickers, clearing
 * local account state with push unregistration, money formatting, null checks and dp/px
 * conversion. No method keeps state between calls apart from the two shared number formats.
 */
package com.pelnetro.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.common.widgets.DateMonPickerDialog;
import com.pelnetro.core.common.widgets.MonPickerDialog;
import com.pelnetro.core.listener.CallbackListener;
import com.pelnetro.easyfeemobile.R;
import com.tencent.android.tpush.XGPushManager;

import java.text.DecimalFormat;

import org.apache.commons.lang.StringUtils;

/**
 * 系统通用功能工具类
 */
public class SystemUtil {

    /**
     * 货币化小数点保留配置
     * #,##0.00 ：保留千分位，不够两位补0
     * #,##0.##：保留千分位，不够两位不补0
     */
    private static DecimalFormat df = new DecimalFormat("#,##0.00");

    /**
     * Same two decimals without grouping separators: 1234.5 becomes "1234.50", while df gives
     * "1,234.50".
     */
    private static DecimalFormat nocommaDf = new DecimalFormat("#0.00");

    /**
     * Either button listener may be null; a non-null listener is called with null as its argument.
     */
    public static void showConfirmDialog(Context context, String title, String msg, String okBtnName, final CallbackListener ok, String cancelBtnName, final CallbackListener cancel){

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView view = (TextView) inflater.inflate(R.layout.common_dialog_title, null);
        view.setText(title);
        // A disabled, transparent EditText is used to show the message text, so the user cannot
        // edit it.
        final EditText inputServer = new EditText(context);
        inputServer.setText(msg);
        inputServer.setEnabled(false);
        inputServer.setBackgroundColor(Color.TRANSPARENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setCustomTitle(view)
                .setView(inputServer)
                .setNegativeButton(cancelBtnName, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        if(cancel != null)cancel.callback(null);
                    }
                });
        builder.setPositiveButton(okBtnName,new android.content.DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                if(ok != null) ok.callback(null);
            }
        }).show();
    }

    /**
     * 清空账户信息（本地）
     */
    public static void cleanAccount(Activity activity) {
        EFApplication.getInstance().clear();
        // Runs after the local data is cleared so the device stops receiving push messages for the
        // signed-out account.
        XGPushManager.unregisterPush(activity);
    }

    /**
     * 弹出日期器日期选择器
     * @param activity 调用日期选择器的activity
     * @param dateSetListener 日期选择器的回调方法
     */
    public static void showPicker(Activity activity, DatePickerDialog.OnDateSetListener dateSetListener,int year, int monthOfYear, int dayOfMonth){
        // With a null activity nothing is shown and the listener is never called.
        if (activity != null) {
            DateMonPickerDialog dialog = new DateMonPickerDialog(activity, dateSetListener, year, monthOfYear, dayOfMonth);
            dialog.show();
        }
    }

    /**
     * 弹出月份选择器日期选择器
     * @param activity 调用月份选择器的activity
     * @param dateSetListener 月份选择器的回调方法
     */
    public static void showMonth(Activity activity, DatePickerDialog.OnDateSetListener dateSetListener,int year, int monthOfYear){
        if(activity != null){
            // The day is fixed at 1 because only year and month are chosen.
            MonPickerDialog dialog = new MonPickerDialog(activity, dateSetListener, year, monthOfYear, 1);
            dialog.show();
        }

    }

    /**
     * 货币化
     */
    public static String formatDouble(double d){
        return df.format(d);
    }

    /**
     * 无千分位
     */
    public static String noCommaDouble(double d){
        return nocommaDf.format(d);
    }

    /**
     * 判断数据是否为空
     */
    public static boolean isnull(Object obj){
        // True for null, the text "null" and the empty string; a string of spaces counts as not
        // null because isEmpty does not trim.
        return obj == null || "null".equals(obj.toString()) || StringUtils.isEmpty(obj.toString());
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 5px at density 1.5 gives 3.33 + 0.5 = 3.83, which truncates to
        // 3.
        return (int) (pxValue / scale + 0.5f);
    }

}
