package com.tencent.gaya.framework.tools;

/**
 * Stand-in for the Tencent gaya foundation (bundled with the Navigation SDK) class of this name, which Maven Central does not serve.
 */
public class TextUtils {
}
