package com.tencent.navix.core.util;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 */
public class ThemeResourceUtil {
}
