// Stand-in for io.manbang.frontend.thresh.runtime.jscore.runtime.JSCallback of the Thresh dynamic
// page runtime (not served by Maven Central): the answer to loading or calling a page script.
package io.manbang.frontend.thresh.runtime.jscore.runtime;

public interface JSCallback {

    void success(Object data);

    void error(int code, String message, Object data);
}
