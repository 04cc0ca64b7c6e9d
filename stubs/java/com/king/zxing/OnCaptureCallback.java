// Stand-in for ZXingLite 1.x's OnCaptureCallback (com.king.zxing, not served by Maven Central): the
// scan result callback; returning true means the caller handled the result itself.
package com.king.zxing;

public interface OnCaptureCallback {

    boolean onResultCallback(String result);
}
