// Stand-in for ZXingLite 1.x's CaptureActivity (com.king.zxing, not served by Maven Central): the
// library's ready-made scan screen. Without the library there is no camera scanning, so it closes.
package com.king.zxing;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
