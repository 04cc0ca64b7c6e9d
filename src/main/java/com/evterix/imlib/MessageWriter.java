/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.evterix.imlib;
// Messages the app sends over the IM connection.

public interface MessageWriter extends android.os.IInterface
{
  /** Default implementation for MessageWriter. */
  public static class Default implements com.evterix.imlib.MessageWriter
  {
    @Override public void sendChat(com.evterix.imlib.entity.IMChatEntity entity, java.lang.String sid, int packageType, boolean byUdp) throws android.os.RemoteException
    {
    }
    @Override public void sendChatTypeTwo(com.evterix.imlib.entity.IMChatEntity entity, java.lang.String sid, int packageType, boolean byUdp) throws android.os.RemoteException
    {
    }
    @Override public void sendChatTypeEleven(com.evterix.imlib.entity.IMChatEntity entity, java.lang.String sid, int packageType, boolean byUdp) throws android.os.RemoteException
    {
    }
    @Override public void sendEta(com.evterix.imlib.entity.IMETAEntity entity, java.lang.String sid, boolean byUdp) throws android.os.RemoteException
    {
    }
    @Override public void sendLocList(java.util.List<com.evterix.imlib.entity.IMLocEntity> locs, java.lang.String sid, boolean byUdp) throws android.os.RemoteException
    {
    }
    @Override public void sendRefreshRoute(com.evterix.imlib.entity.IMRefreshEntity entity, java.lang.String sid, boolean byUdp) throws android.os.RemoteException
    {
    }
    @Override public void sendReadable(java.lang.String sid, long maxSyncKey, int packageType, boolean byUdp, int rsendType) throws android.os.RemoteException
    {
    }
    @Override public void sendWanderSyncKey(int syncType, java.lang.String sid, int packageType, long syncKey) throws android.os.RemoteException
    {
    }
    @Override public void deleteFriend(java.lang.String cid) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.evterix.imlib.MessageWriter
  {
    private static final java.lang.String DESCRIPTOR = "com.evterix.imlib.MessageWriter";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.evterix.imlib.MessageWriter interface,
     * generating a proxy if needed.
     */
    public static com.evterix.imlib.MessageWriter asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.evterix.imlib.MessageWriter))) {
        return ((com.evterix.imlib.MessageWriter)iin);
      }
      return new com.evterix.imlib.MessageWriter.Stub.Proxy(obj);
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
        case TRANSACTION_sendChat:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.entity.IMChatEntity _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.evterix.imlib.entity.IMChatEntity.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          boolean _arg3;
          _arg3 = (0!=data.readInt());
          this.sendChat(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendChatTypeTwo:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.entity.IMChatEntity _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.evterix.imlib.entity.IMChatEntity.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          boolean _arg3;
          _arg3 = (0!=data.readInt());
          this.sendChatTypeTwo(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendChatTypeEleven:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.entity.IMChatEntity _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.evterix.imlib.entity.IMChatEntity.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          boolean _arg3;
          _arg3 = (0!=data.readInt());
          this.sendChatTypeEleven(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendEta:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.entity.IMETAEntity _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.evterix.imlib.entity.IMETAEntity.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          this.sendEta(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendLocList:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.evterix.imlib.entity.IMLocEntity> _arg0;
          _arg0 = data.createTypedArrayList(com.evterix.imlib.entity.IMLocEntity.CREATOR);
          java.lang.String _arg1;
          _arg1 = data.readString();
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          this.sendLocList(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendRefreshRoute:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.entity.IMRefreshEntity _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.evterix.imlib.entity.IMRefreshEntity.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          this.sendRefreshRoute(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendReadable:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          long _arg1;
          _arg1 = data.readLong();
          int _arg2;
          _arg2 = data.readInt();
          boolean _arg3;
          _arg3 = (0!=data.readInt());
          int _arg4;
          _arg4 = data.readInt();
          this.sendReadable(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendWanderSyncKey:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          long _arg3;
          _arg3 = data.readLong();
          this.sendWanderSyncKey(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_deleteFriend:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.deleteFriend(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.evterix.imlib.MessageWriter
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
      @Override public void sendChat(com.evterix.imlib.entity.IMChatEntity entity, java.lang.String sid, int packageType, boolean byUdp) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((entity!=null)) {
            _data.writeInt(1);
            entity.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sid);
          _data.writeInt(packageType);
          _data.writeInt(((byUdp)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendChat, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendChat(entity, sid, packageType, byUdp);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendChatTypeTwo(com.evterix.imlib.entity.IMChatEntity entity, java.lang.String sid, int packageType, boolean byUdp) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((entity!=null)) {
            _data.writeInt(1);
            entity.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sid);
          _data.writeInt(packageType);
          _data.writeInt(((byUdp)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendChatTypeTwo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendChatTypeTwo(entity, sid, packageType, byUdp);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendChatTypeEleven(com.evterix.imlib.entity.IMChatEntity entity, java.lang.String sid, int packageType, boolean byUdp) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((entity!=null)) {
            _data.writeInt(1);
            entity.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sid);
          _data.writeInt(packageType);
          _data.writeInt(((byUdp)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendChatTypeEleven, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendChatTypeEleven(entity, sid, packageType, byUdp);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendEta(com.evterix.imlib.entity.IMETAEntity entity, java.lang.String sid, boolean byUdp) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((entity!=null)) {
            _data.writeInt(1);
            entity.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sid);
          _data.writeInt(((byUdp)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendEta, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendEta(entity, sid, byUdp);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendLocList(java.util.List<com.evterix.imlib.entity.IMLocEntity> locs, java.lang.String sid, boolean byUdp) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(locs);
          _data.writeString(sid);
          _data.writeInt(((byUdp)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendLocList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendLocList(locs, sid, byUdp);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendRefreshRoute(com.evterix.imlib.entity.IMRefreshEntity entity, java.lang.String sid, boolean byUdp) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((entity!=null)) {
            _data.writeInt(1);
            entity.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(sid);
          _data.writeInt(((byUdp)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendRefreshRoute, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendRefreshRoute(entity, sid, byUdp);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendReadable(java.lang.String sid, long maxSyncKey, int packageType, boolean byUdp, int rsendType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sid);
          _data.writeLong(maxSyncKey);
          _data.writeInt(packageType);
          _data.writeInt(((byUdp)?(1):(0)));
          _data.writeInt(rsendType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendReadable, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendReadable(sid, maxSyncKey, packageType, byUdp, rsendType);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendWanderSyncKey(int syncType, java.lang.String sid, int packageType, long syncKey) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(syncType);
          _data.writeString(sid);
          _data.writeInt(packageType);
          _data.writeLong(syncKey);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendWanderSyncKey, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendWanderSyncKey(syncType, sid, packageType, syncKey);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void deleteFriend(java.lang.String cid) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(cid);
          boolean _status = mRemote.transact(Stub.TRANSACTION_deleteFriend, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().deleteFriend(cid);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.evterix.imlib.MessageWriter sDefaultImpl;
    }
    static final int TRANSACTION_sendChat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_sendChatTypeTwo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_sendChatTypeEleven = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_sendEta = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_sendLocList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_sendRefreshRoute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_sendReadable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_sendWanderSyncKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_deleteFriend = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    public static boolean setDefaultImpl(com.evterix.imlib.MessageWriter impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.evterix.imlib.MessageWriter getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void sendChat(com.evterix.imlib.entity.IMChatEntity entity, java.lang.String sid, int packageType, boolean byUdp) throws android.os.RemoteException;
  public void sendChatTypeTwo(com.evterix.imlib.entity.IMChatEntity entity, java.lang.String sid, int packageType, boolean byUdp) throws android.os.RemoteException;
  public void sendChatTypeEleven(com.evterix.imlib.entity.IMChatEntity entity, java.lang.String sid, int packageType, boolean byUdp) throws android.os.RemoteException;
  public void sendEta(com.evterix.imlib.entity.IMETAEntity entity, java.lang.String sid, boolean byUdp) throws android.os.RemoteException;
  public void sendLocList(java.util.List<com.evterix.imlib.entity.IMLocEntity> locs, java.lang.String sid, boolean byUdp) throws android.os.RemoteException;
  public void sendRefreshRoute(com.evterix.imlib.entity.IMRefreshEntity entity, java.lang.String sid, boolean byUdp) throws android.os.RemoteException;
  public void sendReadable(java.lang.String sid, long maxSyncKey, int packageType, boolean byUdp, int rsendType) throws android.os.RemoteException;
  public void sendWanderSyncKey(int syncType, java.lang.String sid, int packageType, long syncKey) throws android.os.RemoteException;
  public void deleteFriend(java.lang.String cid) throws android.os.RemoteException;
}
