// Stand-in for io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType of the Thresh dynamic
// page runtime (Manbang's Flutter container, not served by Maven Central): where a page's script
// bundle is read from.
package io.manbang.frontend.thresh.runtime.jscore.bundle;

public enum BundleType {

    /** A bundle stored on the device (downloaded). */
    LOCAL_FILE(101),
    /** A bundle shipped in the app's assets. */
    ASSETS_FILE(102),
    /** A bundle served by a developer's script server. */
    JS_SERVER(-100);

    private final int type;

    BundleType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
