/*
 * Launcher screen that builds a full-screen image view in code and loads an image and a display
 * time through AssetsUtils. It then starts the host app's activity with the implicit action
 * "<package>.MAIN" in the default category and finishes itself. When an image is present the
 * launch waits for the delay; otherwise it happens at once.
 */
package com.quavavia.sdklib.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavavia.sdklib.utils.AssetsUtils;
import com.quavavia.sdklib.utils.ToastUtils;

/**
 * 闪屏页面
 */

public class SplashActivity extends Activity {
    /**
     * Display time in milliseconds. It is replaced by the first element of the assets result
     * whenever that result has two elements.
     */
    private int delayed = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FrameLayout layout = new FrameLayout(SplashActivity.this);
        final ImageView imageView = new ImageView(SplashActivity.this);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(imageView);
        final String packageName = getPackageName();
        setContentView(layout);
        Log.e("SplashActivity", "SplashActivity-onCreate()");
        Log.e("SplashActivity", "SplashActivity->packageName:" + packageName);


        // Expected shape is [Integer delay, Bitmap]; a null result or an array of any other length
        // leaves bitmap null and skips the wait.
        Object[] splashBitmap = AssetsUtils.getSplashBitmap(SplashActivity.this);
        try {
            Bitmap bitmap = null;
            if (splashBitmap != null) {
                if (splashBitmap.length == 2) {
                    // The cast unboxes an Integer. A value of another type throws
                    // ClassCastException, which is caught below, so neither launch path runs.
                    delayed = (int) splashBitmap[0];
                    bitmap = (Bitmap) splashBitmap[1];
                    if (bitmap != null) {
                        Log.e("SplashActivity", "SplashActivity->splashBitmap not null");
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }

            // With an empty package name a configuration toast is shown and the splash stays open.
            if (TextUtils.isEmpty(packageName)) {
                ToastUtils.showToast(SplashActivity.this,"AndroidManifest.xml-SplashActivity配置错误");
            } else {

                if (bitmap != null) {
                    // The Handler is created in onCreate on the main thread, so the launch runs on
                    // that thread after the delay.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The target activity must declare an intent filter for this action
                            // with the DEFAULT category. For example, package com.example.game
                            // needs the action "com.example.game.MAIN".
                            startActivity(new Intent(packageName + ".MAIN").addCategory(Intent.CATEGORY_DEFAULT));
                            SplashActivity.this.finish();
                        }
                    }, delayed);
                } else {
                    startActivity(new Intent(packageName + ".MAIN").addCategory(Intent.CATEGORY_DEFAULT));
                    SplashActivity.this.finish();
                }

            }

        } catch (ClassCastException e) {
            e.printStackTrace();
        }


    }

}
