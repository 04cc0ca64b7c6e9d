/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.evterix.imlib;
// Numbers the IM service keeps in the app's storage (sync keys).

public interface CacheCallback extends android.os.IInterface
{
  /** Default implementation for CacheCallback. */
  public static class Default implements com.evterix.imlib.CacheCallback
  {
    @Override public void putLong(java.lang.String key, long value) throws android.os.RemoteException
    {
    }
    @Override public long getLong(java.lang.String key, long defValue) throws android.os.RemoteException
    {
      return 0L;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.evterix.imlib.CacheCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.evterix.imlib.CacheCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.evterix.imlib.CacheCallback interface,
     * generating a proxy if needed.
     */
    public static com.evterix.imlib.CacheCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.evterix.imlib.CacheCallback))) {
        return ((com.evterix.imlib.CacheCallback)iin);
      }
      return new com.evterix.imlib.CacheCallback.Stub.Proxy(obj);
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
        case TRANSACTION_putLong:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          long _arg1;
          _arg1 = data.readLong();
          this.putLong(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getLong:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          long _arg1;
          _arg1 = data.readLong();
          long _result = this.getLong(_arg0, _arg1);
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.evterix.imlib.CacheCallback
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
      @Override public void putLong(java.lang.String key, long value) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(key);
          _data.writeLong(value);
          boolean _status = mRemote.transact(Stub.TRANSACTION_putLong, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().putLong(key, value);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public long getLong(java.lang.String key, long defValue) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(key);
          _data.writeLong(defValue);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getLong, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getLong(key, defValue);
          }
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static com.evterix.imlib.CacheCallback sDefaultImpl;
    }
    static final int TRANSACTION_putLong = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getLong = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.evterix.imlib.CacheCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.evterix.imlib.CacheCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void putLong(java.lang.String key, long value) throws android.os.RemoteException;
  public long getLong(java.lang.String key, long defValue) throws android.os.RemoteException;
}
