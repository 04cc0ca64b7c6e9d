// Stand-in for the result callback of Honor's OAID service (Honor device-id SDK, not served on
// Maven Central): a plain binder that the stand-in service below never calls.
package com.hihonor.cloudservice.oaid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOAIDCallBack extends IInterface {

    void handleResult(int result, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IOAIDCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
