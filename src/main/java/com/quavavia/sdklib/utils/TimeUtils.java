package com.quavavia.sdklib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    
    /**
     * 时间戳转换时间
     *
     * @param timeStamp  时间戳
     * @param timePattern  时间格式
     * @return 时间
     */
    public static String format2Time(final long timeStamp, final String timePattern) {
        // A new formatter per call, because SimpleDateFormat is not safe to share across threads.
        // The output uses the default locale and default time zone.
        final SimpleDateFormat format = new SimpleDateFormat(timePattern, Locale.getDefault());
        return format.format(new Date(timeStamp));
    }

    /**
     * 时间戳转换时间
     *
     * @param timeStamp  时间戳
     * @param timePattern  时间格式
     * @return 时间
     */
    public static String format2Time(final String timeStamp, final String timePattern) {
        // Text that is not a whole number gives an empty string.
        try {
            final long parseLong = Long.parseLong(timeStamp);
            LLLog.e("TimeUtils", "format2Time()-parseLong " + parseLong);
            return format2Time(parseLong, timePattern);
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * 时间转换时间戳
     *
     * @param time  时间
     * @param timePattern  时间格式
     * @return 时间戳
     */
    public static long format2Timestamp(final long time, final String timePattern) {
        // The number goes through String.valueOf, so leading zeros of the intended text are lost
        // before parsing.
        return format2Timestamp(String.valueOf(time), timePattern);
    }
    
    /**
     * 时间转换时间戳
     *
     * @param time  时间
     * @param timePattern  时间格式
     * @return 时间戳
     */
    public static long format2Timestamp(final String time, final String timePattern) {
        
        long timeStamp = 0;
        final SimpleDateFormat format = new SimpleDateFormat(timePattern, Locale.getDefault());
        
        try {
            final Date date = format.parse(time);
            timeStamp = date.getTime();
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
    
    /**
     * 获取当前时间戳
     *
     * @return 当前时间戳
     */
    public static String getCurrentTimeMillis() {
        return String.valueOf(getCurrentTimeMillisL());
    }
    
    /**
     * 获取当前时间戳
     *
     * @return 当前时间戳
     */
    private static long getCurrentTimeMillisL() {
        return System.currentTimeMillis();
    }
    
}
