/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.evterix.imlib;
// The IM service (DidaIMService) as its binder offers it to the app.

public interface IImHelper extends android.os.IInterface
{
  /** Default implementation for IImHelper. */
  public static class Default implements com.evterix.imlib.IImHelper
  {
    @Override public com.evterix.imlib.CallbackRegister listenerRegistry() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.evterix.imlib.IMServiceMonitor statusController() throws android.os.RemoteException
    {
      return null;
    }
    @Override public com.evterix.imlib.MessageWriter messageSender() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void updateConfig(com.evterix.imlib.IMConfig config) throws android.os.RemoteException
    {
    }
    @Override public com.evterix.imlib.IMConfig getConfig() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void connect() throws android.os.RemoteException
    {
    }
    @Override public void disconnect() throws android.os.RemoteException
    {
    }
    @Override public boolean isConnected() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void startForeground() throws android.os.RemoteException
    {
    }
    @Override public void stopForeground() throws android.os.RemoteException
    {
    }
    @Override public void shutdown(boolean exitProcess) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.evterix.imlib.IImHelper
  {
    private static final java.lang.String DESCRIPTOR = "com.evterix.imlib.IImHelper";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.evterix.imlib.IImHelper interface,
     * generating a proxy if needed.
     */
    public static com.evterix.imlib.IImHelper asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.evterix.imlib.IImHelper))) {
        return ((com.evterix.imlib.IImHelper)iin);
      }
      return new com.evterix.imlib.IImHelper.Stub.Proxy(obj);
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
        case TRANSACTION_listenerRegistry:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.CallbackRegister _result = this.listenerRegistry();
          reply.writeNoException();
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        case TRANSACTION_statusController:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.IMServiceMonitor _result = this.statusController();
          reply.writeNoException();
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        case TRANSACTION_messageSender:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.MessageWriter _result = this.messageSender();
          reply.writeNoException();
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        case TRANSACTION_updateConfig:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.IMConfig _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.evterix.imlib.IMConfig.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.updateConfig(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getConfig:
        {
          data.enforceInterface(descriptor);
          com.evterix.imlib.IMConfig _result = this.getConfig();
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_connect:
        {
          data.enforceInterface(descriptor);
          this.connect();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_disconnect:
        {
          data.enforceInterface(descriptor);
          this.disconnect();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isConnected:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isConnected();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_startForeground:
        {
          data.enforceInterface(descriptor);
          this.startForeground();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopForeground:
        {
          data.enforceInterface(descriptor);
          this.stopForeground();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_shutdown:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.shutdown(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.evterix.imlib.IImHelper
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
      @Override public com.evterix.imlib.CallbackRegister listenerRegistry() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.evterix.imlib.CallbackRegister _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_listenerRegistry, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().listenerRegistry();
          }
          _reply.readException();
          _result = com.evterix.imlib.CallbackRegister.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.evterix.imlib.IMServiceMonitor statusController() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.evterix.imlib.IMServiceMonitor _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_statusController, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().statusController();
          }
          _reply.readException();
          _result = com.evterix.imlib.IMServiceMonitor.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.evterix.imlib.MessageWriter messageSender() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.evterix.imlib.MessageWriter _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_messageSender, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().messageSender();
          }
          _reply.readException();
          _result = com.evterix.imlib.MessageWriter.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void updateConfig(com.evterix.imlib.IMConfig config) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((config!=null)) {
            _data.writeInt(1);
            config.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateConfig, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().updateConfig(config);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public com.evterix.imlib.IMConfig getConfig() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.evterix.imlib.IMConfig _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getConfig, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getConfig();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.evterix.imlib.IMConfig.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void connect() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().connect();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void disconnect() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().disconnect();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isConnected() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isConnected();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void startForeground() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startForeground, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startForeground();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopForeground() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopForeground, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopForeground();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void shutdown(boolean exitProcess) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((exitProcess)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_shutdown, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().shutdown(exitProcess);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.evterix.imlib.IImHelper sDefaultImpl;
    }
    static final int TRANSACTION_listenerRegistry = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_statusController = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_messageSender = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_updateConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_disconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_isConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_startForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_stopForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_shutdown = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    public static boolean setDefaultImpl(com.evterix.imlib.IImHelper impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.evterix.imlib.IImHelper getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public com.evterix.imlib.CallbackRegister listenerRegistry() throws android.os.RemoteException;
  public com.evterix.imlib.IMServiceMonitor statusController() throws android.os.RemoteException;
  public com.evterix.imlib.MessageWriter messageSender() throws android.os.RemoteException;
  public void updateConfig(com.evterix.imlib.IMConfig config) throws android.os.RemoteException;
  public com.evterix.imlib.IMConfig getConfig() throws android.os.RemoteException;
  public void connect() throws android.os.RemoteException;
  public void disconnect() throws android.os.RemoteException;
  public boolean isConnected() throws android.os.RemoteException;
  public void startForeground() throws android.os.RemoteException;
  public void stopForeground() throws android.os.RemoteException;
  public void shutdown(boolean exitProcess) throws android.os.RemoteException;
}
