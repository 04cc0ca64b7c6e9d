// Stand-in for the Thresh runtime's bundle load callback (BundleCallback), under the minified name
// a_2 the app's code imports (the runtime is not served by Maven Central). code 0 means the script
// text in data was read; any other code is a failure explained by reason.
package io.manbang.frontend.thresh.runtime.jscore.bundle;

public interface a_2 {

    void onResult(int code, String reason, String data);
}
