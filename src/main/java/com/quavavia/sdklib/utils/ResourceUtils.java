package com.quavavia.sdklib.utils;

import android.content.Context;

/**
 * 获取资源id
 */

public class ResourceUtils {
    
    /**
     * 资源信息
     *
     * @param context context
     * @param name    对应资源名称
     */
    public static int getAndroidIdByName(final Context context, final String name) {
        
        // A null name throws here instead of reaching getIdentifier.
        if (name == null) {
            throw new NullPointerException("getResByName-name is null");
        }
        // Looks the name up as an id of the system package "android", not of the app's package.
        // A name that isn't found gives 0.
        return context.getResources().getIdentifier(name, "id", "android");
    }
    
    /**
     * 动画资源
     *
     * @param context context
     * @param name    对应资源名称
     */
    public static int getAnimByName(final Context context, final String name) {
        return getResByName(context, "anim", name);
    }
    
    /**
     * 颜色资源
     *
     * @param context context
     * @param name    对应资源名称
     */
    public static int getColorByName(final Context context, final String name) {
        return getResByName(context, "color", name);
    }
    
    /**
     * 图片资源
     *
     * @param context context
     * @param name    对应资源名称
     */
    public static int getDrawableByName(final Context context, final String name) {
        return getResByName(context, "drawable", name);
    }
    
    /**
     * id资源
     *
     * @param context context
     * @param name    对应资源名称
     */
    public static int getIdByName(final Context context, final String name) {
        return getResByName(context, "id", name);
    }
    
    /**
     * layout资源
     *
     * @param context context
     * @param name    对应资源名称
     */
    public static int getLayoutByName(final Context context, final String name) {
        return getResByName(context, "layout", name);
    }
    
    /**
     * 获取res资源
     *
     * @param context context
     * @param defType 类型
     * @param name    对应资源名称
     */
    public static int getResByName(final Context context, final String defType, final String name) {
        if (name == null) {
            throw new NullPointerException("getResByName-name is null");
        }
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
    
    /**
     * 字符串资源
     *
     * @param context context
     * @param name    对应资源名称
     */
    public static int getStringByName(final Context context, final String name) {
        return getResByName(context, "string", name);
    }
    
    /**
     * 样式style资源
     *
     * @param context context
     * @param name    对应资源名称
     */
    public static int getStyleByName(final Context context, final String name) {
        return getResByName(context, "style", name);
    }
    
}
