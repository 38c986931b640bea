/*
 * Holds one process-wide Context, either set by setContext or fetched lazily from
 * ApplicationUtils.getApplication() on the first getContext() call.
 */
package com.aliyun.sls.android.producer.u1568;

import android.content.Context;

public final class ContextUtils {
    /**
     * Shared by every caller with no locking; once non-null it is returned unchanged until
     * setContext replaces it.
     */
    private static Context context;

    /**
     * Lazily resolves from ApplicationUtils.getApplication() only while nothing is cached; a null
     * result leaves it empty, so the next call tries again.
     */
    public static Context getContext() {
        if (context == null) {
            context = ApplicationUtils.getApplication();
        }
        return context;
    }

    /**
     * Stores the application context, never the given one itself, so an Activity passed in is not
     * kept alive. Null clears the cache.
     */
    public static void setContext(Context context) {
        ContextUtils.context = context != null ? context.getApplicationContext() : null;
    }
}
