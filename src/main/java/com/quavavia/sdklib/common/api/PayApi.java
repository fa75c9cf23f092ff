/*
 * Sends the order request through BaseCommonApi, so it carries the common fields and a signature.
 * Its URL comes from the endpoint that ApiManager stored at init.
 */
package com.quavavia.sdklib.common.api;

import com.quavavia.sdklib.utils.network.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class PayApi extends BaseCommonApi {

    private static PayApi sInstance;

    private PayApi() {

    }

    public static PayApi get() {
        if (sInstance == null) {
            synchronized (PayApi.class) {
                if (sInstance == null) {
                    sInstance = new PayApi();
                }
            }
        }

        return sInstance;
    }

    /**
     * Amount is sent as its decimal string, e.g. 600 becomes "600". A null desc, cpInfo or itemId
     * is sent as "", while extend is passed on unchanged.
     */
    public void getOrder(String uid, String cpOrder, int amount, String desc, String cpInfo, String extend, String itemId, Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("cp_order", cpOrder);
        map.put("amount", String.valueOf(amount));
        map.put("order_desc", desc == null ? "" : desc);
        map.put("cp_info", cpInfo == null ? "" : cpInfo);
        map.put("extend", extend);
        map.put("item_id", itemId == null ? "" : itemId);
        post(ApiManager.get().getApiReqOrder(), map, callback);
    }

}
