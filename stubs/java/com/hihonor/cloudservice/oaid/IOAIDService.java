// Stand-in for Honor's OAID service interface (Honor device-id SDK, not served on Maven Central):
// the service answers nothing, so callers get no OAID.
package com.hihonor.cloudservice.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOAIDService extends IInterface {

    void getOAID(IOAIDCallBack callback) throws RemoteException;

    abstract class Stub extends Binder implements IOAIDService {
        public static IOAIDService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new IOAIDService() {
                @Override
                public void getOAID(IOAIDCallBack callback) {
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
