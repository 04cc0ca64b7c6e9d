// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the base of the service's own message attachments, sent as JSON.
package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public class ImAttachment implements MsgAttachment {

    @Override
    public String toJson(boolean send) {
        return new JSONObject().toString();
    }
}
