package com.evterix.imlib;

import com.evterix.imlib.CallbackRegister;
import com.evterix.imlib.IMConfig;
import com.evterix.imlib.IMServiceMonitor;
import com.evterix.imlib.MessageWriter;

// The IM service (DidaIMService) as its binder offers it to the app.
interface IImHelper {
    CallbackRegister listenerRegistry();
    IMServiceMonitor statusController();
    MessageWriter messageSender();
    void updateConfig(in IMConfig config);
    IMConfig getConfig();
    void connect();
    void disconnect();
    boolean isConnected();
    void startForeground();
    void stopForeground();
    void shutdown(boolean exitProcess);
}
