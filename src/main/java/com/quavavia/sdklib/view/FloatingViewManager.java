/*
 * Shows the floating icon layout as its own overlay window through the system WindowManager, so it
 * can appear above other apps rather than inside one Activity. getInstance keeps one instance with
 * the first Context. showFloatingView removes any earlier window, builds fresh window params,
 * reads the screen width and status bar height, adds the inflated layout as a window and then
 * calls initViews to wire the icon. Dragging updates the window's x and y through
 * updateViewLayout, and releasing sets x to the left or the right side.
 */
package com.quavavia.sdklib.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavavia.sdklib.utils.DensityUtils;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.ResourceUtils;
import com.quavavia.sdklib.utils.ToastUtils;

public class FloatingViewManager {
    private final String TAG = "FloatingViewManager";
    private static FloatingViewManager sInstance;

    private Context mContext;
    private RelativeLayout mFloatingLayout;
    private WindowManager.LayoutParams mWLayoutParams;
    private WindowManager mWindowManager;
    private int mScreenWidth;
    private int mStatusHeight;


    private FloatingViewManager(Context context) {
        this.mContext = context;
        init();
    }

    public static synchronized FloatingViewManager getInstance(Context context){
        if (sInstance == null){
            sInstance = new FloatingViewManager(context);
        }
        return sInstance;
    }


    private void init(){

    }

    /**
     * Must run after showFloatingView has inflated mFloatingLayout and set mWLayoutParams,
     * mWindowManager and the screen values. Otherwise findViewById is called on a null layout and
     * throws.
     */
    private void initViews() {
        ImageView floatingView = mFloatingLayout.findViewById(ResourceUtils.getIdByName(mContext, "ll_floating_iv"));
        floatingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mWLayoutParams.alpha = 10.0f;
                        // Centres the window on the finger. Example: rawX 500 and layout width 120
                        // give x = 440.
                        mWLayoutParams.x = (int) event.getRawX() - mFloatingLayout.getMeasuredWidth() / 2;
                        LLLog.e(TAG, "floating view move RawX" + event.getRawX());
                        LLLog.e(TAG, "floating view move X" + event.getX());
                        // Subtracts the status bar height read in showFloatingView. Example: rawY
                        // 700, layout height 120 and status height 60 give y = 700 - 60 - 60 =
                        // 580.
                        mWLayoutParams.y = (int) event.getRawY() - mFloatingLayout.getMeasuredHeight() / 2 - mStatusHeight;
                        if (floatingView != null) {
                            mWindowManager.updateViewLayout(mFloatingLayout, mWLayoutParams);
                        }
                        break;
                    // mScreenWidth comes from showFloatingView. With a width of 1080, a release at
                    // rawX 540 or less gives x = 0, and anything greater gives x = 1080.
                    case MotionEvent.ACTION_UP:
                        //松手时贴靠最近的左右边缘
                        if ((int) event.getRawX() <= mScreenWidth / 2) {
                            mWLayoutParams.x = 0;
                            if (floatingView != null) {
                                mWindowManager.updateViewLayout(mFloatingLayout, mWLayoutParams);
                            }
                        } else {
                            mWLayoutParams.x = mScreenWidth;
                            if (floatingView != null) {
                                mWindowManager.updateViewLayout(mFloatingLayout, mWLayoutParams);
                            }
                        }
                        break;
                }
                // Returning false keeps the view's own touch handling active, which is what
                // delivers a tap to the click listener below.
                return false;
            }
        });
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(mContext,"。。");
            }
        });

    }

    /**
     * Removes the window and drops the instance, so the next getInstance builds a new one with the
     * Context passed at that time. A repeated call skips removeView because the layout is already
     * null.
     */
    public void removeFloatingView() {
        if (mFloatingLayout != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatingLayout);
        }
        mFloatingLayout = null;
        sInstance = null;
    }

    public void showFloatingView(){
        // Each call builds new params and a new layout, and removes the window of an earlier
        // call first, so only one is shown and tracked for removal.
        if (mFloatingLayout != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatingLayout);
        }
        mWLayoutParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_PHONE, and from Android 8 on TYPE_APPLICATION_OVERLAY, which replaces it there, is
        // a system overlay window type, so addView requires the overlay permission.
        mWLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        mWLayoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the windows behind and lets touches outside the
        // icon pass through to them. FLAG_WATCH_OUTSIDE_TOUCH also reports such touches to this
        // window as ACTION_OUTSIDE.
        mWLayoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // LEFT|TOP gravity makes x and y offsets from the top-left corner, which the drag and snap
        // math relies on.
        mWLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Screen width and status bar height are read once per show and later used by the drag and
        // snap math.
        mScreenWidth = DensityUtils.getScreenWidth(mContext);
        mStatusHeight = DensityUtils.getStatusHeight(mContext);
        mWLayoutParams.x = 0;
        mWLayoutParams.y = 0;
        mWLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mFloatingLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutByName(mContext, "llsdk_floating_view"), null);
        // Touches outside the window arrive here as ACTION_OUTSIDE; returning false leaves every
        // event to the layout's normal handling.
        mFloatingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                }
                return false;
            }
        });
        // The window is added before initViews, which then finds the icon inside this same layout.
        mWindowManager.addView(mFloatingLayout, mWLayoutParams);
        initViews();
    }

}
