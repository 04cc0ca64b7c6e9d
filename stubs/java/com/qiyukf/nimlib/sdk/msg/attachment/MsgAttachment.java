// Stand-in for NetEase NIM as bundled in Qiyu customer service (com.qiyukf.nimlib, not on Maven Central):
// a message's attachment, sent as its JSON text.
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
