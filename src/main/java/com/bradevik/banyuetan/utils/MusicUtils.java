/*
 * Turns durations into display strings: milliseconds into zero-padded minutes:seconds, and seconds
 * into a localized hours/minutes/seconds format taken from string resources.
 */
package com.bradevik.banyuetan.utils;

import android.content.Context;

import com.bradevik.banyuetan.R;

public class MusicUtils {

    public static String makeTimeString(long milliSecs) {
        StringBuffer sb = new StringBuffer();
        // Minutes are not wrapped into hours: 3,725,000 ms gives m=62 and s=5, so the result is
        // "62:05".
        long m = milliSecs / (60 * 1000);
        sb.append(m < 10 ? "0" + m : m);
        sb.append(":");
        long s = (milliSecs % (60 * 1000)) / 1000;
        sb.append(s < 10 ? "0" + s : s);
        return sb.toString();
    }

    public static String makeShortTimeString(final Context context, long secs) {
        long hours, minutes, seconds;
        // Example: 3725 s gives hours=1, leaves 125 s, then minutes=2 and seconds=5. Because hours
        // is non-zero, the long format resource is used. Both formats receive hours, minutes and
        // seconds in that order.
        hours = secs / 3600;
        secs %= 3600;
        minutes = secs / 60;
        seconds = secs % 60;
        final String durationformat = context.getResources().getString(
                hours == 0 ? R.string.durationformatshort : R.string.durationformatlong);
        return String.format(durationformat, hours, minutes, seconds);
    }
}
