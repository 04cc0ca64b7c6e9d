/*
 * Stores a chat draft with ORMLite, where each annotated public field maps to a column and the
 * getters and setters read and write those same fields.
 */
package com.belralor.booking.friend.entity;

import com.j256.ormlite.field.DatabaseField;

public class ChatDraftEntity {
    /**
     * 发送者
     */
    @DatabaseField
    public String ownerCid;

    /**
     * 接收者
     */
    @DatabaseField(id = true)
    public String receiverCid;

    /**
     * 草稿内容
     */
    @DatabaseField
    public String draft;

    public String getDraft() {
        return draft;
    }

    public String getOwnerCid() {
        return ownerCid;
    }

    /**
     * receiverCid is the table's id column, so the table holds at most one draft per receiver
     * whatever the owner, and ownerCid is an ordinary column.
     */
    public String getReceiverCid() {
        return receiverCid;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setOwnerCid(String ownerCid) {
        this.ownerCid = ownerCid;
    }

    public void setReceiverCid(String receiverCid) {
        this.receiverCid = receiverCid;
    }
}
