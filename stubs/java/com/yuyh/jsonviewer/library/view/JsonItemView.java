// Stand-in for JsonViewer's JsonItemView (com.yuyh.jsonviewer, not served by Maven Central): one
// row of a JsonRecyclerView.
package com.yuyh.jsonviewer.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class JsonItemView extends LinearLayout {

    public JsonItemView(Context context) {
        super(context);
    }

    public JsonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
