/*
 * Robolectric tests that read AdxManager's settings through AdTool, both for the known slots 1001
 * and 1002 and for unknown ids.
 */
package com.lannevel.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aliyun.sls.android.producer.u1568.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdxManagerTest {
    @Before
    public void app() {
        // Each test sets the shared context to its own application first, since other test classes
        // may leave theirs behind.
        ContextUtils.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void answersFromTheShippedSettings() {
        AdxManager manager = AdTool.getAdTool().getAdxManager();
        assertEquals("gdt_splash_1001", manager.getAdUnitId(1001, "gdt"));
        assertEquals(2, manager.getLowestCpm(1002));
        assertEquals(6.5, manager.getAvgCpm(1002), 0);
        assertEquals(3000, manager.getSplashTimeout());
        // each caller gets its own copy of the layers to use up
        manager.getWfList(1002).clear();
        assertEquals(9, manager.getWfList(1002).size());
    }

    @Test
    public void anUnknownSlotHasNothing() {
        AdxManager manager = AdTool.getAdTool().getAdxManager();
        // Both an unknown slot and an unknown network under a known slot give an empty string
        // rather than null; the numeric lookups give 0 and the layer list is empty rather than
        // null.
        assertEquals("", manager.getAdUnitId(9, "gdt"));
        assertEquals("", manager.getAdUnitId(1003, "tt"));
        assertEquals(0, manager.getLowestCpm(9));
        assertEquals(0, manager.getAvgCpm(9), 0);
        assertTrue(manager.getWfList(9).isEmpty());
    }
}
