/*
 * Holds one card's identifier, its text and a status text as plain strings. ExtraEntity keeps two
 * of these, pCard and dCard, so this class must stay Serializable for ExtraEntity to serialize.
 */
package com.tortelix.imservice.logic.entity;

import java.io.Serializable;

public class CardInfo implements Serializable {
    public String cid;
    public String text;
    public String statusText;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
