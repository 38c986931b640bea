package com.aliyun.sls.android.producer.u1568;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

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
        // u1568_2 keeps the first Application it finds, and each test has its own: compare the app
        Application found = u1568_2.ᕨ();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), found.getPackageName());
        // other test classes leave their own context in u1663's cache
        u1663.ᕨ((Context) null);
        assertSame(found, u1663.ᕨ());
    }

    @Test
    public void theAppsOwnProcessIsTheMainOne() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(u186c_2.ᡬ(app));
        assertTrue(u186c_2.ᕨ(app, app.getPackageName().toUpperCase()));
        assertFalse(u186c_2.ᕨ(app, app.getPackageName() + ":push"));
    }

    @Test
    public void runsATaskOnThePool() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        ud39_2.ᕨ(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
