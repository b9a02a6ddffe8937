/*
 * Builds three Calendar boundaries from the current time in the default time zone: today's
 * midnight, yesterday's midnight and the first day of this year. The time is tested against them
 * from newest to oldest, and the first boundary it is not before picks the format.
 */
package com.caldezo.goosetalk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * A time for display, by calendar day relative to local midnight today: "HH:mm" for today,
     * "昨天 HH:mm" for yesterday, "M月d日 HH:mm" earlier this year and "yyyy年M月d日 HH:mm" before
     * that. Future times count as today. With abbreviate, days before today drop the clock time.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Date time = new Date(milliseconds);
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        Calendar yesterdayStart = (Calendar) todayStart.clone();
        yesterdayStart.add(Calendar.DAY_OF_MONTH, -1);
        Calendar yearStart = (Calendar) todayStart.clone();
        // Setting DAY_OF_YEAR to 1 keeps the zeroed time fields, giving 1 January at 00:00 of the
        // current year.
        yearStart.set(Calendar.DAY_OF_YEAR, 1);

        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
        // The comparisons are inclusive, so exactly midnight counts as today. For example, 23:59
        // the day before gives the yesterday form.
        if (!time.before(todayStart.getTime())) {
            return clock;
        }
        String day;
        if (!time.before(yesterdayStart.getTime())) {
            day = "昨天";
        } else if (!time.before(yearStart.getTime())) {
            day = new SimpleDateFormat("M月d日", Locale.getDefault()).format(time);
        } else {
            day = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(time);
        }
        return abbreviate ? day : day + " " + clock;
    }
}
