/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.DefaultAllocator;

/** Shares one allocator between the sample sources. */
public final class DefaultLoadControl {
    public final DefaultAllocator allocator;

    public DefaultLoadControl(DefaultAllocator allocator) {
        this.allocator = allocator;
    }
}
