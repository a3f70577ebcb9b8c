/*
 * Holds small helpers for the app version, dates in fixed patterns and dp-to-pixel conversion.
 * Each date helper creates its own SimpleDateFormat with Locale.CHINA, so calls share no formatter
 * state.
 */
package com.welbeza.education.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ViewHelper {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version name instead of an exception.
            return "";
        }
    }

    /**
     * Today one year ago, as yyyy-MM-dd.
     */
    public static String getLastYear() {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day when the month is shorter, so a leap day becomes the 28th of
        // February.
        calendar.add(Calendar.YEAR, -1);
        return new SimpleDateFormat(DATE, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Tomorrow, as yyyy-MM-dd.
     */
    public static String getDateTomorrow() {
        Calendar calendar = Calendar.getInstance();
        // Adding to the day carries over into the next month or year, so the last day of a month
        // gives the first of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(DATE, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Rewrites a server time (yyyy-MM-dd HH:mm:ss) in the given pattern; text that is not such a
     * time comes back as it is.
     */
    public static String formatStrToStr(String date, String pattern) {
        if (date == null) {
            return "";
        }
        try {
            // The input must follow yyyy-MM-dd HH:mm:ss from its start, and text after the seconds
            // is ignored. Passing "HH:mm" as the pattern keeps only the hour and minute.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static float dip2px(Context context, float dp) {
        // Returns a float, and the 0.5 rounds only when the caller casts to int: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which casts to 5.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
