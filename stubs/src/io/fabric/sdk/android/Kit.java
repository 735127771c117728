// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric SDK is not served by any registry):
// the base type of the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
