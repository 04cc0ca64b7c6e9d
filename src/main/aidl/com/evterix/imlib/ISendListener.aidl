package com.evterix.imlib;

// Outcome of a chat message sent over the IM connection.
interface ISendListener {
    void sendSuccess(String id, long syncKey, long timeStamp);
    void sendFailure(int protoCode, String id, int errorCode, boolean fromServer, String msg);
}
