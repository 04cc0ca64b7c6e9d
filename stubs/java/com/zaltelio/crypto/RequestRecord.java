// Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio, not served by Maven Central):
// how a request is recorded in the SDK's request log.
package com.zaltelio.crypto;

public final class RequestRecord {
    private RequestRecord() {
    }

    public enum RequestType {
        ADD_NEW, UPDATE
    }
}
