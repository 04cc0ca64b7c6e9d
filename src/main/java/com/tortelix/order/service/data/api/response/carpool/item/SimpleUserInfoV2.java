package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * Another user's basic information on their personal card: whether the current user has blocked them.
 */
public class SimpleUserInfoV2 implements Serializable {

    public boolean blackState;

    public boolean getBlackState() {
        return blackState;
    }

    public void setBlackState(boolean blackState) {
        this.blackState = blackState;
    }
}
