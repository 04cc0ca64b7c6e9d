// Stand-in for io.manbang.frontend.thresh.runtime.EngineService of the Thresh dynamic page runtime
// (not served by Maven Central): what a page's engine offers to channel modules.
package io.manbang.frontend.thresh.runtime;

public interface EngineService {

    /** The id of the page container the engine serves. */
    String getContextId();
}
