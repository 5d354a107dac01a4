/*
 * Formats, parses and compares times held as pattern strings, Date objects and millisecond
 * timestamps, always in the China locale. The parsing helpers return null, 0 or the input
 * unchanged instead of throwing. The compound helpers chain through getDateByFormat and
 * getStringByFormat. Each call builds its own SimpleDateFormat, so no formatter is shared between
 * threads.
 */
package com.bradevik.banyuetan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与计算
 */
public class TimeUtil {

    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMDofChinese = "yyyy年MM月dd日";
    public static final String dateFormat = "yyyy-MM-dd HH:mm";

    /**
     * Millisecond units used by the relative-time and minute-difference arithmetic below.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 按格式取当前时间
     */
    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * 按格式把毫秒时间戳转为字符串
     */
    public static String formatData(String format, long time) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /**
     * 按格式解析时间字符串，解析失败返回 null
     */
    public static Date getDateByFormat(String strDate, String format) {
        if (strDate == null) {
            return null;
        }
        try {
            // Parse errors are printed and swallowed; a null strDate returns null before any
            // formatter is built.
            return new SimpleDateFormat(format, Locale.CHINA).parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按格式把日期转为字符串，日期为空返回空串
     */
    public static String getStringByFormat(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss 格式的时间字符串转为另一格式，解析失败原样返回
     */
    public static String getStringByFormat2(String strDate, String format) {
        // The input must match the full date-time pattern including seconds; a string without the
        // seconds field fails to parse and comes back unchanged.
        Date date = getDateByFormat(strDate, dateFormatYMDHMS);
        if (date == null) {
            return strDate;
        }
        return getStringByFormat(date, format);
    }

    /**
     * 按格式把时间字符串转为毫秒时间戳，解析失败返回 0
     */
    public static long getDatelongMills(String format, String strDate) {
        Date date = getDateByFormat(strDate, format);
        // Unparseable or null input yields 0, which callers cannot tell apart from the epoch
        // itself.
        return date == null ? 0 : date.getTime();
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss 格式的时间字符串转为毫秒时间戳，解析失败返回 0
     */
    public static long dateToLong(String strDate) {
        return getDatelongMills(dateFormatYMDHMS, strDate);
    }

    /**
     * 把日期字符串（以 yyyy-MM-dd 开头）转为 yyyy.MM.dd，无法解析时原样返回
     */
    public static String formatDate2(String strDate) {
        // Only the first ten characters are parsed, so a full date-time string also works;
        // anything shorter is returned as is.
        if (strDate == null || strDate.length() < 10) {
            return strDate;
        }
        Date date = getDateByFormat(strDate.substring(0, 10), dateFormatYMD);
        if (date == null) {
            return strDate;
        }
        return getStringByFormat(date, "yyyy.MM.dd");
    }

    /**
     * 把秒数转为“x分x秒”
     */
    public static String formatDateTime2(int seconds) {
        // 125 seconds gives 2 minutes and 5 seconds; 45 gives only the seconds part, with no
        // minute prefix.
        int minute = seconds / 60;
        int second = seconds % 60;
        if (minute > 0) {
            return minute + "分" + second + "秒";
        }
        return second + "秒";
    }

    /**
     * 两个毫秒时间戳相差的分钟数（date1 - date2）
     */
    public static int getOffectMinutes(long date1, long date2) {
        // Integer division truncates toward zero: a 90,000 ms gap gives 1, and -90,000 gives -1.
        return (int) ((date1 - date2) / MINUTE);
    }

    /**
     * 两个毫秒时间戳是否在同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        // Both calendars use the default time zone, so the day is judged by local date; comparing
        // the year as well keeps day 10 of two different years apart.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 友好时间：刚刚、x分钟前、x小时前、x天前，超过 30 天显示 yyyy-MM-dd
     */
    public static String getfriendlyTime(long time) {
        // Buckets are checked smallest first and each count is a floor, so a diff of 5,400,000 ms
        // is past one hour but under a day and shows 1 hour ago. A time in the future gives a
        // negative diff and falls into the just-now bucket. Thirty days or more shows the plain
        // date.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return formatData(dateFormatYMD, time);
    }
}
