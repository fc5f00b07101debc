// Stands in for the Firebase Realtime Database client: reads a path once through the REST
// interface (GET http://<host><path>.json) and hands the parsed JSON to a listener on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONTokener;

public class DatabaseReference {

    private final String authority;
    private final String path;

    private DatabaseReference(String authority, String path) {
        this.authority = authority;
        this.path = path;
    }

    /** The root reference of the database at the given URL. */
    static DatabaseReference forUrl(String url) {
        URI uri = URI.create(url);
        if (uri.getHost() == null) {
            throw new IllegalArgumentException("No host in " + url);
        }
        String authority = uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        String path = uri.getPath() == null ? "" : trimSlashes(uri.getPath());
        return new DatabaseReference(authority, path.isEmpty() ? "" : "/" + path);
    }

    /** The reference one path segment deeper. */
    public DatabaseReference child(String name) {
        return new DatabaseReference(authority, path + "/" + trimSlashes(name));
    }

    /** Reads the value once on a background thread and reports it on the main looper. */
    public void addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            DataSnapshot snapshot;
            try {
                snapshot = new DataSnapshot(parse(read()));
            } catch (Exception e) {
                String message = e.getMessage() == null ? e.toString() : e.getMessage();
                main.post(() -> listener.onCancelled(new DatabaseError(message)));
                return;
            }
            main.post(() -> listener.onDataChange(snapshot));
        }, "realtime-read").start();
    }

    private String read() throws Exception {
        // Plain http on purpose, so the JVM's http proxy setting applies.
        URL url = new URI("http", authority, (path.isEmpty() ? "/" : path) + ".json", null, null).toURL();
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            conn.disconnect();
        }
    }

    private static Object parse(String body) throws JSONException {
        String text = body.trim();
        JSONTokener tokener = new JSONTokener(text);
        Object value = tokener.nextValue();
        if (tokener.more()) {
            throw new JSONException("Unexpected text after the JSON value");
        }
        return value;
    }

    private static String trimSlashes(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == '/') {
            start++;
        }
        while (end > start && s.charAt(end - 1) == '/') {
            end--;
        }
        return s.substring(start, end);
    }
}
