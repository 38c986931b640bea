/*
 * Robolectric tests of ApplicationUtils, ContextUtils, ProcessUtils and ThreadUtils. They cover
 * finding the application without a passed context, telling the main process by its name, and
 * running a task on a background pool.
 */
package com.aliyun.sls.android.producer.u1568;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProcessHelpersTest {
    @Test
    public void findsTheApplicationWithoutAContext() {
        // ApplicationUtils keeps the first Application it finds, and each test has its own: compare the app
        Application found = ApplicationUtils.getApplication();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), found.getPackageName());
        // other test classes leave their own context in ContextUtils' cache
        ContextUtils.setContext(null);
        // With the cache emptied, the getter must fall back to the application found above and
        // return that same object.
        assertSame(found, ContextUtils.getContext());
    }

    @Test
    public void theAppsOwnProcessIsTheMainOne() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ProcessUtils.isMainProcess(app));
        // The upper-cased package name still matches, so the process name comparison ignores case,
        // while a ":push" suffix names a different process.
        assertTrue(ProcessUtils.isProcess(app, app.getPackageName().toUpperCase()));
        assertFalse(ProcessUtils.isProcess(app, app.getPackageName() + ":push"));
    }

    @Test
    public void runsATaskOnThePool() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        ThreadUtils.execute(ran::countDown);
        // Waits up to 5 seconds; a false result means the task never ran on the pool.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
