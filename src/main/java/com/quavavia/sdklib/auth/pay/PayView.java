/*
 * Shows a payment dialog for one order. On construction it checks the network and the login,
 * requests the server order through PayApi, and reports failures, or an accepted H5 order, through
 * the IViewCallback under the "view_pay" tag. The order's payment channels are stored in
 * mPayDatas. PayAdapter draws them as 67dp icon cells in a horizontal list, and the item click
 * listener and the left/right arrow handlers index into the same list. Picking a channel hands its
 * URL to PayActivity and finishes the host activity.
 */
package com.quavavia.sdklib.auth.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavia.sdklib.auth.AuthAccessToken;
import com.quavavia.sdklib.auth.UserInfo;
import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.common.Global;
import com.quavavia.sdklib.common.api.PayApi;
import com.quavavia.sdklib.common.manager.ParseJsonHelper;
import com.quavavia.sdklib.open.SDKAdapter;
import com.quavavia.sdklib.open.reqinfo.OrderReq;
import com.quavavia.sdklib.open.respinfo.OrderResp;
import com.quavavia.sdklib.open.respinfo.OrderResp.PayList;
import com.quavavia.sdklib.utils.DensityUtils;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.NetworkUtils;
import com.quavavia.sdklib.utils.ResourceUtils;
import com.quavavia.sdklib.utils.StringUtils;
import com.quavavia.sdklib.utils.cache.ImageLoader;
import com.quavavia.sdklib.utils.network.callback.StringCallback;
import com.quavavia.sdklib.utils.network.request.Call;
import com.quavavia.sdklib.utils.network.request.Request;
import com.quavavia.sdklib.view.BaseView;
import com.quavavia.sdklib.view.DialogManager;
import com.quavavia.sdklib.view.HorizontalListView;
import com.quavavia.sdklib.view.IViewCallback;

import java.util.List;

/**
 * SDK支付view
 */

public class PayView extends BaseView<OrderResp> {

    /**
     * Extra key under which callPay passes the chosen channel's URL to PayActivity.
     */
    public static final String INTENT_PAY_URL = "intent_pay_url";

    private TextView mPayName;
    private TextView mPayAccount;
    private TextView mPayMoney;
    private HorizontalListView mPyLv;
    private PayAdapter mPayAdapter;

    /**
     * Channel list shared by the adapter, the item click listener and the arrow handlers. It stays
     * null until a successful order response carries a non-null list.
     */
    private List<PayList> mPayDatas;
    private OrderReq mOrderReq;
    private OrderResp mOrderResp;

    /**
     * Runs the order request straight away. Every outcome, success or error, comes back only
     * through iCallback.
     */
    public PayView(Activity context, OrderReq orderReq, IViewCallback<OrderResp> iCallback) {
        super(context, iCallback);
        mOrderReq = orderReq;
        requestOrder();
    }

    /**
     * 开启支付
     */
    private void callPay(String url) {
        // Opens PayActivity with the channel URL and then finishes the host activity. The exit
        // animation is set after finish, with 0 for enter, so only the "llsdk_view_hide" style
        // animates.
        getContext().startActivity(new Intent(getContext(), PayActivity.class).putExtra(INTENT_PAY_URL, url));
        getContext().finish();
        getContext().overridePendingTransition(0, ResourceUtils.getStyleByName(getContext(), "llsdk_view_hide"));
    }

