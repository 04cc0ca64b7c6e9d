package com.tortelix.okhttp.transport;

public final class R {
    public static final class raw {
        public static final int keep_cronet_api = 2131820559;
    }
}
