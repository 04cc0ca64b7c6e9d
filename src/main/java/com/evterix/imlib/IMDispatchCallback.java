/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.evterix.imlib;
// Messages the IM service received, handed to the app.

public interface IMDispatchCallback extends android.os.IInterface
{
  /** Default implementation for IMDispatchCallback. */
  public static class Default implements com.evterix.imlib.IMDispatchCallback
  {
    @Override public void dispatchBidding(java.util.List<com.evterix.imlib.entity.IMBiddingEntity> list) throws android.os.RemoteException
    {
    }
    @Override public void dispatchChat(int syncType, java.util.List<com.evterix.imlib.entity.IMChatEntity> list, java.lang.String sid, int packageType) throws android.os.RemoteException
    {
    }
    @Override public void dispatchLoc(int sendType, java.util.List<com.evterix.imlib.entity.IMLocEntity> list, java.lang.String sid) throws android.os.RemoteException
    {
    }
    @Override public void dispatchPush(java.util.List<com.evterix.imlib.entity.IMPushEntity> list) throws android.os.RemoteException
    {
    }
    @Override public void dispatchReadeble(java.lang.String sid, long syncKey, int packageType) throws android.os.RemoteException
    {
    }
    @Override public void dispatchETA(java.util.List<com.evterix.imlib.entity.IMETAEntity> list) throws android.os.RemoteException
    {
    }
    @Override public void dispatchRefershRoute(java.util.List<com.evterix.imlib.entity.IMRefreshEntity> list) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.evterix.imlib.IMDispatchCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.evterix.imlib.IMDispatchCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.evterix.imlib.IMDispatchCallback interface,
     * generating a proxy if needed.
     */
    public static com.evterix.imlib.IMDispatchCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.evterix.imlib.IMDispatchCallback))) {
        return ((com.evterix.imlib.IMDispatchCallback)iin);
      }
      return new com.evterix.imlib.IMDispatchCallback.Stub.Proxy(obj);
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
        case TRANSACTION_dispatchBidding:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.evterix.imlib.entity.IMBiddingEntity> _arg0;
          _arg0 = data.createTypedArrayList(com.evterix.imlib.entity.IMBiddingEntity.CREATOR);
          this.dispatchBidding(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_dispatchChat:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.util.List<com.evterix.imlib.entity.IMChatEntity> _arg1;
          _arg1 = data.createTypedArrayList(com.evterix.imlib.entity.IMChatEntity.CREATOR);
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          this.dispatchChat(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_dispatchLoc:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.util.List<com.evterix.imlib.entity.IMLocEntity> _arg1;
          _arg1 = data.createTypedArrayList(com.evterix.imlib.entity.IMLocEntity.CREATOR);
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.dispatchLoc(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_dispatchPush:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.evterix.imlib.entity.IMPushEntity> _arg0;
          _arg0 = data.createTypedArrayList(com.evterix.imlib.entity.IMPushEntity.CREATOR);
          this.dispatchPush(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_dispatchReadeble:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          long _arg1;
          _arg1 = data.readLong();
          int _arg2;
          _arg2 = data.readInt();
          this.dispatchReadeble(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_dispatchETA:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.evterix.imlib.entity.IMETAEntity> _arg0;
          _arg0 = data.createTypedArrayList(com.evterix.imlib.entity.IMETAEntity.CREATOR);
          this.dispatchETA(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_dispatchRefershRoute:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.evterix.imlib.entity.IMRefreshEntity> _arg0;
          _arg0 = data.createTypedArrayList(com.evterix.imlib.entity.IMRefreshEntity.CREATOR);
          this.dispatchRefershRoute(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.evterix.imlib.IMDispatchCallback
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
      @Override public void dispatchBidding(java.util.List<com.evterix.imlib.entity.IMBiddingEntity> list) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(list);
          boolean _status = mRemote.transact(Stub.TRANSACTION_dispatchBidding, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().dispatchBidding(list);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void dispatchChat(int syncType, java.util.List<com.evterix.imlib.entity.IMChatEntity> list, java.lang.String sid, int packageType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(syncType);
          _data.writeTypedList(list);
          _data.writeString(sid);
          _data.writeInt(packageType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_dispatchChat, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().dispatchChat(syncType, list, sid, packageType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void dispatchLoc(int sendType, java.util.List<com.evterix.imlib.entity.IMLocEntity> list, java.lang.String sid) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(sendType);
          _data.writeTypedList(list);
          _data.writeString(sid);
          boolean _status = mRemote.transact(Stub.TRANSACTION_dispatchLoc, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().dispatchLoc(sendType, list, sid);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void dispatchPush(java.util.List<com.evterix.imlib.entity.IMPushEntity> list) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(list);
          boolean _status = mRemote.transact(Stub.TRANSACTION_dispatchPush, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().dispatchPush(list);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void dispatchReadeble(java.lang.String sid, long syncKey, int packageType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sid);
          _data.writeLong(syncKey);
          _data.writeInt(packageType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_dispatchReadeble, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().dispatchReadeble(sid, syncKey, packageType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void dispatchETA(java.util.List<com.evterix.imlib.entity.IMETAEntity> list) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(list);
          boolean _status = mRemote.transact(Stub.TRANSACTION_dispatchETA, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().dispatchETA(list);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void dispatchRefershRoute(java.util.List<com.evterix.imlib.entity.IMRefreshEntity> list) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(list);
          boolean _status = mRemote.transact(Stub.TRANSACTION_dispatchRefershRoute, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().dispatchRefershRoute(list);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.evterix.imlib.IMDispatchCallback sDefaultImpl;
    }
    static final int TRANSACTION_dispatchBidding = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_dispatchChat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_dispatchLoc = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_dispatchPush = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_dispatchReadeble = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_dispatchETA = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_dispatchRefershRoute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    public static boolean setDefaultImpl(com.evterix.imlib.IMDispatchCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.evterix.imlib.IMDispatchCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void dispatchBidding(java.util.List<com.evterix.imlib.entity.IMBiddingEntity> list) throws android.os.RemoteException;
  public void dispatchChat(int syncType, java.util.List<com.evterix.imlib.entity.IMChatEntity> list, java.lang.String sid, int packageType) throws android.os.RemoteException;
  public void dispatchLoc(int sendType, java.util.List<com.evterix.imlib.entity.IMLocEntity> list, java.lang.String sid) throws android.os.RemoteException;
  public void dispatchPush(java.util.List<com.evterix.imlib.entity.IMPushEntity> list) throws android.os.RemoteException;
  public void dispatchReadeble(java.lang.String sid, long syncKey, int packageType) throws android.os.RemoteException;
  public void dispatchETA(java.util.List<com.evterix.imlib.entity.IMETAEntity> list) throws android.os.RemoteException;
  public void dispatchRefershRoute(java.util.List<com.evterix.imlib.entity.IMRefreshEntity> list) throws android.os.RemoteException;
}
