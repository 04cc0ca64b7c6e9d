// Stand-in for the UBiX ad SDK's video-cache source store interface (SDK not served by Maven Central): the
// three operations SourceInfoDatabase implements.
package com.zaltelio.crypto;

public interface SourceInfoDao {
    SourceInfo findSourceInfo(String url);

    void saveSourceInfo(String url, SourceInfo sourceInfo);

    void release();
}
