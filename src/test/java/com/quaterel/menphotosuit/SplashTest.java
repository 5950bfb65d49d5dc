/*
 * Checks how Splash.onJsonParseComplete turns the in-house ad feed into MainActivity's static
 * DownloadUri and ImageUri, and how JsonParserTask fetches a URL and hands the body, or null, to
 * its callback. feed builds a Category object holding a Photoeditor and a Photoframe array, each
 * entry being a store-link object followed by an image-URL object. When the Photoeditor link names
 * this app's own package, the Photoframe entry is used instead. The fetch test runs a local HTTP
 * server on a free port to cover success, a missing path and a stopped server.
 */
package com.quaterel.menphotosuit;

import static com.quaterel.menphotosuit.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quaterel.menphotosuit.utils.JsonParserTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The in-house ad data: how Splash reads it and how JsonParserTask fetches it. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Link and image sit in separate objects of one array, so the parser must read each from its
     * own element.
     */
    private static final String OTHER = "{\"InHouseAdPlaystorelink\":\"market://details?id=com.example.other\"},"
            + "{\"InHouseAdImageUrl\":\"https://img.example/other.png\"}";
    private static final String FRAME = "{\"InHouseAdPlaystorelink\":\"market://details?id=com.example.frame\"},"
            + "{\"InHouseAdImageUrl\":\"https://img.example/frame.png\"}";
    /**
     * This link names the app's own package, which triggers the fallback to the Photoframe entry.
     */
    private static final String OWN = "{\"InHouseAdPlaystorelink\":\"market://details?id=com.quaterel.menphotosuit\"},"
            + "{\"InHouseAdImageUrl\":\"https://img.example/own.png\"}";

    /**
     * The statics outlive each test, so every test starts from null.
     */
    @Before
    public void clearAdData() {
        MainActivity.DownloadUri = null;
        MainActivity.ImageUri = null;
    }

    private static String feed(String photoeditor) {
        return "{\"Category\":{\"Photoeditor\":[" + photoeditor + "],\"Photoframe\":[" + FRAME + "]}}";
    }

    @Test
    public void photoeditorEntryIsTheAdUnlessItIsThisApp() {
        new Splash().onJsonParseComplete(feed(OTHER));
        assertEquals("market://details?id=com.example.other", MainActivity.DownloadUri);
        assertEquals("https://img.example/other.png", MainActivity.ImageUri);

        // With OWN as the Photoeditor entry, both values come from FRAME instead.
        new Splash().onJsonParseComplete(feed(OWN));
        assertEquals("market://details?id=com.example.frame", MainActivity.DownloadUri);
        assertEquals("https://img.example/frame.png", MainActivity.ImageUri);
    }

    @Test
    public void nullOrMalformedDataLeavesTheAdAlone() {
        // Sets known values; null, truncated JSON and a Category with no arrays must then all
        // leave them unchanged.
        new Splash().onJsonParseComplete(feed(OTHER));
        new Splash().onJsonParseComplete(null);
        new Splash().onJsonParseComplete("{\"Category\": [");
        new Splash().onJsonParseComplete("{\"Category\":{}}");
        assertEquals("market://details?id=com.example.other", MainActivity.DownloadUri);
        assertEquals("https://img.example/other.png", MainActivity.ImageUri);
    }

    @Test
    public void jsonTaskHandsOnTheBodyOrNull() throws Exception {
        // Port 0 lets the system pick a free port on loopback, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Category.json", exchange -> {
            byte[] body = feed(OTHER).getBytes(StandardCharsets.UTF_8);
            // Status 200 with the exact body length, so the client reads the whole feed.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        List<String> results = new ArrayList<>();
        try {
            // The fetch runs off the main thread and reports through the main looper, so the
            // result is awaited with idleUntil.
            new JsonParserTask(results::add).execute(base + "/Category.json");
            idleUntil(() -> results.size() == 1);
            assertEquals(feed(OTHER), results.get(0));

            // The server has no handler here and answers with an error status, which must reach
            // the callback as null.
            new JsonParserTask(results::add).execute(base + "/missing.json");
            idleUntil(() -> results.size() == 2);
            assertNull(results.get(1));
        } finally {
            server.stop(0);
        }
        // With the server stopped the connection fails, which must also arrive as null rather than
        // an exception.
        new JsonParserTask(results::add).execute(base + "/Category.json");
        idleUntil(() -> results.size() == 3);
        assertNull(results.get(2));
    }
}
