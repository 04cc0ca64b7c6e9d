package com.evterix.imlib;

// State of the IM connection.
interface ConnectListener {
    void onConnectSuccess();
    void onConnectFailure(int code, String msg);
    void onStatusChanged(int status);
}
