/*
 * Reads identifiers and settings of the device and app: a device id with a saved fallback, the
 * IMEI, a SIM operator group, application meta-data and an API level check. The device-id fallback
 * stores its generated value through SpUtils so that later calls get the same id.
 */
package com.quavavia.sdklib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * Preference key under which the generated UUID is written and later read back.
     */
    private static final String SP_DEVICE_UUID = "llsdk_device_uuid";

    /**
     * ANDROID_ID, or else a random UUID saved on first use; "" only without a context.
     */
    public static String getUniqueDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        // Order of preference is ANDROID_ID, then a UUID saved earlier, and only when both are
        // empty a new random UUID. The new UUID is saved at once so the next call returns it.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SpUtils.getString(context, SP_DEVICE_UUID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SpUtils.setString(context, SP_DEVICE_UUID, id);
            }
        }
        return id;
    }

    /**
     * "" when the permission is missing or the device has none.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null service and a null device id both become "", so callers never receive null.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or no SIM.
     */
    public static int getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(op)) {
            return 0;
        }
        // Matches the SIM's operator code exactly against three fixed groups. For example "46001"
        // gives 2, while an unlisted code such as "46010" falls to 0.
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The application meta-data value as stored (a number gives an Integer); "" when absent.
     */
    public static Object getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is untyped, so callers must check its type. A missing meta-data bundle, a
            // missing key and an unknown package all return "".
            Object value = ai.metaData == null ? null : ai.metaData.get(key);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean hasNougat() {
        // True on API level 24 (VERSION_CODES.N) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
