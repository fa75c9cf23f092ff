package com.quavavia.sdklib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences存储工具类
 */

public class SpUtils {

    // 文件名
    private static final String SP_NAME = "llsdk_sp_name";

    /**
     * 创建 SharedPreferences
     *
     * @param context
     *         context
     */
    private static SharedPreferences get(final Context context) {
        // Every value of this class lives in this one private file, so keys must be unique across
        // all callers.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取保存的Boolean
     *
     * @param context
     *         context
     * @param key
     *         key
     * @return value
     */
    public static boolean getBoolean(final Context context, final String key) {
        return getBoolean(context, key, false);
    }

    /**
     * 获取保存的Boolean
     *
     * @param context
     *         context
     * @param key
     *         key
     * @param defValue
     *         defValue
     * @return value
     */
    public static boolean getBoolean(final Context context, final String key,
            final boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    /**
     * 编辑模式
     *
     * @param context
     *         context
     */
    private static SharedPreferences.Editor getEditor(final Context context) {
        return get(context).edit();
    }

    /**
     * 获取保存的加密String
     *
     * @param context
     *         context
     * @param deviceId
*         deviceId
     * @param key
     *         key
     * @param defValue
     *         defValue
     * @return value
     */
    public static String getEncryptString(final Context context, final String deviceId,
            final String key, final String defValue) {
        String result = get(context).getString(key, defValue);
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(result) && !result
                .equals(defValue)) {
            try {
                result = EncryptUtils.decrypt(deviceId, result);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取保存的Integer
     *
     * @param context
     *         context
     * @param key
     *         key
     * @return value
     */
    public static int getInteger(final Context context, final String key) {
        return getInteger(context, key, 0);
    }

    /**
     * 获取保存的Integer
     *
     * @param context
     *         context
     * @param key
     *         key
     * @param defValue
*         defValue
     * @return value
     */
    public static int getInteger(final Context context, final String key, final int defValue) {
        return get(context).getInt(key, defValue);
    }

    /**
     * These long accessors are instance methods, unlike the rest, so they need an SpUtils
     * instance.
     */
    public long getLong(final Context context, final String key) {
        return getLong(context, key, 0);
    }

    public long getLong(final Context context, final String key, final long defValue) {
        return get(context).getLong(key, defValue);
    }

    public void setLong(final Context context, final String key, final long value) {
        getEditor(context).putLong(key, value).commit();
    }

    /**
     * 获取保存的String
     *
     * @param context
     *         context
     * @param key
     *         key
     * @return value
     */
    public static String getString(final Context context, final String key) {
        return getString(context, key, "");
    }

    /**
     * 获取保存的String(未加密)
     *
     * @param context
     *         context
     * @param key
     *         key
     * @param defValue
*         defValue
     */
    public static String getString(final Context context, final String key,
            final String defValue) {
        // Passing a null deviceId means the value is never decrypted.
        return getEncryptString(context, null, key, defValue);
    }

    /**
     * Boolean
     *
     * @param context
     *         context
     * @param key
     *         key
     * @param value
     *         value
     */
    public static void setBoolean(final Context context, final String key, final boolean value) {
        getEditor(context).putBoolean(key, value).commit();
    }

    /**
     * 加密String
     *
     * @param context
     *         context
     * @param deviceId
*         deviceId
     * @param key
     *         key
     * @param value
     *         value
     */
    public static void setEncryptString(final Context context, final String deviceId,
            final String key, final String value) {
        String result = value;
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(value)) {
            try {
                result = EncryptUtils.encrypt(deviceId, value);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // commit writes synchronously and blocks the caller until the file is saved.
        getEditor(context).putString(key, result).commit();
    }

    /**
     * Int
     *
     * @param context
     *         context
     * @param key
     *         key
     * @param value
*         value
     */
    public static void setInteger(final Context context, final String key, final int value) {
        getEditor(context).putInt(key, value).commit();
    }

    /**
     * String
     *
     * @param context
*         context
     * @param key
*         key
     * @param value
*         value
     */
    public static void setString(final Context context, final String key, final String value) {
        // A null deviceId stores the value unencrypted.
        setEncryptString(context, null, key, value);
    }

}
