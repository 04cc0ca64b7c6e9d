/*
 * Binder callback that the IM connection service invokes with connection outcomes; it logs each
 * outcome with the current network type and records the result as the user's login type. Success
 * sets login type 1 and failure sets 0. ImMessageSender treats only 1 as online, so these two
 * callbacks decide whether its sends go out or fail with ERROR_NOT_ONLINE. Timeouts and status
 * changes are ignored.
 */
package app.net.im.listener;

import android.os.RemoteException;

import com.belralor.booking.common.util.NetUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.log2.Logger2;
import app.xlog.AppLogger;
import com.belralor.booking.me.controller.UserManager;

public class ConnectListener extends com.evterix.imlib.ConnectListener.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onConnectSuccess() throws RemoteException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17346, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger2.log((Object) "connect is success");
        AppLogger.instance.infoBlank("im Connect listener onConnectSuccesscurrent net status = " + NetUtil.getNetworkTypeName());
        UserManager.setLoginType(1);
    }

    @Override
    public void onConnectFailure(int i, String msg) throws RemoteException {
        if (PatchProxy.proxy(new Object[]{new Integer(i), msg}, this, changeQuickRedirect, false, 17347, new Class[]{Integer.TYPE, String.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        Logger2.log((Object) "connect is failure");
        // The failure code and message are only logged; every failure maps to login type 0,
        // whatever the code.
        AppLogger.instance.infoBlank("im Connect listener onConnectFailure code = " + i + "message = " + msg + "current net status = " + NetUtil
                .getNetworkTypeName());
        UserManager.setLoginType(0);
    }

    public void onTimeout() throws RemoteException {
    }

    @Override
    public void onStatusChanged(int i) throws RemoteException {
    }
}
