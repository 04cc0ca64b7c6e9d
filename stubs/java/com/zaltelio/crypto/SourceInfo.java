// Stand-in for the UBiX ad SDK's video-cache source record (SDK not served by Maven Central): url, length and
// mime of a cached source, as SourceInfoDatabase reads and writes them.
package com.zaltelio.crypto;

public class SourceInfo {
    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }

    @Override
    public String toString() {
        return "SourceInfo{url='" + url + "', length=" + length + ", mime='" + mime + "'}";
    }
}
