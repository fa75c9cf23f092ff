/*
 * Adds the fields every server call needs: hashed device id, channel id, app id, SDK flag,
 * platform and SDK version. It adds them before BaseApi signs the request, so the signature covers
 * them. If no device id can be read, the request stops here with ERR_CONFIG.
 */
package com.quavavia.sdklib.common.api;

import android.text.TextUtils;

import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.common.Global;
import com.quavavia.sdklib.utils.DeviceUtils;
import com.quavavia.sdklib.utils.EncryptUtils;
import com.quavavia.sdklib.utils.network.builder.HttpBuilder;
import com.quavavia.sdklib.utils.network.callback.Callback;
import com.quavavia.sdklib.utils.network.request.Call;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseCommonApi extends BaseApi {
    @Override
    protected HttpBuilder customBuilder(String url, Map<String, String> params, Map<String, String> headers, LinkedHashMap<String, File> files, String tag, Callback callback) {
        String app_id = Global.getAppId();
        String channel_id = Global.getChannelId();
        String flag = Global.getSdkFlag();
        String device_id = DeviceUtils.getUniqueDeviceId(Global.getContext());
        String encrypId = EncryptUtils.md5Encryption(device_id);
        HttpBuilder builder = null;
        // Returns null after reporting through the callback, so BaseApi.post sends nothing.
        if (TextUtils.isEmpty(device_id) || TextUtils.isEmpty(encrypId)) {
            callback.onError(new Call(Constants.RespCode.ERR_CONFIG), new RuntimeException("device config null"));
        } else {
            if (params == null) {
                // Parameterless calls such as quickRegister pass null, so a map is created here to
                // carry the common fields.
                params = new HashMap<>();
            }

            // These puts overwrite any caller entries with the same keys, and they happen before
            // super.customBuilder, so they are part of the signature.
            params.put("device_id", encrypId);
            params.put("channel_id", channel_id);
            params.put("app_id", app_id);
            params.put("flag", flag);
            params.put("platform", "1");
            params.put("sdk_version", Constants.SDK_VERSION);
            builder = super.customBuilder(url, params, headers, files, tag, callback);
        }
        return builder;
    }

}
