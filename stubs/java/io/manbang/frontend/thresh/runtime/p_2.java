// Stand-in for the Thresh runtime's ThreshEngineOptions under the minified name p_2 the app's code
// imports (the runtime is not served by Maven Central). Fields: a business (module) name,
// c bundle options, d page lifecycle method, e script-to-native method, f native-to-script method,
// g script-to-Flutter method, h page open time. Built with b_2 (the Builder): k = business,
// q = page open time, j = build.
package io.manbang.frontend.thresh.runtime;

public class p_2 {

    public final String a;
    public final io.manbang.frontend.thresh.runtime.jscore.bundle.b_2 c;
    public final String d;
    public final String e;
    public final String f;
    public final String g;
    public final long h;

    p_2(b_2 builder) {
        a = builder.business;
        c = builder.bundleOptions;
        d = "methodChannel_fire_js_event";
        e = "methodChannel_js_call_native";
        f = "methodChannel_native_call_js";
        g = "methodChannel_js_call_flutter";
        h = builder.pageStartTime;
    }

    public static class b_2 {

        private final io.manbang.frontend.thresh.runtime.jscore.bundle.b_2 bundleOptions;
        private String business = "ThreshModule";
        private long pageStartTime;

        public b_2(io.manbang.frontend.thresh.runtime.jscore.bundle.b_2 bundleOptions) {
            this.bundleOptions = bundleOptions;
        }

        public b_2 k(String business) {
            this.business = business;
            return this;
        }

        public b_2 q(long pageStartTime) {
            this.pageStartTime = pageStartTime;
            return this;
        }

        public p_2 j() {
            return new p_2(this);
        }
    }
}
