// Stand-in for NetEase NIM as bundled in Qiyu customer service (com.qiyukf.nimlib, not on Maven Central):
// one IM message.
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

public interface IMMessage {
    String getUuid();

    String getSessionId();

    MsgTypeEnum getMsgType();

    MsgDirectionEnum getDirect();

    String getContent();

    void setContent(String content);

    MsgAttachment getAttachment();

    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> extension);
}
