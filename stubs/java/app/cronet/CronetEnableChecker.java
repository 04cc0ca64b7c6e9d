// Stand-in for the OkHttp-to-Cronet bridge library's CronetEnableChecker (the bridge and Cronet
// are not served by Maven Central): tells the interceptor whether a request may go through Cronet.
package app.cronet;

import okhttp3.Request;

public interface CronetEnableChecker {

    boolean isEnable(Request request);
}
