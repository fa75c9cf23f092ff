/*
 * Builds and sends signed HTTP POST requests. post collects the arguments, customBuilder checks
 * the parameter keys and adds a signature, then headers, files and a tag are attached before
 * execute hands the result to the callback. Subclasses override customBuilder to add fields before
 * the signature is computed.
 */
package com.quavavia.sdklib.common.api;

import android.text.TextUtils;

import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.utils.EncryptUtils;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.network.HttpUtils;
import com.quavavia.sdklib.utils.network.builder.HttpBuilder;
import com.quavavia.sdklib.utils.network.builder.PostHttpBuilder;
import com.quavavia.sdklib.utils.network.callback.Callback;
import com.quavavia.sdklib.utils.network.request.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseApi {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Returns null after it has already reported an error through the callback, and post then
     * sends nothing. When params is null, no signature is added and the builder is returned
     * without params.
     */
    protected HttpBuilder customBuilder(String url, Map<String, String> params,
                                        Map<String, String> headers, LinkedHashMap<String, File> files, String tag, Callback callback) {
        PostHttpBuilder builder = HttpUtils.post().url(url);
        if (params != null) {
            List<String> keyList = new ArrayList<>(params.size());
            StringBuffer buffer = new StringBuffer();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                // A null key aborts the whole request, because the keys are sorted next and a null
                // key cannot be compared.
                if (key == null) {
                    callback.onError(new Call(Constants.RespCode.ERR_PARAM), new NullPointerException("请求参数为空null"));
                    LLLog.e(TAG, "http request param is null");
                    return null;
                }
                keyList.add(key);
            }

            // 签名为按键排序后的参数值依次拼接，再拼上签名密钥取 MD5
            int keyCount = keyList.size();
            // Sorting makes the signature independent of map order. Example: {b:"2", a:"1"} sorts
            // to a, b, which gives "12" plus SIGN_KEY and then its MD5. A null value adds nothing.
            Collections.sort(keyList);
            for (int i = 0; i < keyCount; i++) {
                String key = keyList.get(i);
                String value = params.get(key);
                buffer.append(value == null ? "" : value);
                LLLog.e(TAG, "http request param sign key : " + key);
            }
            String sign = EncryptUtils.md5Encryption(buffer.append(Constants.SIGN_KEY).toString());
            if (sign == null) {
                callback.onError(new Call(Constants.RespCode.ERR_PARAM), new NullPointerException("请求参数为空null"));
                LLLog.e(TAG, "http request param is null");
                return null;
            }
            // The sign entry is added after hashing, so it is not part of its own input. It is
            // written into the caller's map.
            params.put("sign", sign);
            LLLog.e(TAG, "http request params sign:" + sign);
            builder.params(params);
            LLLog.e(TAG, "http request params keys :" + params.keySet().toString());
        }

        return builder;
    }

    protected void post(String url, Map<String, String> params, Callback callback) {
        post(url, params, null, callback);
    }

    protected void post(String url, Map<String, String> params, String tag, Callback callback) {
        post(url, params, null, null, tag, callback);
    }

    protected void post(String url, Map<String, String> params,
                        Map<String, String> headers, LinkedHashMap<String, File> files, String tag, Callback callback) {
        HttpBuilder builder = customBuilder(url, params, headers, files, tag, callback);
        if (builder != null) {
            if (headers != null) {
                builder.headers(headers);
            }
            if (files != null) {
                // Files are attached only when the builder is a PostHttpBuilder.
                if (builder instanceof PostHttpBuilder) {
                    addFiles((PostHttpBuilder) builder, files);
                }
            }

            // If no tag is given, the URL becomes the tag.
            if (!TextUtils.isEmpty(tag)) {
                builder.tag(tag);
            } else {
                builder.tag(url);
            }
            request(builder, callback);
        }

    }

    private void addFiles(PostHttpBuilder builder, LinkedHashMap<String, File> files) {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            String key = entry.getKey();
            // The map key is used as both the form field name and the file name.
            builder.addFile(key, key, entry.getValue());
        }
    }

    private void request(HttpBuilder builder, Callback callback) {
        builder.build().execute(callback);
    }
}
