/*
 * Compresses the current bill's newly captured photo, records it in the local database, uploads it
 * to Qiniu and reports the outcome by broadcast. run() numbers the photo per bill through the
 * BillImgIndexBean table, writes a 1280x720 image and a 200x200 thumbnail, saves a
 * BillImgFileBean, then asks the server for an upload token. The token callback calls qnUpload,
 * whose completion handler sets the final status; both callbacks fire after run() has returned.
 * Each reported outcome goes through sendBroadcast as JSON carrying the caller's name and a
 * success flag.
 */
package com.pelnetro.company.core.photo.thread;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnetro.company.core.photo.db.BillImgFileBean;
import com.pelnetro.company.core.photo.db.BillImgIndexBean;
import com.pelnetro.core.base.EFApplication;
import com.pelnetro.core.constant.BillImgFileBeanConstant;
import com.pelnetro.core.constant.SystemConstant;
import com.pelnetro.core.http.util.EFFinalHttp;
import com.pelnetro.core.util.ImageCompressUtil;
import com.pelnetro.core.util.LogUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import net.sf.json.JSONObject;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 照片上传线程
 */
public class BillImgUpThread extends Thread {

    private Context context;
    private static final String basePath = SystemConstant.ScanConstant.BILLIMG_LOCAL_PATH;
    /**
     * Echoed back under "name" in each broadcast so receivers can match the result to their
     * request.
     */
    private String name;

    public BillImgUpThread(Context context, String name) {
        this.context = context;
        this.name = name;
    }


    @Override
    public void run() {
        // The bill number comes from application-wide state, so the photo is filed under whichever
        // bill is current when run() executes.
        String billnum = EFApplication.getInstance().getBillnum();
        int filenum = 1;
        String filesize = "";
        // Fixed source path of the newly captured photo, read as the input of the first
        // compression.
        String storagePath = SystemConstant.ScanConstant.TEMP_BILLIMG_LOCAL_FILE;
        //计算出该单据的照片序号
        FinalDb db = FinalDb.createOnFile(EFApplication.getInstance(), SystemConstant.StoreConstant.DB_PATH);
        BillImgIndexBean indexBean = db.findById(billnum, BillImgIndexBean.class);
        // Existing row: e.g. stored num 3 gives filenum 4 and file name "4.jpg"; a bill with no
        // row starts at 1 and is inserted.
        if (indexBean != null) {
            filenum = indexBean.getNum() + 1;
            indexBean.setNum(filenum);
            db.update(indexBean);
        } else {
            indexBean = new BillImgIndexBean();
            indexBean.setBillnum(billnum);
            indexBean.setNum(filenum);
            db.save(indexBean);
        }
        String filename = filenum + ".jpg";

        //压缩高清图
        long startTime = System.currentTimeMillis();
        LogUtil.d(BillImgUpThread.class, "图片压缩开始,开始时间:" + startTime);
        // The compressed image is named by a fresh millisecond timestamp with the .sd suffix,
        // apart from the numbered filename kept in the database; its thumbnail is this path plus
        // ".small".
        String filePath = basePath + "/" + System.currentTimeMillis() + ".sd";
        ImageCompressUtil.comp(storagePath, filePath, 1280f, 720f);
        //获取压缩完成后的高清图文件大小
        File file = new File(filePath);
        if (file.exists()) {
            // Whole kilobytes by integer division, e.g. 1536 bytes gives "1KB"; stays empty if
            // compression produced no file.
            filesize = (file.length() / 1024) + "KB";
        }

        LogUtil.d(BillImgUpThread.class, "图片压缩完成一,花费时间:" + (System.currentTimeMillis() - startTime));

        //压缩得到缩略图
        startTime = System.currentTimeMillis();
        //根据filepath读取压缩完成后的高清图片
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        //缩略图存储地址
        String smallfilepath = filePath + ".small";
        //压缩缩略图
        ImageCompressUtil.comp(bitmap, smallfilepath, 200f, 200f);

        LogUtil.d(BillImgUpThread.class, "图片压缩完成二,花费时间:" + (System.currentTimeMillis() - startTime));

        startTime = System.currentTimeMillis();
        LogUtil.d(BillImgUpThread.class, "原图片内存释放花费时间:" + (System.currentTimeMillis() - startTime));

        //存入数据库，记录压缩高清图路径。
        BillImgFileBean imgfile = new BillImgFileBean(filename, filePath, billnum, BillImgFileBeanConstant.FILE_STATUS_LOCAL_CREATE);
        //设置文件传输大小
        imgfile.setFilesize(filesize);
        // Saved with status FILE_STATUS_LOCAL_CREATE before any network call; saveBindId writes
        // the generated id back into imgfile so the later update and delete calls reach this row.
        db.saveBindId(imgfile);

        // Only the compressed image is uploaded; if it is missing, the record just saved is
        // deleted and nothing is broadcast.
        File f = new File(imgfile.getPath());
        //获取七牛token
        if (f.exists()) {
            try {
                FinalHttp http = new EFFinalHttp();
                http.configTimeout(10 * 1000);
                AjaxParams params = new AjaxParams();
                params.put("scanId", billnum);

                final JSONObject item = new JSONObject();
                item.put("name", name);
                // Asynchronous: run() returns at once and one of the two callbacks below later
                // finishes the job.
                http.get(SystemConstant.ScanConstant.URL_IMG_UPTOKEN, params, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        try {
                            JSONObject result = JSONObject.fromObject(t.toString().trim());
                            // On success the server returns the upload token in "data" and the
                            // storage key in "other"; the key is stored before uploading because
                            // PhotoUtil later sends it to the server to delete the photo.
                            if (result.getBoolean("success")) {
                                //成功
                                //保存当前的key
                                String qnToken = result.getString("data");
                                String key = result.getString("other");
                                imgfile.setKey(key);
                                db.update(imgfile);
                                qnUpload(f, key, qnToken, imgfile, db, item);
                            } else {
                                //获取Token失败
                                imgfile.setStatus(BillImgFileBeanConstant.FILE_STATUS_FAIL);
                                db.update(imgfile);
                                item.put("success", false);
                                sendBroadcast(item);
                            }
                        } catch (Exception e) {
                            // An unparsable response or a missing field lands here and is reported
                            // like a refused token.
                            imgfile.setStatus(BillImgFileBeanConstant.FILE_STATUS_FAIL);
                            db.update(imgfile);
                            item.put("success", false);
                            sendBroadcast(item);
                            LogUtil.e(BillImgUpThread.class, "网络连接不可用", e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        imgfile.setStatus(BillImgFileBeanConstant.FILE_STATUS_FAIL);
                        db.update(imgfile);
                        item.put("success", false);
                        sendBroadcast(item);
                        LogUtil.e(BillImgUpThread.class, "网络连接不可用", t);
                    }
                });
            } catch (Exception e) {
                // Errors while building the request mark the record FAIL but, unlike the callback
                // paths, send no broadcast.
                imgfile.setStatus(BillImgFileBeanConstant.FILE_STATUS_FAIL);
                db.update(imgfile);
                LogUtil.e(BillImgUpThread.class, "网络连接不可用", e);
            }
        } else {
            //文件不存在
            db.delete(imgfile);
        }


    }

