/*
 * Holds fixed build constants for a release library build: debugging off, no flavor, version code
 * 3 and an unspecified version name.
 */
package app.databinding;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.chad.library";

  @Deprecated
  public static final String DEPRECATED_LIBRARY_PACKAGE_NAME = "com.chad.library";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "unspecified";
}
