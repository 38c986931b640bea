/*
 * onEvent returns at once. It checks the address, serializes the event on the caller's thread,
 * then posts it on ThreadUtils' pool, where any failure is logged through BLogger instead of being
 * thrown. post blocks and throws, so it has to run off the main thread, because Android refuses
 * network calls there. It sends UTF-8 JSON and reads the reply as UTF-8.
 */
package com.lannevel.adx.sdk.tracker;

import android.text.TextUtils;

import com.aliyun.sls.android.producer.u1568.ThreadUtils;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The one sink of every event: each is posted to the ad back end (AdConstant.adServerUrl) as
 * {"event": name, "params": {...}} on the shared pool. Without an address nothing is sent.
 */
public class ReportHandler {
    /**
     * One instance is shared by all calls; Gson can be reused across threads.
     */
    private static final Gson GSON = new Gson();

    public static void onEvent(final String event, Map<String, String> params) {
        if (TextUtils.isEmpty(AdConstant.adServerUrl)) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("event", event);
        // params is copied before the task goes to the pool, so the caller may change its own map
        // afterwards; null params become an empty object.
        body.put("params", params == null ? new HashMap<String, String>() : new HashMap<>(params));
        // Serialized now, on the calling thread, so the background task only does the network I/O.
        final String json = GSON.toJson(body);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post("/report", json);
                } catch (Exception e) {
                    BLogger.e("UAD_REPORT", event + " not sent: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Posts a JSON body to a path of the ad back end and returns the answer's body, "" when there
     * is none.
     */
    public static String post(String path, String json) throws Exception {
        // The address is read again here, so a change made between onEvent and the post uses the
        // newer one. path is appended as is, for example "/report".
        HttpURLConnection conn = (HttpURLConnection) new URL(AdConstant.adServerUrl + path).openConnection();
        try {
            // Both timeouts are five seconds, so an unreachable back end fails the call after at
            // most that long for connecting and again for reading.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, even another 2xx, yields "" without the body being read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end of the stream; the loop also stops on 0.
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including exceptions, so the connection is always released.
            conn.disconnect();
        }
    }
}
