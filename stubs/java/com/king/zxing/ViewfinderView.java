// Stand-in for ZXingLite 1.x's ViewfinderView (com.king.zxing, not served by Maven Central): the scan
// frame drawn over the camera preview; scannerStart is where the scan line starts its sweep.
package com.king.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    public int scannerStart = 0;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
