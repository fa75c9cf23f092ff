/*
 * Shows a draggable icon inside the current Activity's content view, not in a separate window, as
 * a process-wide singleton. get creates the instance once with the first Context passed.
 * showFloatingView inflates the layout on first use, attaches it over the content view and wires
 * the icon's drag, edge-snap and click handlers. removeFloatingView detaches the layout and drops
 * the instance, so the next get starts fresh. Dragging changes the icon's left and top margins,
 * clamped so the icon stays within the screen width and the content view's height.
 */
package com.quavavia.sdklib.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavavia.sdklib.utils.DensityUtils;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.ResourceUtils;
import com.quavavia.sdklib.utils.ToastUtils;

public class FloatingView {
    private final String TAG = "FloatingView";
    /**
     * Every get returns this same object, with its original Context, until removeFloatingView
     * clears it.
     */
    private static FloatingView sInstance;

    private Context mContext;
    private ImageView mFloatingView;
    private RelativeLayout.LayoutParams mWLayoutParams;
    private ViewGroup mParentView;
    private View mFloatingLayout;
    private int mScreenWidth;
    private int mStatusHeight;


    private FloatingView(Context context) {
        this.mContext = context;
        init();
    }

    /**
     * Returns null when the Context is not an Activity or no content view is found; initViews then
     * adds nothing and installs no listeners.
     */
    private ViewGroup findRootView(){
        View view = null;
        if (mContext instanceof Activity){
            view = ((Activity)mContext).findViewById(android.R.id.content);
        }
        return view !=null?(ViewGroup)view:null;
    }

    /**
     * Later calls with a different Context still get the instance built with the first one.
     */
    public static synchronized FloatingView get(Context context) {
        if (sInstance == null) {
            sInstance = new FloatingView(context);
        }
        return sInstance;
    }


    private void init() {

    }

    private void initViews() {
        // The layout is inflated once; a later showFloatingView moves the same layout, so
        // removeFloatingView removes the only one.
        if (mFloatingLayout == null) {
            mFloatingLayout = View.inflate(mContext, ResourceUtils.getLayoutByName(mContext, "llsdk_floating_view"), null);
            mFloatingView = mFloatingLayout.findViewById(ResourceUtils.getIdByName(mContext, "ll_floating_iv"));
        }
        mParentView = findRootView();
        if (mParentView != null) {
            mScreenWidth = DensityUtils.getScreenWidth(mContext);
            mStatusHeight = DensityUtils.getStatusHeight(mContext);
            LLLog.e(TAG, "statusHeight:" + mStatusHeight);
            // Detaching first matters because addView throws if the view already has a parent,
            // which is the case when showFloatingView runs again.
            if (mFloatingLayout.getParent() != null){
                mParentView.removeView(mFloatingLayout);
            }
            // The cast requires the icon's parent inside llsdk_floating_view to be a
            // RelativeLayout. Resetting both margins puts the icon back at the top-left corner on
            // every show.
            mWLayoutParams = (RelativeLayout.LayoutParams) mFloatingView.getLayoutParams();
            mWLayoutParams.leftMargin = 0;
            mWLayoutParams.topMargin = 0;
            mParentView.addView(mFloatingLayout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            mFloatingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            if (mFloatingView != null) {
                                int leftDelta,topDelta;
                                // Example with screen width 1080 and icon width 120: rawX at or
                                // beyond 1020 pins the left margin to 960, rawX at or below 60
                                // pins it to 0, and rawX 500 gives 440, which centres the icon
                                // under the finger.
                                if (event.getRawX() >= mScreenWidth - mFloatingView.getMeasuredWidth() / 2 ){
                                    leftDelta = mScreenWidth - mFloatingView.getMeasuredWidth();
                                }else if ( event.getRawX() <= mFloatingView.getMeasuredWidth() / 2){
                                    leftDelta = 0;
                                }else{
                                    //不停游走增加偏移量，如果刚触摸的点就是悬浮窗口的中间点
                                    leftDelta = (int) (event.getRawX() - mFloatingView.getMeasuredWidth() / 2);
                                }
                                mWLayoutParams.leftMargin = leftDelta;
                                LLLog.e(TAG, "floating leftMargin" + ((int) event.getRawX() - mFloatingView.getMeasuredWidth() / 2));
                                LLLog.e(TAG, "floating view move RawX" + event.getRawX());
                                LLLog.e(TAG, "floating view move X" + event.getX());
                                // Vertical clamp mirroring the horizontal one, using the content
                                // view's height and raw Y counted from the content view's top,
                                // which sits below any status or action bar.
                                int[] parentPos = new int[2];
                                mParentView.getLocationOnScreen(parentPos);
                                float y = event.getRawY() - parentPos[1];
                                // Example with parent height 1800 and icon height 120: y of 1740
                                // or more gives a top margin of 1680, y of 60 or less gives 0, and
                                // y 700 gives 640.
                                if (y >= mParentView.getHeight() - mFloatingView.getMeasuredHeight()/2){
                                    topDelta = mParentView.getHeight() - mFloatingView.getMeasuredHeight();
                                }else if (y <= mFloatingView.getMeasuredHeight() / 2){
                                    topDelta = 0;
                                }else{
                                    topDelta = (int) y - mFloatingView.getMeasuredHeight()/2;
                                }
                                mWLayoutParams.topMargin = topDelta;
                                mFloatingView.setLayoutParams(mWLayoutParams);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (mFloatingView != null) {
                                //松手时贴靠最近的左右边缘
                                if ((int) event.getRawX() <= mScreenWidth/2) {
                                    mWLayoutParams.leftMargin = 0;
                                    mFloatingView.setLayoutParams(mWLayoutParams);
                                } else {
                                    // The right-edge margin is screen width minus icon width, for
                                    // example 1080 - 120 = 960, so the icon's right side meets the
                                    // screen edge.
                                    mWLayoutParams.leftMargin = mScreenWidth - mFloatingView.getMeasuredWidth();
                                    mFloatingView.setLayoutParams(mWLayoutParams);
                                }
                            }
                            break;
                    }
                    // Returning false lets the view's own touch handling run as well, which is
                    // what still delivers a tap to the click listener.
                    return false;
                }
            });

            mFloatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(mContext, "。。");
                }
            });
        }

    }

    /**
     * Dropping the instance means the next get builds a new one with the Context passed at that
     * time.
     */
    public void removeFloatingView() {
        if (mFloatingLayout != null && mParentView != null) {
            mParentView.removeView(mFloatingLayout);
        }
        mFloatingLayout = null;
        sInstance = null;
    }

    public void showFloatingView(){
        initViews();
    }

}
