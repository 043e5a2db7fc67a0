/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Opens http(s) URIs with the app's user agent. */
public final class DefaultUriDataSource {
    private final String userAgent;

    public DefaultUriDataSource(Context context, String userAgent) {
        this(context, null, userAgent);
    }

    public DefaultUriDataSource(Context context, BandwidthMeter bandwidthMeter, String userAgent) {
        this.userAgent = userAgent;
    }

    /** Throws an IOException for a response other than 2xx. */
    public InputStream open(String uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.setRequestProperty("User-Agent", userAgent);
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("Response code " + code + " for " + uri);
        }
        return connection.getInputStream();
    }
}
