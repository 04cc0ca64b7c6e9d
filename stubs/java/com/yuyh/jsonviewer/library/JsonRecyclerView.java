// Stand-in for JsonViewer's JsonRecyclerView (com.yuyh.jsonviewer, not served by Maven Central): the
// list that shows a JSON text as expandable rows. Here it only keeps the text it was bound to and
// shows no rows.
package com.yuyh.jsonviewer.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class JsonRecyclerView extends RecyclerView {

    private String json;

    public JsonRecyclerView(Context context) {
        this(context, null);
    }

    public JsonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void bindJson(String jsonStr) {
        this.json = jsonStr;
    }
}
