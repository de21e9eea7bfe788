package kr.co.belratix.smhplib.jni.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public final class AppUtil {
    private AppUtil() {
    }

    /**
     * With foreground true: the package's process is in the foreground (and, when cls is given,
     * cls is the top activity of one of its tasks). With false: the process runs, not in the
     * foreground.
     */
    public static boolean isRunning(Context context, String packageName, Class<?> cls, boolean foreground) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (!packageName.equals(info.processName)) {
                continue;
            }
            boolean isForeground = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            if (!foreground) {
                return !isForeground;
            }
            if (!isForeground) {
                return false;
            }
            if (cls == null) {
                return true;
            }
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                ComponentName top = task.getTaskInfo().topActivity;
                if (top != null && cls.getName().equals(top.getClassName())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
