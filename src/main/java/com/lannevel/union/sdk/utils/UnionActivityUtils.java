/*
 * Registers itself as activity lifecycle callbacks on the application it gets from AdUnionTool,
 * and records the most recently created or resumed activity. It also records the most recent one
 * whose class name does not start with a listed ad-network package prefix. Registration happens
 * inside getInstance, so nothing is tracked until that is first called with a context set. If the
 * context later becomes another Application, the callbacks move to it. Destroyed activities are
 * cleared so a finished page is not returned.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lannevel.union.sdk.AdUnionTool;

/**
 * Follows the app's activities to know the one in front, and the one in front that is not an ad
 * network's own page.
 */
public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils instance = new UnionActivityUtils();
    private static final String[] AD_PACKAGES = {"com.qq.e.", "com.bytedance.", "com.kwad.", "com.baidu.mobads.",
            "com.noah.", "com.sigmob."};
    private Application application;
    private Activity currentActivity;
    private Activity currentNotAdActivity;

    /** The tracker, following the application's activities from the first call on. */
    public static synchronized UnionActivityUtils getInstance() {
        // The context is cast to Application, so it must be the application object itself; a null
        // context leaves any earlier registration as it is.
        Application app = (Application) AdUnionTool.getAdTool().getContext();
        if (app != null && app != instance.application) {
            if (instance.application != null) {
                instance.application.unregisterActivityLifecycleCallbacks(instance);
            }
            instance.application = app;
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getCurrentNotAdActivity() {
        return currentNotAdActivity;
    }

    /**
     * Compares the full class name against each prefix in turn; a match with any one of them marks
     * the activity as an ad page.
     */
    private static boolean isAdActivity(Activity activity) {
        for (String adPackage : AD_PACKAGES) {
            if (activity.getClass().getName().startsWith(adPackage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation is treated like a resume, so a page is known even before its first
        // onActivityResumed.
        onActivityResumed(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        if (!isAdActivity(activity)) {
            currentNotAdActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the recorded one; afterwards the getter
        // returns null until another page resumes, not the page that was behind it.
        if (currentActivity == activity) {
            currentActivity = null;
        }
        if (currentNotAdActivity == activity) {
            currentNotAdActivity = null;
        }
    }
}
