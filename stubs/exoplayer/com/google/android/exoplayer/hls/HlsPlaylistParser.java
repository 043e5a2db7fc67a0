/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a master playlist (variants with BANDWIDTH and RESOLUTION, audio renditions) or a media playlist. */
public final class HlsPlaylistParser implements ManifestFetcher.Parser<HlsPlaylist> {
    private static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)");
    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern URI_ATTR = Pattern.compile("URI=\"([^\"]*)\"");

    @Override
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line = reader.readLine();
        if (line == null || !line.trim().startsWith("#EXTM3U")) throw new IOException("Not an HLS playlist: " + connectionUrl);
        List<Format> variants = new ArrayList<>();
        List<Format> audios = new ArrayList<>();
        List<String> segments = new ArrayList<>();
        String streamInf = null;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // Every tag except stream info and audio media is skipped, so a media playlist keeps
            // only its segment URIs; ExoPlayer's own parser also reads segment durations from
            // #EXTINF and other playlist tags such as the media sequence.
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                streamInf = line;
            } else if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=AUDIO")) {
                Matcher uri = URI_ATTR.matcher(line);
                if (uri.find()) audios.add(new Format(resolve(connectionUrl, uri.group(1)), -1, -1, -1));
            } else if (!line.startsWith("#")) {
                String uri = resolve(connectionUrl, line);
                if (streamInf != null) {
                    variants.add(variant(uri, streamInf));
                    streamInf = null;
                } else {
                    segments.add(uri);
                }
            }
        }
        if (!variants.isEmpty()) return new HlsMasterPlaylist(connectionUrl, variants, audios);
        return new HlsPlaylist(connectionUrl, segments);
    }

    private static Format variant(String uri, String streamInf) {
        Matcher bandwidth = BANDWIDTH.matcher(streamInf);
        Matcher resolution = RESOLUTION.matcher(streamInf);
        boolean sized = resolution.find();
        return new Format(uri, sized ? Integer.parseInt(resolution.group(1)) : -1,
                sized ? Integer.parseInt(resolution.group(2)) : -1,
                bandwidth.find() ? Integer.parseInt(bandwidth.group(1)) : -1);
    }

    private static String resolve(String base, String uri) {
        return URI.create(base).resolve(uri).toString();
    }
}
