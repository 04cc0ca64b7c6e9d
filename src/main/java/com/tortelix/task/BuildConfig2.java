/*
 * Fixed build constants: a release build of com.tortelix.task with debug off.
 */
package com.tortelix.task;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tortelix.task";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    /**
     * Deprecated, and it holds the same value as APPLICATION_ID.
     */
    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = "com.tortelix.task";
}
