package com.caldezo.goosetalk.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Foreground check: whether this app's process runs at foreground importance.
 */
public class PushUtil {
    // is app running foreground
    public static boolean isAppRunningForeground(Context context)
    {
        ActivityManager am = (ActivityManager)context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // Since Android 5.0 the running tasks are only the caller's own, so the app's process importance is asked.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        boolean isForeground = false;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                }
            }
        }
        CLog.d("PushUtil","app running in foregroud："+isForeground);
        return isForeground;
    }
}
