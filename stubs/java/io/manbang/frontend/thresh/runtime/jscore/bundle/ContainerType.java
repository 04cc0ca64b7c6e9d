// Stand-in for io.manbang.frontend.thresh.runtime.jscore.bundle.ContainerType of the Thresh
// dynamic page runtime (not served by Maven Central): the kind of container a bundle is for.
package io.manbang.frontend.thresh.runtime.jscore.bundle;

public enum ContainerType {
    Thresh
}
