/* Stand-in for Crashlytics / Fabric crash reporting, which is not served here: it starts and sends nothing. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
