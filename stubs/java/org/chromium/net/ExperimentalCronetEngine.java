// Stand-in for org.chromium.net.ExperimentalCronetEngine (Cronet, not served by Maven Central):
// the builder calls HttpClientManager makes. build() returns an engine without a network stack.
package org.chromium.net;

import android.content.Context;

public abstract class ExperimentalCronetEngine extends CronetEngine {

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder enableHttpCache(int cacheMode, long maxSize) {
            return this;
        }

        public Builder enableHttp2(boolean value) {
            return this;
        }

        public Builder enableBrotli(boolean value) {
            return this;
        }

        public Builder enableQuic(boolean value) {
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            return this;
        }

        public Builder setExperimentalOptions(String options) {
            return this;
        }

        public ExperimentalCronetEngine build() {
            return new ExperimentalCronetEngine() {
            };
        }
    }
}
