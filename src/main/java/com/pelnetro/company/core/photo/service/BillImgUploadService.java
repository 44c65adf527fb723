/*
 * Starts one photo upload per start request, handing the intent's "name" extra to a
 * BillImgUpThread; binding is not supported.
 */
package com.pelnetro.company.core.photo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.pelnetro.company.core.photo.thread.BillImgUpThread;
import com.pelnetro.core.util.LogUtil;

public class BillImgUploadService extends Service {

    Handler handle = new Handler();
    private Thread handlerThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.d(getClass(), "BillImgUploadService onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, starts no upload.
        if (intent != null) {
            String name = intent.getStringExtra("name");
            handlerThread = new BillImgUpThread(this,name);
            // The Handler calls run() on the looper of the thread that created it, not via
            // start().
            handle.post(handlerThread);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
