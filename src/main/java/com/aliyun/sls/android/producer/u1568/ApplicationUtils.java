/*
 * Finds the process's Application without needing a Context, by calling the platform's hidden
 * ActivityThread through reflection. getApplication() first gets the ActivityThread instance from
 * currentActivityThread(), then calls its getApplication method and caches a non-null answer. On
 * old platforms, when called off the main thread, currentActivityThread() posts the lookup to the
 * main looper and blocks until fetchActivityThread reports back through a shared holder and
 * monitor. Both public methods are static synchronized, so they share one class lock.
 */
package com.aliyun.sls.android.producer.u1568;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public final class ApplicationUtils {
    /**
     * Written only by getApplication(), and only with a non-null value; once set, every later call
     * returns it without reflection.
     */
    private static Application application;
    /**
     * Loaded once in the static block; null means every lookup below returns null at once.
     */
    private static Class<?> activityThreadClass;

    static {
        try {
            // If this lookup fails, activityThreadClass stays null, and both getApplication() and
            // currentActivityThread() then return null without trying reflection.
            activityThreadClass = Class.forName("android.app.ActivityThread");
        } catch (Throwable unused) {
        }
    }

    /**
     * Returns the Application through the ActivityThread found by currentActivityThread(). Only a
     * non-null result is cached, so a failed lookup is retried on the next call. Static
     * synchronized, so callers are serialised on the class.
     */
    public static synchronized Application getApplication() {
        Application cached = application;
        if (cached != null) {
            return cached;
        }
        if (activityThreadClass != null) {
            Object currentActivityThread = currentActivityThread();
            if (currentActivityThread == null) {
                return null;
            }
            try {
                // getMethod only finds public methods, including inherited ones; any failure here
                // or in invoke returns null.
                Method getApplicationMethod = currentActivityThread.getClass().getMethod("getApplication");
                getApplicationMethod.setAccessible(true);
                Object result = getApplicationMethod.invoke(currentActivityThread);
                // Any result that is not an Application, including null, falls through to return
                // null and is not cached.
                if (result instanceof Application) {
                    Application app = (Application) result;
                    application = app;
                    return app;
                }
            } catch (Throwable unused) {
                return null;
            }
        }
        return null;
    }


    /**
     * Returns the ActivityThread instance, or null if the class was not found or the call failed.
     */
    public static synchronized Object currentActivityThread() {
        if (activityThreadClass == null) {
            return null;
        }

        try {
            Method currentActivityThread = activityThreadClass.getMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // On the main thread, or on API 18 and later, currentActivityThread is invoked
            // directly on the calling thread.
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId() || Build.VERSION.SDK_INT >= 18) {
                // The null receiver is used because currentActivityThread is called as a static
                // method.
                return currentActivityThread.invoke(null);
            }

            // Older platforms: resolve the ActivityThread on the main thread and wait for the result
            final Object obj = new Object();
            // One-slot array so the lambda running on the main thread can hand its result back; it
            // stays null if the call there fails.
            final Object[] holder = new Object[1];
            // The post is made while holding obj's lock, and fetchActivityThread needs that same
            // lock to notify, so its notify can only run once wait() below has released the lock;
            // a notify sent before the wait would be lost and leave the caller blocked.
            synchronized (obj) {
                new Handler(Looper.getMainLooper()).post(() -> fetchActivityThread(holder, currentActivityThread, obj)
                );

                try {
                    // Blocks the calling thread until the main thread has run fetchActivityThread;
                    // an interruption, or any other throwable here, gives null.
                    obj.wait();
                } catch (Throwable unused) {
                    return null;
                }
            }

            try {
                return holder[0];
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Runs on the main thread; notify is reached even when invoke throws, so the waiting caller is
     * released with holder[0] still null.
     */
    private static void fetchActivityThread(Object[] holder, Method currentActivityThreadMethod, final Object obj) {
        try {
            holder[0] = currentActivityThreadMethod.invoke(null);
        } catch (Throwable unused) {
        }

        try {
            synchronized (obj) {
                obj.notify();
            }
        } catch (Throwable unused) {
        }
    }
}
