/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.evterix.imlib;
// Where the app registers for what the IM service reports.

public interface CallbackRegister extends android.os.IInterface
{
  /** Default implementation for CallbackRegister. */
  public static class Default implements com.evterix.imlib.CallbackRegister
  {
    @Override public void registerMessageDispatcher(com.evterix.imlib.IMDispatchCallback dispatcher) throws android.os.RemoteException
    {
    }
    @Override public void registerWriteCallBack(com.evterix.imlib.ISendListener listener) throws android.os.RemoteException
    {
    }
    @Override public void registerConnectListener(com.evterix.imlib.ConnectListener listener) throws android.os.RemoteException
    {
    }
    @Override public void registerDnsListener(com.evterix.imlib.DnsListener listener) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.evterix.imlib.CallbackRegister
  {
    private static final java.lang.String DESCRIPTOR = "com.evterix.imlib.CallbackRegister";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.evterix.imlib.CallbackRegister interface,
     * generating a proxy if needed.
     */
    public static com.evterix.imlib.CallbackRegister asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.evterix.imlib.CallbackRegister))) {
        return ((com.evterix.imlib.CallbackRegister)iin);
      }
      return new com.evterix.imlib.CallbackRegister.Stub.Proxy(obj);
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
        case TRANSACTION_registerMessageDispatcher:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.IMDispatchCallback _arg0;
          _arg0 = com.evterix.imlib.IMDispatchCallback.Stub.asInterface(data.readStrongBinder());
          this.registerMessageDispatcher(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerWriteCallBack:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.ISendListener _arg0;
          _arg0 = com.evterix.imlib.ISendListener.Stub.asInterface(data.readStrongBinder());
          this.registerWriteCallBack(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerConnectListener:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.ConnectListener _arg0;
          _arg0 = com.evterix.imlib.ConnectListener.Stub.asInterface(data.readStrongBinder());
          this.registerConnectListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerDnsListener:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.DnsListener _arg0;
          _arg0 = com.evterix.imlib.DnsListener.Stub.asInterface(data.readStrongBinder());
          this.registerDnsListener(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.evterix.imlib.CallbackRegister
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
      @Override public void registerMessageDispatcher(com.evterix.imlib.IMDispatchCallback dispatcher) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((dispatcher!=null))?(dispatcher.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerMessageDispatcher, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerMessageDispatcher(dispatcher);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerWriteCallBack(com.evterix.imlib.ISendListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerWriteCallBack, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerWriteCallBack(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerConnectListener(com.evterix.imlib.ConnectListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerConnectListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerConnectListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerDnsListener(com.evterix.imlib.DnsListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerDnsListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerDnsListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.evterix.imlib.CallbackRegister sDefaultImpl;
    }
    static final int TRANSACTION_registerMessageDispatcher = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_registerWriteCallBack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_registerConnectListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_registerDnsListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    public static boolean setDefaultImpl(com.evterix.imlib.CallbackRegister impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.evterix.imlib.CallbackRegister getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void registerMessageDispatcher(com.evterix.imlib.IMDispatchCallback dispatcher) throws android.os.RemoteException;
  public void registerWriteCallBack(com.evterix.imlib.ISendListener listener) throws android.os.RemoteException;
  public void registerConnectListener(com.evterix.imlib.ConnectListener listener) throws android.os.RemoteException;
  public void registerDnsListener(com.evterix.imlib.DnsListener listener) throws android.os.RemoteException;
}
