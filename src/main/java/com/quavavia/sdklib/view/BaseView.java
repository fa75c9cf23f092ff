package com.quavavia.sdklib.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavavia.sdklib.open.respinfo.BaseResp;
import com.quavavia.sdklib.utils.DensityUtils;
import com.quavavia.sdklib.utils.ResourceUtils;

/**
 * BaseView
 */

public abstract class BaseView<T extends BaseResp> implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();
    protected View mContentView;
    protected boolean mKeyBackCancel = false;
    protected boolean mIsFirstLoad = true;
    protected IViewCallback<T> iCallback;
    private Activity mContext;


    /**
     * @param context Context
     * @param callback 回调
     */
    public BaseView(Activity context, IViewCallback<T> callback) {
        this.mContext = context;
        this.iCallback = callback;
        // init runs inside the constructor, so subclass overrides of initContentView, width, height
        // and initViews execute before the subclass's own field initializers. Those overrides must
        // not rely on subclass fields.
        init();
    }

    private void init() {
        mContentView = initContentView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int sHeight = DensityUtils.getScreenHeight(getContext());
        int sWidth = DensityUtils.getScreenWidth(getContext());
        int width = DensityUtils.dp2px(getContext(), width());
        int height = DensityUtils.dp2px(getContext(), height());
        // The size is capped so that 48dp of the screen stays free. For example, the default 275dp
        // height on a 300dp-tall screen becomes 300 - 48 = 252dp. Width is capped the same way.
        if ((sHeight - DensityUtils.dp2px(getContext(), 48)) < height) {
            height = sHeight - DensityUtils.dp2px(getContext(), 48);
        }
        if ((sWidth - DensityUtils.dp2px(getContext(), 48)) < width) {
            width = sWidth - DensityUtils.dp2px(getContext(), 48);
        }
        params.width = width;
        params.height = height;
        mContentView.setLayoutParams(params);
        initViews();
        // mIsFirstLoad is true only during the initViews call made from the constructor. Later
        // calls through resetData see false.
        mIsFirstLoad = false;
    }

    /**
     * 退出页面
     */
    protected void closeClick() {
    }


    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime. Only the view named ll_close_iv leads to
        // closeClick, and other clicks are ignored here.
        if (v.getId() == ResourceUtils.getIdByName(getContext(), "ll_close_iv")) {
            closeClick();
        }
    }

    protected abstract View initContentView();

    protected abstract String viewType();

    protected abstract void initViews();

    protected int height() {
        return 275;
    }

    protected int width() {
        return 265;
    }

    public void showView(boolean isShow) {
        showView(isShow, true);
    }

    /**
     * @param isShow     是否显示
     * @param resetViews 是否重置数据
     */
    public void showView(boolean isShow, boolean resetViews) {
        if (mContentView != null) {
            getContentView().setVisibility(isShow ? View.VISIBLE : View.GONE);
            // Resetting happens only when showing. By default it re-runs initViews, and hiding
            // never resets.
            if (isShow && resetViews) {
                resetData();
            }
        }
    }

    protected void resetData() {
        initViews();
    }

    /**
     * 获取视图
     */
    public View getContentView() {
        return mContentView;
    }

    public Activity getContext() {
        return mContext;
    }
}
