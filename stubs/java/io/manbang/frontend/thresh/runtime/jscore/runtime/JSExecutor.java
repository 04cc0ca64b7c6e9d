// Stand-in for io.manbang.frontend.thresh.runtime.jscore.runtime.JSExecutor of the Thresh dynamic
// page runtime (not served by Maven Central): the script engine a loader may hand a script to.
// This build has no script engine, so loaders are always given null.
package io.manbang.frontend.thresh.runtime.jscore.runtime;

public interface JSExecutor {

    void executeScript(String script, JSCallback callback);
}
