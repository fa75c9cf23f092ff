package com.quavavia.sdklib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavavia.sdklib.common.Constant.Constants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the SDK's optional assets: debug flag, config and splash image.
 */
public class AssetsUtils {

    private static final String CONFIG = "llsdk_config.json";
    private static final String SPLASH = "llsdk_splash.png";
    private static final int SPLASH_DELAY = 2000;

    /**
     * True when the debug flag asset exists.
     */
    public static boolean hasDebugFlag(Context context) {
        try {
            context.getAssets().open(Constants.LL_DBG_F).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The config asset's JSON object as a map (LL_CHANNEL, LL_FLAG); null when missing or unreadable.
     */
    public static Map<String, Object> getConfig(Context context) {
        try {
            InputStream is = context.getAssets().open(CONFIG);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            is.close();
            JSONObject json = new JSONObject(bos.toString("UTF-8"));
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * {Integer delay in ms, Bitmap} when the splash asset exists, else null.
     */
    public static Object[] getSplashBitmap(Context context) {
        try {
            InputStream is = context.getAssets().open(SPLASH);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap == null ? null : new Object[]{SPLASH_DELAY, bitmap};
        } catch (IOException e) {
            return null;
        }
    }
}
