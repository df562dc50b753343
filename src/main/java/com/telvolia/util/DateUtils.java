/*
 * Formats and converts date strings with SimpleDateFormat, building new formatters on each call.
 * convertDate and reformatDate parse with one pattern and print with another, returning an empty
 * string when parsing fails. toChineseMonth uses reformatDate to pick a month name.
 */
package com.telvolia.util;

import android.annotation.SuppressLint;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*日期工具类*/

public class DateUtils {

    private static final String TAG = "DateUtils";

    public static String formatMillis(long millis, String format) {
        Date date = new Date(millis);
        // Uses the device's default locale and time zone, so month names and the hour shown depend
        // on device settings.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String formatNow(String format) {
        return formatMillis(System.currentTimeMillis(), format);
    }

    // 转换日期格式，输出使用英文
    @SuppressLint("SimpleDateFormat")
    public static String convertDate(String from,String dateString,String to)
    {
        // Starts empty so a null or unparsable input, caught below, returns "" instead of
        // throwing.
        String formatTime = "";
        try {
            // Only the output uses English, so "MMM" always prints names like "Mar"; the input
            // pattern is parsed in the default locale.
            SimpleDateFormat sdfTo = new SimpleDateFormat(to, Locale.ENGLISH); //要輸出的格式
            SimpleDateFormat sdfFrom = new SimpleDateFormat(from);
            Date date = sdfFrom.parse(dateString);
            formatTime = sdfTo.format(date);
        } catch (Exception e) {
            Logger.t(TAG).d(e.getMessage());
        }
        return formatTime;
    }

    // 把月份转成中文
    public static String toChineseMonth(String dateString){
        String formatTime = "";
        // "M" prints the month without padding, e.g. "3" for March, matching the case labels.
        String month = reformatDate("yyyy-MM-dd'T'hh:mm:ss",dateString,"M");
        // An input that fails to parse gives "", which matches no case and returns "".
        switch (month){
            case "1" :
                formatTime = "一月";
                break;
            case "2" :
                formatTime = "二月";
                break;
            case "3" :
                formatTime = "三月";
                break;
            case "4" :
                formatTime = "四月";
                break;
            case "5" :
                formatTime = "五月";
                break;
            case "6" :
                formatTime = "六月";
                break;
            case "7" :
                formatTime = "七月";
                break;
            case "8" :
                formatTime = "八月";
                break;
            case "9" :
                formatTime = "九月";
                break;
            case "10" :
                formatTime = "十月";
                break;
            case "11" :
                formatTime = "十一月";
                break;
            case "12" :
                formatTime = "十二月";
                break;

        }

        return formatTime;
    }

    public static String reformatDate(String from,String dateString,String to)
    {
        // Same as convertDate except that both patterns use the default locale.
        String formatTime = "";
        try {
            SimpleDateFormat sdfTo = new SimpleDateFormat(to);
            SimpleDateFormat sdfFrom = new SimpleDateFormat(from);
            Date date = sdfFrom.parse(dateString);
            formatTime = sdfTo.format(date);
        } catch (Exception e) {
            Logger.t(TAG).d(e.getMessage());
        }
        return formatTime;
    }
}
