package com.tortelix.order.service.logic.entity;

import java.io.Serializable;

/**
 * One side (sender or receiver) of an "unread" chat notice: whose cid and which role in the ride.
 */
public class ChatUnReadRole implements Serializable {

    public String cid;
    public int role;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
