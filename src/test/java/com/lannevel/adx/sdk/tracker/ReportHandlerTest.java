/*
 * Robolectric tests of ReportHandler.onEvent against a local StubAdServer. With the server address
 * set, a report carries the event name and a params object; with no address set, nothing arrives.
 */
package com.lannevel.adx.sdk.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.server.StubAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReportHandlerTest {
    private StubAdServer server;

    @Before
    public void start() throws Exception {
        server = new StubAdServer(0);
    }

    @After
    public void stop() {
        // Reset so the address does not carry over into later tests that expect no reports.
        AdConstant.adServerUrl = null;
        server.stop();
    }

    @Test
    public void sendsTheEventAndItsParamsToTheBackEnd() throws Exception {
        AdConstant.adServerUrl = server.url();
        ReportHandler.onEvent("ad_show", Collections.singletonMap("unit_id", "u1"));

        JsonObject report = JsonParser.parseString(server.nextReport(5000)).getAsJsonObject();
        assertEquals("ad_show", report.get("event").getAsString());
        assertEquals("u1", report.getAsJsonObject("params").get("unit_id").getAsString());
    }

    @Test
    public void sendsNothingWithoutAnAddress() throws Exception {
        ReportHandler.onEvent("ad_show", null);
        // Waits only 500 ms; a null result means no report arrived within that time.
        assertNull(server.nextReport(500));
    }
}
