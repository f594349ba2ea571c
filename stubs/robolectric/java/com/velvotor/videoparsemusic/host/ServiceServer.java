/*
 * Host stand-in for the maker's service (update check and feedback), which can't be had: a small
 * HTTP server on 127.0.0.1 at a free port. GET /app/version answers with the newest version it
 * was given to offer (404 until then); POST /feedback keeps each body it receives. Tests start it
 * and point AppConfig.SERVICE_URL at url().
 */
package com.velvotor.videoparsemusic.host;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceServer {
    private final HttpServer server;
    private volatile String version;
    /** The bodies POSTed to /feedback, oldest first. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();

    public ServiceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/version", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = version;
                answer(exchange, body == null || !"GET".equals(exchange.getRequestMethod()) ? 404 : 200, body);
            }
        });
        server.createContext("/feedback", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    answer(exchange, 405, null);
                    return;
                }
                feedback.add(read(exchange.getRequestBody()));
                answer(exchange, 200, "{}");
            }
        });
        server.start();
    }

    /** The base address to set as AppConfig.SERVICE_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Makes /app/version offer this version from now on. */
    public void offer(int versionCode, String versionName, String downloadUrl, String content) {
        JsonObject json = new JsonObject();
        json.addProperty("versionCode", versionCode);
        json.addProperty("versionName", versionName);
        json.addProperty("downloadUrl", downloadUrl);
        json.addProperty("content", content);
        version = json.toString();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
