package com.tortelix.order.service.logic.entity;

import java.io.Serializable;

/**
 * Body of the chat message that tells a ride's messages went unread: the ride, who sent them and
 * who has not read them. Reported back to the server to nudge the reader.
 */
public class ChatUnReadEntity implements Serializable {

    public String rideId;
    public ChatUnReadRole sender;
    public ChatUnReadRole receiver;

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public ChatUnReadRole getSender() {
        return sender;
    }

    public void setSender(ChatUnReadRole sender) {
        this.sender = sender;
    }

    public ChatUnReadRole getReceiver() {
        return receiver;
    }

    public void setReceiver(ChatUnReadRole receiver) {
        this.receiver = receiver;
    }
}
