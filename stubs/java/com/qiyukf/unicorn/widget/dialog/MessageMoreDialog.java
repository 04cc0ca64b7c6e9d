// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the dialog showing a folded bot message in full; the SDK's screens are not part of this app, so nothing opens.
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;

public final class MessageMoreDialog {
    private MessageMoreDialog() {
    }

    public static void startDialog(Context context, String content, String sessionId) {
    }
}
