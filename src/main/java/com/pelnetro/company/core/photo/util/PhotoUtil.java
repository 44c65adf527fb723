/*
 * Confirmed photo deletion for activities: each photoDel overload shows a yes/no dialog and, on
 * yes with a network connection, deletes the photo and reports back through ImgFileDel. The bean
 * overload asks the server to delete uploaded photos before removing the local row and files, and
 * deletes photos that were never uploaded locally only. The key overload works without a database
 * row, deleting on the server by key and then the matching local files. Server requests show a
 * progress dialog that both result callbacks dismiss.
 */
package com.pelnetro.company.core.photo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.pelnetro.company.core.photo.db.BillImgFileBean;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.BillImgFileBeanConstant;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFAjaxCallBack;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.NetWorkUtil;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class PhotoUtil {

    //照片本地数据库删除方法 业务层
    public static void photoDel(final BillImgFileBean bean, final Activity activity, final ImgFileDel delSuccess) {
        // Opened before the dialog and captured by the listener, so both branches share it.
        final FinalDb db = FinalDb.createOnFile(EFApplication.getInstance(), SystemConstant.StoreConstant.DB_PATH);
        new AlertDialog.Builder(activity)
                .setTitle("删除提醒")
                .setMessage("确定要删除么？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The network check comes before both branches, so even a photo never
                        // uploaded cannot be deleted offline.
                        if (!NetWorkUtil.isConnect(activity)) {
                            Toast.makeText(activity, "网络连接不可用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only photos with status FILE_STATUS_OK have a server copy; every other
                        // status takes the local-only branch.
                        if (bean.getStatus() == BillImgFileBeanConstant.FILE_STATUS_OK) {
                            //已经上传成功
                            final ProgressDialog dialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
                            dialog.setMessage("正在删除，请稍候...");
                            dialog.setIndeterminate(true);
                            dialog.show();
                            FinalHttp http = new EFFinalHttp();
                            http.configTimeout(10 * 1000);
                            AjaxParams params = new AjaxParams();
                            // The server identifies the photo by the storage key saved during
                            // upload, with the bill number sent as fromId.
                            params.put("key", bean.getKey());
                            params.put("fromId", bean.getBillnum());
                            http.post(SystemConstant.ScanConstant.URL_IMG_DEL, params, new EFAjaxCallBack<Object>(activity) {
                                @Override
                                public void onSuccess(Object t) {
                                    super.onSuccess(t);
                                    dialog.cancel();
                                    // Local data is removed only after the server reports success;
                                    // on false or a failed request the row and files stay and a
                                    // toast is shown.
                                    if (JSONObject.fromObject(t.toString().trim()).getBoolean("success")) {
                                        db.delete(bean);
                                        FileUtil.delImgFile(bean.getPath());
                                        // Reports the bean id as a string through localDelSuc,
                                        // while the local-only branch calls doDelSuccess()
                                        // instead.
                                        delSuccess.localDelSuc(bean.getId() + "");
                                    } else {
                                        Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    dialog.cancel();
                                    Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            // Not uploaded: the row and the image with its ".small" thumbnail are
                            // deleted with no server request.
                            db.delete(bean);
                            FileUtil.delImgFile(bean.getPath());
                            delSuccess.doDelSuccess();
                        }


                    }
                }).setNegativeButton("否", null).show();
    }

    //根据key删除
    public static void photoDel(final String key, final Activity activity, final ImgFileDel delSuccess) {
        new AlertDialog.Builder(activity)
                .setTitle("删除提醒")
                .setMessage("确定要删除么？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!NetWorkUtil.isConnect(activity)) {
                            Toast.makeText(activity, "网络连接不可用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        final ProgressDialog dialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
                        dialog.setMessage("正在删除，请稍候...");
                        dialog.setIndeterminate(true);
                        dialog.show();
                        FinalHttp http = new EFFinalHttp();
                        http.configTimeout(10 * 1000);
                        AjaxParams params = new AjaxParams();
                        params.put("key", key);
                        // No bill number is known here, so fromId is sent empty.
                        params.put("fromId", "");
                        http.post(SystemConstant.ScanConstant.URL_IMG_DEL, params, new EFAjaxCallBack<Object>(activity) {
                            @Override
                            public void onSuccess(Object t) {
                                super.onSuccess(t);
                                dialog.cancel();
                                if (JSONObject.fromObject(t.toString().trim()).getBoolean("success")) {
                                    // The local file is looked up as BILLIMG_LOCAL_PATH/key;
                                    // delImgFile(String) also removes the ".small" thumbnail and
                                    // skips absent files.
                                    String localFile = SystemConstant.ScanConstant.BILLIMG_LOCAL_PATH + "/" + key;
                                    FileUtil.delImgFile(localFile);
                                    delSuccess.doDelSuccess();
                                } else {
                                    Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                dialog.cancel();
                                Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }).setNegativeButton("否", null).show();
    }


    //删除以后回调接口
    public interface ImgFileDel {
        void doDelSuccess(String id);

        /**
         * Called after a local-only bean delete and after a successful delete by key.
         */
        void doDelSuccess();

        /**
         * Called with the bean id after a server-confirmed delete of an uploaded photo.
         */
        void localDelSuc(String id);

    }
}
