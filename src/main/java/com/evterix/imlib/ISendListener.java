/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.evterix.imlib;
// Outcome of a chat message sent over the IM connection.

public interface ISendListener extends android.os.IInterface
{
  /** Default implementation for ISendListener. */
  public static class Default implements com.evterix.imlib.ISendListener
  {
    @Override public void sendSuccess(java.lang.String id, long syncKey, long timeStamp) throws android.os.RemoteException
    {
    }
    @Override public void sendFailure(int protoCode, java.lang.String id, int errorCode, boolean fromServer, java.lang.String msg) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.evterix.imlib.ISendListener
  {
    private static final java.lang.String DESCRIPTOR = "com.evterix.imlib.ISendListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.evterix.imlib.ISendListener interface,
     * generating a proxy if needed.
     */
    public static com.evterix.imlib.ISendListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.evterix.imlib.ISendListener))) {
        return ((com.evterix.imlib.ISendListener)iin);
      }
      return new com.evterix.imlib.ISendListener.Stub.Proxy(obj);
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
        case TRANSACTION_sendSuccess:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          long _arg1;
          _arg1 = data.readLong();
          long _arg2;
          _arg2 = data.readLong();
          this.sendSuccess(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendFailure:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          boolean _arg3;
          _arg3 = (0!=data.readInt());
          java.lang.String _arg4;
          _arg4 = data.readString();
          this.sendFailure(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.evterix.imlib.ISendListener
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
      @Override public void sendSuccess(java.lang.String id, long syncKey, long timeStamp) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(id);
          _data.writeLong(syncKey);
          _data.writeLong(timeStamp);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendSuccess, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendSuccess(id, syncKey, timeStamp);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendFailure(int protoCode, java.lang.String id, int errorCode, boolean fromServer, java.lang.String msg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(protoCode);
          _data.writeString(id);
          _data.writeInt(errorCode);
          _data.writeInt(((fromServer)?(1):(0)));
          _data.writeString(msg);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendFailure, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendFailure(protoCode, id, errorCode, fromServer, msg);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.evterix.imlib.ISendListener sDefaultImpl;
    }
    static final int TRANSACTION_sendSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_sendFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.evterix.imlib.ISendListener impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.evterix.imlib.ISendListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void sendSuccess(java.lang.String id, long syncKey, long timeStamp) throws android.os.RemoteException;
  public void sendFailure(int protoCode, java.lang.String id, int errorCode, boolean fromServer, java.lang.String msg) throws android.os.RemoteException;
}
