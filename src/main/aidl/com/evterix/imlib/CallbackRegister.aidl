package com.evterix.imlib;

import com.evterix.imlib.ConnectListener;
import com.evterix.imlib.DnsListener;
import com.evterix.imlib.IMDispatchCallback;
import com.evterix.imlib.ISendListener;

// Where the app registers for what the IM service reports.
interface CallbackRegister {
    void registerMessageDispatcher(IMDispatchCallback dispatcher);
    void registerWriteCallBack(ISendListener listener);
    void registerConnectListener(ConnectListener listener);
    void registerDnsListener(DnsListener listener);
}
