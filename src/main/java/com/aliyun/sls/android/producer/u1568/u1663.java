package com.aliyun.sls.android.producer.u1568;

import android.content.Context;

public final class u1663 {
    private static Context ᕨ;

    /**
     * Lazily resolves from u1568_2.ᕨ() only while nothing is cached; a null result leaves it
     * empty, so the next call tries again.
     */
    public static Context ᕨ() {
        if (ᕨ == null) {
            ᕨ = u1568_2.ᕨ();
        }
        return ᕨ;
    }

    /**
     * Stores the application context, never the given one itself, so an Activity passed in is not
     * kept alive. Null clears the cache.
     */
    public static void ᕨ(Context context) {
        ᕨ = context != null ? context.getApplicationContext() : null;
    }
}
