// Stand-in for the Thresh runtime's dialog-style container marker under the minified name b_2 the
// app's code implements (the runtime is not served by Maven Central): a Thresh page shown as a
// dialog over the screen below it.
package io.manbang.frontend.thresh.containers;

public interface b_2 {

    boolean isDialogStyle();
}
