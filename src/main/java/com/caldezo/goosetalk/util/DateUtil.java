/*
 * Formats millisecond timestamps for display: getTime defers to TimeUtil, while getPublishTime
 * labels a time relative to local midnight.
 */
package com.caldezo.goosetalk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getTime(long time){
        return TimeUtil.getTimeShowString(time, false);
    }

    public static String getPublishTime(long time){
        Date publishTime = new Date(time);
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        Date todaybegin = todayStart.getTime();
        // Day boundaries step back a fixed 24 hours from today's midnight. For example, 23:00 two
        // days before today is at or after preyesterday, so it gets the third label.
        Date yesterdaybegin = new Date(todaybegin.getTime() - 3600*24*1000);
        Date preyesterday = new Date(yesterdaybegin.getTime() - 3600*24*1000);

        String dataString;
        // Times in the future also land here, since they are not before today's start.
        if(!publishTime.before(todaybegin)){
            dataString ="今天";
        }else if(!publishTime.before(yesterdaybegin)){
            dataString = "昨天";
        }else if(!publishTime.before(preyesterday)){
            dataString = "前天";
        }else {
            SimpleDateFormat dateformatter = new SimpleDateFormat("M月d日", Locale.getDefault());
            dataString = dateformatter.format(publishTime);
        }

        return dataString;
    }
}
