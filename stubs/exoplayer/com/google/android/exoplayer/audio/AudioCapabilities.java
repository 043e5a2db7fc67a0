/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer.audio;

import android.content.Context;

/** What audio output the device offers; here plain PCM. */
public final class AudioCapabilities {
    public static AudioCapabilities getCapabilities(Context context) {
        return new AudioCapabilities();
    }
}
