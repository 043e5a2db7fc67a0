/* Stand-in for Crashlytics / Fabric crash reporting, which is not served here: it starts and sends nothing. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric instance;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    /** Starts the given kits once for the process. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) instance = new Fabric(Arrays.asList(kits));
        return instance;
    }
}
