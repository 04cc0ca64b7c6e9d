/*
 * Pairs a MsgEntity with an ExtraEntity so both travel as one Serializable object. Each part
 * carries its own cardMsgId, and either part is null until set.
 */
package com.tortelix.imservice.logic.entity;

import java.io.Serializable;

public class ChatPremiumEntity implements Serializable {
    public MsgEntity msgEntity;
    public ExtraEntity extraEntity;

    public ExtraEntity getExtraEntity() {
        return extraEntity;
    }

    public void setExtraEntity(ExtraEntity extraEntity) {
        this.extraEntity = extraEntity;
    }

    public MsgEntity getMsgEntity() {
        return msgEntity;
    }

    public void setMsgEntity(MsgEntity msgEntity) {
        this.msgEntity = msgEntity;
    }
}
