/*
 * Only urls[0] is used. doInBackground opens a connection and treats any status other than 200, or
 * any IOException, as failure. It then reads the body in 4096-byte chunks and decodes it as UTF-8.
 * The finally block disconnects on every path, including early returns. onPostExecute passes the
 * string or null straight to the listener given at construction.
 */
package com.quaterel.menphotosuit.utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a URL with GET in the background and hands the body to the listener on the main thread,
 * or null when the request fails.
 */
public class JsonParserTask extends AsyncTask<String, Void, String> {

    public interface OnJsonParseCompleteListener {
        void onJsonParseComplete(String result);
    }

    private final OnJsonParseCompleteListener listener;

    public JsonParserTask(OnJsonParseCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // A 204, a redirect that was not followed, or any error status all give null;
            // getResponseCode can also throw, which is caught below.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read returns -1 at end of stream, writing only the bytes each read
                // filled.
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    body.write(buffer, 0, read);
                }
                // The whole body is buffered before decoding, so a multi-byte UTF-8 character
                // split across two reads still decodes correctly.
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            return null;
        } finally {
            // connection is still null only when building the URL or opening the connection threw;
            // a MalformedURLException is an IOException and also yields null.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The listener gets null for every failure, so it must handle null as well as an empty
        // body.
        listener.onJsonParseComplete(result);
    }
}
