package com.caldezo.goosetalk.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Foreground check that compares the package of the front task's base activity with this app's
 * package.
 */
public class PushUtil {
    // is app running foreground
    public static boolean isAppRunningForeground(Context context)
    {
        ActivityManager am = (ActivityManager)context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // Asks for a single task, the one at the front.
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        boolean isForeground = context.getPackageName().equalsIgnoreCase(tasksInfo.get(0).baseActivity.getPackageName());
        CLog.d("PushUtil","app running in foregroud："+isForeground);
        return isForeground;
    }
}
