/*
 * Static helpers that read display values from a Context's resources: the system status bar
 * height, and the screen width and height in pixels. Each helper returns a redirected PatchProxy
 * result when one is supported.
 */
package app.screen;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScreenUtils {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static int getStatusBarHeight(Context context) {
    PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{context}, null, changeQuickRedirect, true, 12036, new Class[]{Context.class}, Integer.TYPE);
    if (proxyResult.isSupported) {
      return ((Integer) proxyResult.result).intValue();
    }
    int result = 0;
    // Looks up the platform's status_bar_height dimension by name in the android package. An id of
    // 0 means the resource is absent, and in that case 0 is returned.
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      // getDimensionPixelSize converts the dimension to whole pixels for the current density.
      result = context.getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  public static int getScreenWidth(Context context) {
    PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{context}, null, changeQuickRedirect, true, 12037, new Class[]{Context.class}, Integer.TYPE);
    if (proxyResult.isSupported) {
      return ((Integer) proxyResult.result).intValue();
    }
    // -1 signals failure. If reading the display metrics throws, the stack trace is printed and -1
    // is returned, so callers must check for it before using the width.
    int screenWidth = -1;
    try {
      screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return screenWidth;
  }

  public static int getScreenHeight(Context context) {
    PatchProxyResult proxyResult = PatchProxy.proxy(
            new Object[]{context}, null, changeQuickRedirect, true, 12038, new Class[]{Context.class}, Integer.TYPE);
    if (proxyResult.isSupported) {
      return ((Integer) proxyResult.result).intValue();
    }
    // Uses the same -1 failure value as getScreenWidth.
    int screenHeight = -1;
    try {
      screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return screenHeight;
  }
}
