// Stand-in for the Thresh runtime's BundleOptions under the minified name b_2 the app's code
// imports (the runtime is not served by Maven Central): which bundle a page loads and from where.
// Fields: a container type, b bundle type, c bundle path, d bundle file name, e/f the script
// server's address and port (JS_SERVER only). Built with b_3 (the Builder): h = bundle name,
// i = path, j = type, g = build.
package io.manbang.frontend.thresh.runtime.jscore.bundle;

public class b_2 {

    public final ContainerType a;
    public final BundleType b;
    public final String c;
    public final String d;
    public final String e;
    public final String f;

    b_2(b_3 builder) {
        a = builder.containerType;
        b = builder.bundleType;
        c = builder.bundlePath;
        d = builder.bundleName;
        e = builder.debugIp;
        f = builder.debugPort;
    }

    public static class b_3 {

        private final ContainerType containerType;
        private BundleType bundleType = BundleType.ASSETS_FILE;
        private String bundlePath = "";
        private String bundleName = "";
        private String debugIp;
        private String debugPort;

        public b_3(ContainerType containerType) {
            this.containerType = containerType;
        }

        public b_3 h(String bundleName) {
            this.bundleName = bundleName;
            return this;
        }

        public b_3 i(String bundlePath) {
            this.bundlePath = bundlePath;
            return this;
        }

        public b_3 j(BundleType bundleType) {
            this.bundleType = bundleType;
            return this;
        }

        public b_2 g() {
            return new b_2(this);
        }
    }
}
