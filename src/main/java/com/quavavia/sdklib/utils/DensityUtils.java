/*
 * Converts dp to pixels and reads screen and status-bar sizes in pixels. Most sizes come from the
 * context's display metrics, but the "real" sizes come from the default display's real metrics.
 */
package com.quavavia.sdklib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in px and dp conversion.
 */
public class DensityUtils {

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Whole display, including system bars.
     */
    public static int getRealScreenW(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getRealScreenH(Context context) {
        return realMetrics(context).heightPixels;
    }

    public static int getStatusHeight(Context context) {
        Resources res = context.getResources();
        // Looks the system dimension up by name. getIdentifier returns 0 when no such resource
        // exists, and in that case 0 is returned without calling getDimensionPixelSize.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }
}
