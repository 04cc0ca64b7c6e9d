// Stand-in for NetEase NIM as bundled in Qiyu customer service (com.qiyukf.nimlib, not on Maven Central):
// the customer-service message service; see NIMClient: it stores nothing.
package com.qiyukf.nimlib.sdk.ysf;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface YsfService {
    void updateMessage(IMMessage message, boolean notify);
}
