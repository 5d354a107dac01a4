/*
 * Converts between dates, strings and millisecond timestamps using SimpleDateFormat with
 * Locale.CHINA, and renders a timestamp as a short label relative to now.
 */
package com.bradevik.banyuetan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串、时间戳之间的转换
 */
public class DateUtil {

    /**
     * 按格式把日期转为字符串
     */
    public static String dateToString(Date date, String format) {
        // A new SimpleDateFormat on each call means no formatter instance is shared between
        // threads, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 按格式把字符串解析为日期，解析失败返回 null
     */
    public static Date stringToDate(String strTime, String format) {
        if (strTime == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按格式把字符串转为毫秒时间戳，解析失败返回 0
     */
    public static long stringToLong(String strTime, String format) {
        Date date = stringToDate(strTime, format);
        // A null string and an unparsable string both give 0, the same value as the epoch itself.
        return date == null ? 0 : date.getTime();
    }

    /**
     * 把毫秒时间戳描述为便于阅读的时间：今天显示 时:分，昨天显示“昨天”，今年显示 月-日，更早显示 年-月-日
     */
    public static String descriptiveData(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = new Date(time);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Day-of-year difference within the same calendar year: now on day 69 and time on day
            // 68 gives 1 and "昨天". A later time gives a negative value and falls through to MM-dd.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return dateToString(date, "HH:mm");
            } else if (days == 1) {
                return "昨天";
            }
            return dateToString(date, "MM-dd");
        }
        return dateToString(date, "yyyy-MM-dd");
    }
}
