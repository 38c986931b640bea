package com.aliyun.sls.android.producer.u1568;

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
        Application app = RuntimeEnvironment.getApplication();
        // other test classes leave their own Application in the cache
        u1663.ᕨ((Context) null);
        assertSame(app, u1568_2.ᕨ());
        assertSame(app, u1663.ᕨ());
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
