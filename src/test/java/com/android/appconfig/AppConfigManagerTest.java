/*
 * Checks that AppConfigManager is a singleton, that it reports the package name and key constant
 * it is built with, and that its apps list holds exactly one entry.
 */
package com.android.appconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class AppConfigManagerTest {
    @Test
    public void servesTheMrfcBuild() {
        AppConfigManager config = AppConfigManager.getInstance();
        assertSame(config, AppConfigManager.getInstance());
        assertEquals("com.slkd.oweij", config.getpackageName());
        assertEquals(AppConfigManager.SMKEY, config.getSMKEY());
        assertEquals(1, AppConfigManager.apps.size());
    }
}
