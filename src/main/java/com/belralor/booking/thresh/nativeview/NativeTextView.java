/*
 * Shows single-line text inside a horizontal scroll view as a Flutter platform view, so long text
 * scrolls sideways instead of wrapping. The text comes from the text creation argument with a
 * fixed string appended, drawn on a light grey background.
 */
package com.belralor.booking.thresh.nativeview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class NativeTextView implements PlatformView {

    public static final String NATIVE_TEXT_VIEW = "thresh/native_text_view";

    public Context mContext;

    public HorizontalScrollView scrollView;
    public TextView textView;
    public boolean isInit;

    public NativeTextView(Context context, Map args) {
        mContext = context;
        textView = new TextView(mContext);
        textView.setSingleLine();
        textView.setBackgroundColor(Color.parseColor("#fff5f5f5"));
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // If the text argument is missing, string concatenation turns it into null, which appears
        // before the appended string.
        textView.setText(args.get("text") + "撒打算打算的撒打算的撒打算打算打算打撒上打算打撒上点想想想想想想想");
        isInit = true;
        scrollView = new HorizontalScrollView(context);
        scrollView.addView(textView);

    }


    @Override
    public View getView() {
        return scrollView;
    }

    @Override
    public void dispose() {

    }
}
