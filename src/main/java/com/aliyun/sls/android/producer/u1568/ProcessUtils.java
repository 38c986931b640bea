/*
 * Works out the name of the current process and answers whether it is the main or a given process.
 * getProcessName tries three sources in turn and keeps the first non-empty answer in a static
 * field for the life of the process. Only the last source needs the Context, so a null Context
 * still works wherever either of the first two answers.
 */
package com.aliyun.sls.android.producer.u1568;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public final class ProcessUtils {
    /**
     * Static cache shared by all callers; it is only written with a non-empty name, so once set it
     * never changes.
     */
    private static String processName;

    /**
     * Resolves the current process name in three steps, cheapest first:
     * Application.getProcessName(), then /proc/<pid>/cmdline, then ActivityManager. Empty results
     * are never cached, so a later call retries every step.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName))
            return processName;
        String name = getProcessNameFromApplication();
        if (!TextUtils.isEmpty(name)) {
            processName = name;
            return processName;
        }
        name = getProcessNameFromCmdline();
        if (!TextUtils.isEmpty(name)) {
            processName = name;
            return processName;
        }

        name = getProcessNameFromActivityManager(context);
        // If this last source also fails, the field is still null or empty here, since the first
        // check passed, and that is what is returned.
        if (!TextUtils.isEmpty(name))
            processName = name;
        return processName;
    }

    /**
     * True only in the process whose name equals the package name, which is the app's default
     * process.
     */
    public static boolean isMainProcess(Context context) {
        return isProcess(context, context.getPackageName());
    }

    /**
     * Case-insensitive. Returns false when either name is null.
     */
    public static boolean isProcess(Context context, String processName) {
        String curProcessName = getProcessName(context);
        // A null current name never matches, because equalsIgnoreCase(null) is false.
        return (processName != null && processName.equalsIgnoreCase(curProcessName));
    }


    /**
     * Application.getProcessName() exists only from API 28, so older platforms fall through to the
     * next step.
     */
    private static String getProcessNameFromApplication() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }

    private static String getProcessNameFromCmdline() {
        int pid = android.os.Process.myPid();
        // Reading the process's own cmdline file needs no Context, so it works before one is
        // available.
        String path = "/proc/" + pid + "/cmdline";
        int read;
        // Names longer than 1024 bytes are cut off.
        byte[] buffer = new byte[1024];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            // One read call only; a name cut off by a short read is returned as read.
            read = fileInputStream.read(buffer);
        } catch (Exception e) {
            // Any failure to open or read counts as nothing read, which leads to null below.
            read = 0;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (read > 0)
            return (new String(buffer, 0, read)).trim();
        return null;
    }

    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null)
            return null;
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager == null)
            return null;


        // May return null. Only an entry with a matching pid is used.
        List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
        if (pids == null)
            return null;

        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : pids)
            if (runningAppProcessInfo != null && runningAppProcessInfo.pid == pid)
                return runningAppProcessInfo.processName;
        return null;
    }
}