    /**
     * 七牛上传
     *
     * @param f       高清大图文件
     * @param key     七牛token生成的key
     * @param qnToken 七牛token
     * @param imgfile 照片封装BEAN
     * @param db      数据库
     * @param item    需要发送的广播实体
     */
    private void qnUpload(File f, String key, String qnToken, final BillImgFileBean imgfile, final FinalDb db, final JSONObject item) {
        // Uploads f under key with the server-issued token; the null argument passes no extra
        // upload options.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(f, key, qnToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                try {
                    // Success needs both info.isOK() and success true in the returned JSON;
                    // through short-circuiting, res is read only when info.isOK() holds.
                    if (info.isOK() && res.getBoolean("success")) {
                        //成功
                        imgfile.setStatus(BillImgFileBeanConstant.FILE_STATUS_OK);
                        // The body's fileName, filePath and small values are copied into the
                        // broadcast for receivers.
                        item.put("fileName", res.getString("fileName"));
                        item.put("filePath", res.getString("filePath"));
                        item.put("small", res.getString("small"));
                        item.put("success", true);
                    } else {
                        //异常
                        imgfile.setStatus(BillImgFileBeanConstant.FILE_STATUS_FAIL);
                        item.put("success", false);
                    }
                    // Status is stored before the broadcast, so a receiver that reloads the record
                    // sees the final state.
                    db.update(imgfile);
                    sendBroadcast(item);
                } catch (Exception e) {
                    // A missing field in res lands here and is reported as a failure.
                    e.printStackTrace();
                    //失败
                    imgfile.setStatus(BillImgFileBeanConstant.FILE_STATUS_FAIL);
                    db.update(imgfile);
                    item.put("success", false);
                    sendBroadcast(item);
                }
            }
        }, null);
    }

    /**
     * Sends the JSON as the string extra "data" under the UPLOAD_PHOTO broadcast action.
     */
    private void sendBroadcast(JSONObject item) {
        Intent intent = new Intent(SystemConstant.BroadcastType.UPLOAD_PHOTO.toString());
        intent.putExtra("data", item.toString());
        context.sendBroadcast(intent);
    }

}
