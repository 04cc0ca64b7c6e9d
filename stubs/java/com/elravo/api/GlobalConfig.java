// Stand-in for the Noah (UC Huichuan) ad SDK class GlobalConfig (not on Maven Central); only the members the app calls.
package com.elravo.api;

public class GlobalConfig {
    public static class Builder {
        public GlobalConfig build() {
            return new GlobalConfig();
        }
    }
}
