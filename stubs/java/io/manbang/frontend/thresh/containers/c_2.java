// Stand-in for the Thresh runtime's ThreshContainer under the minified name c_2 that some of the
// app's screens still implement (the runtime is not served by Maven Central). Same contract as
// ThreshContainer.
package io.manbang.frontend.thresh.containers;

public interface c_2 extends ThreshContainer {

    /** Whether the page draws its map natively; off unless the screen says so. */
    default boolean isNativeMapEnabled() {
        return false;
    }
}
