package com.quavavia.sdklib.open;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quavavia.sdklib.statistic.ExceptionUploadTask;

/**
 * Started by init; uploads the last crash log when the start intent asks for it.
 */
public class LLService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("intent_upload_exc", false)) {
            new ExceptionUploadTask().start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
