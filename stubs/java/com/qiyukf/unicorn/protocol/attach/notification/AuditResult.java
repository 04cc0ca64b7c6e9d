// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the server's content audit of a sent message (1: blocked, 2: sensitive words masked); none arrives here.
package com.qiyukf.unicorn.protocol.attach.notification;

import org.json.JSONArray;

public class AuditResult extends ImAttachment {
    private String messageUuid;
    private int auditResult;
    private JSONArray trashWords;

    public boolean isValid() {
        return messageUuid != null && auditResult != 0;
    }

    public String getMessageUuid() {
        return messageUuid;
    }

    public int getAuditResult() {
        return auditResult;
    }

    public JSONArray getTrashWords() {
        return trashWords;
    }
}
