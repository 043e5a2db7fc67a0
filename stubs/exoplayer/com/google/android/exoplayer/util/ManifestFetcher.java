/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.io.IOException;
import java.io.InputStream;

/** Loads a manifest over its data source on a thread of its own and hands it on on the given looper. */
public class ManifestFetcher<T> {
    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    public interface Parser<T> {
        T parse(String connectionUrl, InputStream inputStream) throws IOException;
    }

    private final String manifestUri;
    private final DefaultUriDataSource dataSource;
    private final Parser<T> parser;

    public ManifestFetcher(String manifestUri, DefaultUriDataSource dataSource, Parser<T> parser) {
        this.manifestUri = manifestUri;
        this.dataSource = dataSource;
        this.parser = parser;
    }

    public void singleLoad(Looper callbackLooper, ManifestCallback<T> callback) {
        Handler handler = new Handler(callbackLooper);
        new Thread(() -> {
            try (InputStream in = dataSource.open(manifestUri)) {
                T manifest = parser.parse(manifestUri, in);
                handler.post(() -> callback.onSingleManifest(manifest));
            } catch (IOException e) {
                handler.post(() -> callback.onSingleManifestError(e));
            }
        }, "ManifestFetcher").start();
    }
}
