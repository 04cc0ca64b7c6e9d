// Stand-in for NetEase NIM as bundled in Qiyu customer service (com.qiyukf.nimlib, not on Maven Central):
// the message store; see NIMClient: it holds no message.
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgService {
    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);
}
