// Stand-in for the ad back end (an ad service, not rebuilt here): a small HTTP server on the JDK's
// com.sun.net.httpserver. It keeps and prints every report posted to /report, and answers a bid
// request posted to /bid with one bid for a non-empty unit id, none for an empty one.
package com.lannevel.adx.sdk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StubAdServer {
    private final HttpServer server;
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

    /** Listens on the loopback address; port 0 takes a free one. */
    public StubAdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/report", exchange -> {
            String body = read(exchange);
            System.out.println("report " + body);
            reports.add(body);
            answer(exchange, "");
        });
        server.createContext("/bid", exchange -> answer(exchange, bid(JsonParser.parseString(read(exchange)).getAsJsonObject()).toString()));
        server.start();
    }

    /** The address to put into AdConstant.adServerUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next report received, as its JSON body, or null when none comes within the time. */
    public String nextReport(long timeoutMillis) throws InterruptedException {
        return reports.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    /** {"bids": [...]}: one video bid for the request's unit, or none for an empty unit id. */
    private static JsonObject bid(JsonObject request) {
        String unitId = request.has("unitId") ? request.get("unitId").getAsString() : "";
        JsonArray bids = new JsonArray();
        if (!unitId.isEmpty()) {
            JsonObject asset = new JsonObject();
            asset.addProperty("title", "ADX " + unitId);
            asset.addProperty("data", "bid for " + unitId);
            asset.addProperty("duration", 5);
            asset.addProperty("videoUrl", "https://example.invalid/" + unitId + ".mp4");
            JsonObject img = new JsonObject();
            img.addProperty("url", "https://example.invalid/" + unitId + ".png");
            asset.add("img", img);
            JsonArray assets = new JsonArray();
            assets.add(asset);
            JsonObject admnative = new JsonObject();
            admnative.addProperty("adId", UUID.randomUUID().toString());
            admnative.add("assets", assets);
            JsonObject bid = new JsonObject();
            bid.addProperty("slotId", request.has("slotId") ? request.get("slotId").getAsLong() : 0);
            bid.addProperty("slotWaitTime", 5000);
            bid.addProperty("action", 1);
            bid.addProperty("uuid", UUID.randomUUID().toString());
            bid.addProperty("adSystem", request.has("source") ? request.get("source").getAsString() : "adx");
            bid.addProperty("landingPage", "https://example.invalid/landing/" + unitId);
            bid.add("admnative", admnative);
            bids.add(bid);
        }
        JsonObject answer = new JsonObject();
        answer.add("bids", bids);
        return answer;
    }

    private static String read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in for a try by hand: java ... StubAdServer [port], 8080 by default. */
    public static void main(String[] args) throws IOException {
        StubAdServer stub = new StubAdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ad back end stand-in on " + stub.url());
    }
}
