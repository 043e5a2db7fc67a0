/* Stand-in for Crashlytics / Fabric crash reporting, which is not served here: it starts and sends nothing. */
package io.fabric.sdk.android;

/** A part that Fabric starts. */
public abstract class Kit {
}
