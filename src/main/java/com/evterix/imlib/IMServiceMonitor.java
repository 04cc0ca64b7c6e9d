/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.evterix.imlib;
// App state and storage the IM service works with.

public interface IMServiceMonitor extends android.os.IInterface
{
  /** Default implementation for IMServiceMonitor. */
  public static class Default implements com.evterix.imlib.IMServiceMonitor
  {
    @Override public void registerCacheCallback(com.evterix.imlib.CacheCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void updateAppStatus(com.evterix.imlib.AppStatus appStatus) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.evterix.imlib.IMServiceMonitor
  {
    private static final java.lang.String DESCRIPTOR = "com.evterix.imlib.IMServiceMonitor";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.evterix.imlib.IMServiceMonitor interface,
     * generating a proxy if needed.
     */
    public static com.evterix.imlib.IMServiceMonitor asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.evterix.imlib.IMServiceMonitor))) {
        return ((com.evterix.imlib.IMServiceMonitor)iin);
      }
      return new com.evterix.imlib.IMServiceMonitor.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_registerCacheCallback:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.CacheCallback _arg0;
          _arg0 = com.evterix.imlib.CacheCallback.Stub.asInterface(data.readStrongBinder());
          this.registerCacheCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_updateAppStatus:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.AppStatus _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.evterix.imlib.AppStatus.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.updateAppStatus(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.evterix.imlib.IMServiceMonitor
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void registerCacheCallback(com.evterix.imlib.CacheCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerCacheCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerCacheCallback(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void updateAppStatus(com.evterix.imlib.AppStatus appStatus) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((appStatus!=null)) {
            _data.writeInt(1);
            appStatus.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateAppStatus, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().updateAppStatus(appStatus);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.evterix.imlib.IMServiceMonitor sDefaultImpl;
    }
    static final int TRANSACTION_registerCacheCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_updateAppStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.evterix.imlib.IMServiceMonitor impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.evterix.imlib.IMServiceMonitor getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void registerCacheCallback(com.evterix.imlib.CacheCallback callback) throws android.os.RemoteException;
  public void updateAppStatus(com.evterix.imlib.AppStatus appStatus) throws android.os.RemoteException;
}