    /**
     * 请求订单
     */
    private void requestOrder() {
        // Checks the network first, so that no request and no progress dialog start while offline.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (iCallback != null) {
                iCallback.onError(viewType(), Constants.RespCode.ERR_NETWORK, "网络异常");
            }
            return;
        }

        LLLog.e(TAG, "orderReq==null? " + (mOrderReq == null));
        AuthAccessToken authAccessToken = SDKAdapter.get().getAccess();
        // A missing access token becomes an empty uid, so the check below reports it as a
        // parameter error.
        String uid = authAccessToken == null ? "" : authAccessToken.getLoginUid();
        if (mOrderReq == null || StringUtils.isEmpty(uid)) {
            if (iCallback != null) {
                iCallback.onError(viewType(), Constants.RespCode.ERR_PARAM, "订单参数错误");
            }
            return;
        }

        PayApi.get().getOrder(uid, mOrderReq.getCpOrder(), mOrderReq.getAmount(),
                mOrderReq.getOrderDesc(), mOrderReq.getCpInfo(), Global.getPackageName(), mOrderReq.getItemId(),
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LLLog.e(TAG, "call->http code " + call.getHttpCode());
                        if (iCallback != null) {
                            iCallback.onError(viewType(), Constants.RespCode.ERR_PAY_ORDER,
                                    "支付订单请求失败");
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // The response is parsed only when a callback exists. With a null
                        // iCallback the whole response, including the channel list, is ignored.
                        if (iCallback != null) {
                            mOrderResp = ParseJsonHelper.parseOrder(response);
                            LLLog.e(TAG, "get order->" + response + " OrderResp:" +
                                    (mOrderResp == null ? "" : mOrderResp.toString()));
                            if (mOrderResp != null) {
                                if (mOrderResp.getCode() == Constants.RespCode.SUCCESS) {
                                    // The channel list is filled before the mode is checked, so
                                    // the adapter already holds the data whichever branch follows.
                                    setPayListData(mOrderResp.getLists());

                                    //检测模式是否存在
                                    boolean isExists = false;
                                    // The server's mode must appear in Constants.PAY_MODES. Any
                                    // other value is reported as a mode error, even if it is not 2
                                    // or 3.
                                    for (int code : Constants.PAY_MODES) {
                                        if (code == mOrderResp.getMode()) {
                                            isExists = true;
                                        }
                                    }

                                    if (!isExists) {
                                        iCallback.onError(viewType(),
                                                Constants.RespCode.ERR_PAY_MODE, "支付模式错误");
                                    } else {
                                        int payMode = mOrderResp.getMode();
                                        LLLog.e(TAG, "pay mode:" + payMode);
                                        //检测模式
                                        if (payMode == Constants.PAY_MODE_H5) {
                                            // An H5 order with a non-zero condition is handed to
                                            // onSuccess as is. With condition 0 no callback fires,
                                            // and the channel list filled above stays in the view.
                                            if (mOrderResp.getCondition() != 0) {
                                                iCallback.onSuccess(viewType(), mOrderResp);
                                                return;
                                            }
                                        } else if (payMode == 2) {
                                            iCallback.onError(viewType(),
                                                    Constants.RespCode.ERR_PAY_MODE, "支付模式错误");
                                            return;
                                        } else if (payMode == Constants.PAY_MODE_YYB) {
                                            iCallback.onError(viewType(),
                                                    Constants.RespCode.ERR_PAY_MODE, "此支付渠道暂未开通");
                                            return;
                                        }

                                    }

                                } else {
                                    // The server's own code and message are passed on unchanged
                                    // when the code is not SUCCESS.
                                    iCallback.onError(viewType(), mOrderResp.getCode(),
                                            mOrderResp.getMsg());
                                }
                            } else {
                                iCallback.onError(viewType(), Constants.RespCode.ERR_PAY_ORDER,
                                        "订单请求失败");
                            }
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        // onBefore and onAfter bracket the request. The progress dialog is shown
                        // here and dismissed by its "dialog_progress" tag in onAfter.
                        DialogManager.showProgress(getContext());
                    }

                    @Override
                    public void onAfter() {
                        DialogManager.exitDialog(getContext(), "dialog_progress");
                    }
                });

    }

    /**
     * 设置平台支付方式数据
     */
    private void setPayListData(List<PayList> payLists) {
        // A null list keeps the previous data instead of clearing it. This relies on mPyLv having
        // been set by initViews.
        if (payLists != null) {
            mPayDatas = payLists;
        }

        // The first call creates and attaches the adapter. Later calls refresh it and scroll back
        // to the first channel if there is one.
        if (mPayAdapter == null) {
            mPayAdapter = new PayAdapter();
            mPyLv.setAdapter(mPayAdapter);
        } else {
            mPayAdapter.notifyDataSetChanged();
            if (mPayAdapter.getCount() > 0) {
                mPyLv.setSelection(0);
            }
        }
    }

    /**
     * 设置界面中数据
     */
    private void setReqData() {
        if (mOrderReq != null) {
            if (!TextUtils.isEmpty(mOrderReq.getOrderDesc())) {
                // The description line is set only when non-empty; otherwise the label keeps its
                // layout text.
                mPayName.setText("商品名称: " + mOrderReq.getOrderDesc());
            }
            // The account line is hidden by default and shown only when the logged-in user has a
            // non-empty username.
            mPayAccount.setVisibility(View.GONE);
            AuthAccessToken authAccessToken = SDKAdapter.get().getAccess();
            if (authAccessToken != null) {
                UserInfo userInfo = authAccessToken.getUserInfo();
                if (userInfo != null) {
                    String userName = userInfo.getUsername();
                    if (!TextUtils.isEmpty(userName)) {
                        mPayAccount.setVisibility(View.VISIBLE);
                        mPayAccount.setText("支付账号: " + userName);
                    }
                }
            }

            int amount = mOrderReq.getAmount();
            // The amount is divided by 100.0 before display. For example, 1999 shows "19.99元", and
            // 100 shows "1.0元" because String.valueOf keeps one decimal.
            mPayMoney.setText("支付金额: " + String.valueOf(amount / 100.0) + "元");
        }
    }

    @Override
    protected int width() {
        return 300;
    }

    @Override
    protected int height() {
        return 310;
    }

    @Override
    protected String viewType() {
        // Tag passed with every callback so the receiver can tell events from this view apart.
        return "view_pay";
    }

    @Override
    protected View initContentView() {
        return View.inflate(getContext(), ResourceUtils.getLayoutByName(getContext(), "llsdk_pay_view"), null);
    }

    @Override
    protected void initViews() {
        mKeyBackCancel = true;

        ImageView close = (ImageView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_close_iv"));

        ImageView left = (ImageView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_pay_left"));
        ImageView right = (ImageView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_pay_right"));

        mPayName = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_pay_name"));
        mPayAccount = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_pay_account"));
        mPayMoney = (TextView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_pay_money"));
        mPyLv = (HorizontalListView) mContentView.findViewById(ResourceUtils.getIdByName(getContext(), "ll_pay_lv"));
        // The click index is a position in mPayDatas. Null entries are skipped.
        mPyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                if (mPayDatas != null) {
                    PayList data = mPayDatas.get(index);
                    if (data != null) {
                        callPay(data.getUrl());
                    }
                }

            }
        });

        // The close button and both arrows share onClick below, after the BaseView handling in
        // super.onClick.
        close.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);

        setReqData();
    }

    /**
     * Holds the index from the last left-arrow press. The right-arrow branch uses its own local of
     * the same name.
     */
    private int leftViewIndex;

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == ResourceUtils.getIdByName(getContext(), "ll_pay_left")) {
            int currentX = mPyLv.getCurrentX();
            int nextX = mPyLv.getNextX();
            // The scroll offset is divided by the 67dp item width. If 67dp is 201px, currentX 603
            // gives index 3, so item 2 is selected. Index 0 stays on item 0.
            leftViewIndex = currentX / DensityUtils.dp2px(getContext(), 67);
            // itemWidth is computed only for the log line and plays no part in the selection.
            int itemWidth = DensityUtils.dp2px(getContext(), 202) / 3;

            LLLog.e(TAG, "pay list left->currentX:" + currentX + " nextX:" + nextX +
                    " leftViewIndex:" + leftViewIndex + " itemWidth:" + itemWidth);
            // leftViewIndex is negative only if currentX is negative, and in that case nothing
            // moves.
            if (mPayDatas != null && mPayDatas.size() != 0 && !(leftViewIndex < 0)) {
                if (mPayDatas != null && mPayDatas.size() > 0 && leftViewIndex == 0) {
                    mPyLv.setSelection(0, true);
                } else {
                    mPyLv.setSelection((leftViewIndex - 1), true);
                }
            }

        } else if (id == ResourceUtils.getIdByName(getContext(), "ll_pay_right")) {
            // The right arrow recomputes the left index from the scroll offset, using the same
            // 67dp cell width that getView gives each item.
            int currentX = mPyLv.getCurrentX();
            int nextX = mPyLv.getNextX();
            int leftViewIndex = currentX / DensityUtils.dp2px(getContext(), 67);

            // With three or fewer channels the right arrow does nothing, since rightViewIndex
            // treats three cells starting at leftViewIndex as one window.
            if (mPayDatas != null && mPayDatas.size() > 3) {
                int rightViewIndex = leftViewIndex + 2;
                int itemWidth = DensityUtils.dp2px(getContext(), 202) / 3;

                LLLog.e(TAG, "pay list left->currentX:" + currentX + " nextX:" + nextX +
                        " leftViewIndex:" + leftViewIndex + " rightViewIndex:" + rightViewIndex +
                        " itemWidth:" + itemWidth);

                // Worked example with 5 channels: at currentX 0, left is 0 and right is 2, so item
                // 1 is selected. When right is 4, the last index, the selection stays at left.
                // When right is past 4, nothing happens.
                if (mPayDatas != null && mPayDatas.size() != 0 && !(rightViewIndex > mPayDatas.size() - 1)) {
                    if (mPayDatas != null && mPayDatas.size() > 0 &&
                            rightViewIndex == mPayDatas.size() - 1) {
                        mPyLv.setSelection(leftViewIndex, true);
                    } else {
                        mPyLv.setSelection((leftViewIndex + 1), true);
                    }
                }

            }
        }
    }

    @Override
    protected void closeClick() {
        //用户主动关闭
        if (iCallback != null) {
            // Closing is reported as HANDLE_BACK through onHandle rather than as an error.
            iCallback.onHandle(viewType(), DialogManager.HANDLE_BACK);
        }
    }

    /**
     * Builds the channel cells in code instead of inflating a layout. It reads mPayDatas directly,
     * so notifyDataSetChanged is enough after the list changes.
     */
    private class PayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPayDatas == null ? 0 : mPayDatas.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders. Callers index mPayDatas by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();

                LinearLayout linearLayout = new LinearLayout(getContext());
                // The 67dp cell width must match the divisor used by the arrow handlers in
                // onClick.
                AbsListView.LayoutParams rllParams = new AbsListView.LayoutParams(DensityUtils
                        .dp2px(getContext(), 67), ViewGroup.LayoutParams.MATCH_PARENT);
                linearLayout.setLayoutParams(rllParams);

                // Inside the cell, a 67x50dp RelativeLayout centres a 47x47dp icon.
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(DensityUtils.dp2px
                        (getContext(), 67), DensityUtils.dp2px(getContext(), 50));

                RelativeLayout relativeLayout = new RelativeLayout(getContext());
                relativeLayout.setLayoutParams(llParams);

                viewHolder.payIcon = new ImageView(getContext());
                RelativeLayout.LayoutParams imParams = new RelativeLayout.LayoutParams(DensityUtils
                        .dp2px(getContext(), 47), DensityUtils.dp2px(getContext(), 47));
                imParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewHolder.payIcon.setLayoutParams(imParams);
                relativeLayout.addView(viewHolder.payIcon);

                linearLayout.addView(relativeLayout);
                // The LinearLayout is not attached to anything yet, so getRootView returns the
                // LinearLayout itself. The holder is stored in its tag for reuse.
                convertView = linearLayout.getRootView();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //设置数据
            PayList item = mPayDatas.get(position);
            if (item != null) {
                // The icon is loaded from the channel's URL on every bind, including recycled
                // cells. A null item skips the load.
                ImageLoader.get().load(item.getIconUrl()).into(viewHolder.payIcon);
            }

            return convertView;
        }

        private class ViewHolder {
            ImageView payIcon;
        }
    }

}
