/*
 * Receives connection callbacks from the IM library: on failure or success it logs the event with
 * the current network status and sets the IM status in UserManager, 0 after a failure and 1 after
 * a success. The disconnect and status-change callbacks do nothing.
 */
package app.im2;

import android.os.RemoteException;

import com.evterix.imlib.ConnectListener;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.me.controller.UserManager;

import app.log2.Logger2;
import app.report.AppLogger;

public class ImConnectListener extends ConnectListener.Stub {

    @Override
    public void onConnectFailure(int code, String message) throws RemoteException {
        Logger2.log("connect is failure");
        AppLogger.instance.logIm("im Connect listener onConnectFailure code = "+ code + "message = " + message + "current net status = "+ NetUtil.getNetStatus());
        UserManager.setImStatus(0);
    }

    public void onDisconnected() throws RemoteException {

    }

    @Override
    public void onConnectSuccess() throws RemoteException {
        Logger2.log("connect is success");
        AppLogger.instance.logIm("im Connect listener onConnectSuccess"+ "current net status = "+ NetUtil.getNetStatus());
        UserManager.setImStatus(1);
    }

    @Override
    public void onStatusChanged(int status) throws RemoteException {

    }
}
