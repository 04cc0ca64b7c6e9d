/*
 * Compile-time build constants. Java inlines static final primitives and strings into the classes
 * that use them, so code that reads them must be recompiled after any change.
 */
package app.core;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.mapsdk";
  @Deprecated
  public static final String LIBRARY_APPLICATION_ID = "com.example.mapsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.2";
}
