// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// shows a rich-text (HTML) message with its links tappable; images are not loaded (no image loader here).
package com.qiyukf.unicorn.util;

import android.text.Html;
import android.widget.TextView;

public final class RichTextUtils {
    private RichTextUtils() {
    }

    public static void setRichText(TextView textView, String html, int maxImageWidth, String sessionId) {
        textView.setText(Html.fromHtml(html == null ? "" : html));
    }
}
