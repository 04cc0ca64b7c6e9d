// Stand-in for io.manbang.frontend.thresh.containers.ThreshContainer of the Thresh dynamic page
// runtime (not served by Maven Central): a screen that hosts a Thresh page and says whether the
// page is drawn over the screen below it.
package io.manbang.frontend.thresh.containers;

public interface ThreshContainer {

    boolean isTransparentPage();
}
