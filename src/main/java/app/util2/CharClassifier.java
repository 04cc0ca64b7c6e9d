/*
 * Classifies single characters as CJK ideographs or ASCII letters, with each check standing alone.
 */
package app.util2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 字符分类：CJK / ASCII 判断
 */
public class CharClassifier {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static boolean isCjkChar(char c) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Character.valueOf(c)}, null, changeQuickRedirect, true, 33897, new Class[]{Character.TYPE}, Boolean.TYPE);
    if (proxyResult.isSupported) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    // Accepts the unified, compatibility and Extension A ideograph blocks plus the private use
    // area. A char is one UTF-16 unit, so ideographs outside the basic plane arrive as surrogates
    // and return false.
    Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
    return (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
        || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
        || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
        || ub == Character.UnicodeBlock.PRIVATE_USE_AREA);
  }

  public static boolean isAsciiLetter(char c) {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
  }
}
