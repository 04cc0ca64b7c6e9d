/*
 * Runs a non-blocking NIO TCP client behind SocketConnection and reports outcomes through the
 * SocketCallback. connect() resolves the host via the callback, opens a fresh channel and selector
 * into the shared fields, starts the connect and, if it is pending, waits in one select pass of up
 * to timeoutMillis. select() drains the ready keys, and dispatchKey sends each one to
 * onConnectable, onReadable or onWritable, so callers keep calling select after connecting. read()
 * and registerWrite() switch the channel's interest between reading and writing. readData and
 * writeData move exact byte counts, and close() releases both the channel and the selector.
 */
package im.socket;

import android.os.Build;

import app.im.ipc.log.Logger2;
import app.im.ipc.connection.SocketCallback;
import app.im.ipc.connection.SocketConnection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.util.Iterator;
import java.util.Set;

import static app.im.ipc.util.NetworkUtil.stackTraceOf;

public class IMSocketManager2 implements SocketConnection {
    public static final String TAG                   = "IMSocketManager";
    /**
     * connect() returns 17 when the connect is still pending after its select pass and 18 after a
     * caught exception; writeData() also returns 17 for null data and 18 for a failed write.
     */
    public static final int    CODE_SUCCESS          = 16;//连接成功
    public static final int    CODE_CONNECT_FAILED   = 18;//连接失败
    public static final int    CODE_NOT_CONNECTED    = 17;//未连接


    /**
     * host and port are read only by connect(), so updateAddress changes them for the next
     * connect.
     */
    public String       host;
    public int          port;
    /**
     * Both stay null until connect() first assigns them. select(), readData() and writeData()
     * dereference them directly, so connect() must run first.
     */
    public SocketChannel channel;//用于发送信息和读取信息，网络 channel
    public Selector      selector;//选择器，管理多个Channel

    /**
     * Caps the wait for the connect event inside connect() at 10000 ms, that is 10 s.
     */
    public final long   timeoutMillis = 10000L;

    /**
     * Receives every outcome: onConnected, onReadable, onWritable, onUnresolvedHost and onError.
     * For onError the first argument is 1 for connect and registration errors and 2 for read and
     * write errors, and the second argument is always -100.
     */
    public SocketCallback callback;

    public IMSocketManager2(String host, int port, SocketCallback callback) {
        // The constructor only stores the target and the callback; no socket is opened until
        // connect().
        this.host = host;
        this.port = port;
        this.callback = callback;
        Logger2.getInstance().debug(TAG, "init.");
    }

    /**
     * 完成非阻塞连接并回调结果
     */
    private void onConnectable() {
        // Called from dispatchKey when the OP_CONNECT key fires. On a non-blocking channel
        // finishConnect returns false while the connect is still in progress, and that case is
        // reported through onError rather than retried. On success onConnected runs on the thread
        // doing select; during connect() that thread also holds this object's lock.
        try {
            boolean success = channel.finishConnect();
            if (success) {
                // The local address is used only for logging and may be null below API 24 or on
                // failure, which is why the null branch exists.
                InetSocketAddress inetSocketAddress = getLocalAddress();
                if(inetSocketAddress != null) {
                    Logger2.getInstance().debug(TAG, "doConnect success: localAddress " +
                            "hostName: " + inetSocketAddress.getHostName() + "; port: " + inetSocketAddress.getPort());
                }else{
                    Logger2.getInstance().debug(TAG, "doConnect success");
                }
                callback.onConnected();
            }else {
                Logger2.getInstance().debug(TAG, "doConnect fail");
                callback.onError(1,-100," doConnect error" ,null);
            }
        } catch (IOException e) {
            Logger2.getInstance().debug(TAG, "doConnect exception");
            callback.onError(1,-100," doConnect error message = "+e.getMessage() ,stackTraceOf(e));
        }
    }

    /**
     * Makes a thread blocked in selector.select return at once. registerWrite calls it around
     * register so that a waiting select loops back with the new interest set instead of sleeping
     * out its timeout. Failures are only logged.
     */
    private synchronized void wakeSelector() {
        try {
            if (selector != null) {
                selector.wakeup();
            }
        } catch (Exception ex) {
            Logger2.getInstance().debug(TAG,"wakeup  exception = "+ stackTraceOf(ex));
        }
    }

    @Override
    public synchronized boolean isConnecting() {
        try {
            return channel != null && channel.isConnectionPending();
        }catch (Exception e){
            Logger2.getInstance().debug(TAG, "isConnectionPending catch exception message = "+ stackTraceOf(e));
            return false;
        }
    }

    /**
     * API 24 及以上获取本地地址，低版本返回 null
     */
    @Override
    public synchronized InetSocketAddress getLocalAddress() {
        // Yields null when the SDK is older than API 24, when no channel exists yet, when the
        // bound address is not an InetSocketAddress, or when the lookup throws, so every caller
        // must accept null.
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && channel!=null) {
                SocketAddress socketAddress = channel.getLocalAddress();
                if(socketAddress instanceof InetSocketAddress){
                    return (InetSocketAddress) socketAddress;
                }else{
                    Logger2.getInstance().debug(TAG, "getLocalAddress address not instanceof InetSocketAddress");
                }
            }else{
                Logger2.getInstance().debug(TAG, "getLocalAddress version less 24");
            }
        }catch (Exception e){
            Logger2.getInstance().debug(TAG, "getLocalAddress catch exception message = "+ stackTraceOf(e));
        }
        return null;
    }

    @Override
    public synchronized void registerWrite() {
        // register on a channel already registered with this selector sets its existing key's
        // interest set to OP_WRITE alone, replacing OP_READ or OP_CONNECT. Once the channel turns
        // writable, select dispatches onWritable. A closed channel or closed selector goes to
        // onError; anything else, including a null channel, is only logged.
        try {
            wakeSelector();
            channel.register(selector, SelectionKey.OP_WRITE);
            wakeSelector();
        } catch (ClosedChannelException e) {
            callback.onError(1,-100," write ClosedChannelException" + e.getMessage() ,stackTraceOf(e));
        }catch (ClosedSelectorException e2){
            callback.onError(1,-100," write ClosedSelectorException" + e2.getMessage() , stackTraceOf(e2));
        }catch (Exception e1){
            Logger2.getInstance().debug(TAG, "write Exception message = "+ stackTraceOf(e1));
        }
    }

    @Override
    public synchronized void close() {
        // Closes the channel, which also cancels its key, and then the selector. Each step is
        // skipped with a log line when the object is null or already closed, so a repeated call,
        // or a call before connect(), only logs.
        if (channel != null && channel.isOpen()) {
            try {
                channel.close();
                Logger2.getInstance().debug(TAG, "socketChannel close");
            } catch (IOException ex) {
                ex.printStackTrace();
                Logger2.getInstance().debug(TAG, "socketChannel close exception = "+ stackTraceOf(ex));
            }catch (Exception ex2){
                ex2.printStackTrace();
                Logger2.getInstance().debug(TAG, "socketChannel close exception2 = " + stackTraceOf(ex2));
            }
        } else {
            Logger2.getInstance().debug(TAG, "socketChannel no open");
        }

        if (selector != null && selector.isOpen()) {
            try {
                selector.close();
                Logger2.getInstance().debug(TAG, "selector close");
            } catch (IOException ex) {
                ex.printStackTrace();
                Logger2.getInstance().debug(TAG,"selector close exception = "+ stackTraceOf(ex));
            }catch (Exception ex2){
                ex2.printStackTrace();
                Logger2.getInstance().debug(TAG,"selector close exception2 = " + stackTraceOf(ex2));
            }

        } else {
            Logger2.getInstance().debug(TAG, "selector no open");
        }
    }

    /** *
     *
     * @return connection state code: CODE_SUCCESS if connected, CODE_NOT_CONNECTED if still not
     * connected after select, CODE_CONNECT_FAILED if an error occurred
     */
    @Override
    public synchronized int connect() {
        // dnsIp starts as host because Java requires it to be definitely assigned before the catch
        // blocks read it. After resolveHost it holds the resolved value used for the connect.
        String dnsIp = host;
        try {
            Logger2.getInstance().debug(TAG, "connect " + host + ":" + port);

            dnsIp = callback.resolveHost(host);// dns 解析
            Logger2.getInstance().debug(TAG, "host:"+host+",dnsIp:"+ dnsIp +",port:"+port);

            // A new channel and selector are opened on every call and overwrite the fields. The
            // selector must exist before the register below.
            channel = SocketChannel.open();
            channel.configureBlocking(false); //设置非阻塞式连接
            selector = Selector.open();
            // On a non-blocking channel connect returns at once. An unresolved InetSocketAddress
            // makes it throw UnresolvedAddressException, which is handled below.
            channel.connect(new InetSocketAddress(dnsIp, port));

            // A connect that completes immediately skips the select pass.
            if (channel.isConnected()) {
                return CODE_SUCCESS;
            }

            if (channel.isConnectionPending()) {
                channel.register(selector, SelectionKey.OP_CONNECT);
            }

            // One select pass of up to 10 s. If the OP_CONNECT key fires, dispatchKey calls
            // onConnectable, and its finishConnect is what makes isConnected() true below. A
            // timeout or a failed finishConnect leaves the channel unconnected, and 17 is returned
            // with the channel and selector still open.
            select(timeoutMillis);

            //判断有没有连接成功
            if(!isConnected()){
                return CODE_NOT_CONNECTED;
            }

            return CODE_SUCCESS;
        }
        catch (IOException e) {
            // Any IOException from opening, configuring, connecting or registering is reported
            // with category 1 and ends in 18.
            callback.onError(1,-100," connect occur error  message = "+e.getMessage() ,stackTraceOf(e));
        }
        catch (UnresolvedAddressException e2){
            // onUnresolvedHost gets the original host name, while the error text shows the
            // resolved address that failed.
            callback.onUnresolvedHost(host);
            callback.onError(1,-100," connect occur error  message = " + " UnresolvedAddressException  address is "+dnsIp+" : "+port ,stackTraceOf(e2));
        }
        catch (UnsupportedAddressTypeException e3){
            callback.onUnresolvedHost(host);
            callback.onError(1,-100," connect occur error  message = " + " UnsupportedAddressTypeException  address is "+dnsIp+" : "+port ,stackTraceOf(e3));
        }

        return CODE_CONNECT_FAILED;
    }

    @Override
    public synchronized boolean isConnected() {
        // Decides connect()'s final result. A null channel and any exception both give false.
        try {
            return channel != null && channel.isConnected();
        }catch (Exception exception){
            Logger2.getInstance().debug(TAG,"isConnected catch exception message = " +  stackTraceOf(exception));
            return  false;
        }
    }

    @Override
    public synchronized void read() {
        try {
            // Sets the key's interest set to OP_READ alone, replacing OP_WRITE if registerWrite
            // ran, so later select passes dispatch onReadable.
            channel.register(selector, SelectionKey.OP_READ);
        } catch (ClosedChannelException e) {
            callback.onError(1,-100," read ClosedChannelException" + e.getMessage() ,stackTraceOf(e));
        }catch (ClosedSelectorException e2){
            callback.onError(1,-100," read ClosedSelectorException" + e2.getMessage() , stackTraceOf(e2));
        }catch (Exception e1){
            Logger2.getInstance().debug(TAG, "read Exception  message = "+ stackTraceOf(e1));
        }
    }

    /**
     * 阻塞时间timeout
     */
    @Override
    public boolean select(long timeout) {
        // Returns false only for a closed selector, an IOException or a ClosedSelectorException. A
        // timeout with nothing ready, and any other exception, return true.
        if(!selector.isOpen()){
            Logger2.getInstance().debug(TAG,"select error selector is closed");
            return false;
        }

        int readySize;
        try {
            // Blocks until a key is ready, wakeSelector is called, or timeout ms pass; a timeout
            // of 0 blocks with no limit.
            readySize = selector.select(timeout);
            if (readySize > 0) {
                Set<SelectionKey> keys = selector.selectedKeys();
                if (keys == null || keys.isEmpty()) {
                    return true;
                }

                Iterator<SelectionKey> it = keys.iterator();
                while (it.hasNext()) {
                    SelectionKey key = it.next();
                    it.remove(); //防止下次select方法执行的时候，这个key还存在
                    // Keys are dispatched on the calling thread in iteration order. When select is
                    // called from connect(), the callbacks run under this object's lock.
                    dispatchKey(key);
                }
            }
        } catch (IOException ex) {
            Logger2.getInstance().debug(TAG,"select IOException error message = "+ stackTraceOf(ex));
            ex.printStackTrace();
            return false;
        }catch (ClosedSelectorException exclose){
            exclose.printStackTrace();
            Logger2.getInstance().debug(TAG,"select ClosedSelectorException error message = "+
                    stackTraceOf(exclose));
            return false;
        }catch (Exception exException){
            exException.printStackTrace();
            Logger2.getInstance().debug(TAG,"select Exception catch exception message = " + stackTraceOf(exException));
        }

        return true;
    }

    /**
     * Handles one event per key per pass, in the order connect, read, write. A key that is both
     * readable and writable gets only onReadable, so onWritable runs only on a pass where the key
     * is not also readable.
     */
    private void dispatchKey(SelectionKey key) {
        if (key.isConnectable()) {//如果不调用finishConnect，或者说没有调用到finishConnect就会一直存在这个事件
            Logger2.getInstance().debug(TAG,"handleSelectKey isConnectable");
            onConnectable();
            return;
        }

        if (key.isReadable()) {
            callback.onReadable();
            return;
        }

        if (key.isWritable()) {
            callback.onWritable();
        }
    }

    /**
     * 保证把长度为len的字节读取完毕
     * 返回字节数组
     *
     * @return 读取的字节数组
     */
    @Override
    public byte[] readData(int len,int code) {
        // Fills a fresh buffer of exactly len bytes by looping on channel.read. On this
        // non-blocking channel a read can return 0, so the loop keeps polling until len bytes
        // arrive or the peer closes. Example: len 8 with reads of 5, 0 and 3 ends with total 8 and
        // returns the 8-byte backing array. A len of 0 returns an empty array without reading.
        try {
            Logger2.getInstance().debug(TAG,"doRead: from = "+code);
            ByteBuffer buffer = ByteBuffer.allocate(len);
            int total = 0;
            while (total != len) {
                int tmpLen = channel.read(buffer);
                // -1 means end of stream: the error is reported as category 2 and null is
                // returned, discarding any bytes already read.
                if(tmpLen < 0){
                    Logger2.getInstance().debug(TAG,"doRead -1");
                    callback.onError(2,-100
                            ,"socket read from = "+code+": -1  arrived stream end " ,null);
                    return null;
                }
                total += tmpLen;
                Logger2.getInstance().debug(TAG,"doRead processing length: " +total+ "; tmpLen: " +tmpLen);
            }
            Logger2.getInstance().debug(TAG,"doRead success length: " +total);
            return buffer.array();
        }catch (ClosedByInterruptException e){
            callback.onError(2,-100
                    ,"socket read from = "+code+": ClosedByInterruptException error message = "+ e.getMessage() ,stackTraceOf(e));
        }catch (AsynchronousCloseException e){
            callback.onError(2,-100
                    ,"socket read from = "+code+": AsynchronousCloseException error message = "+ e.getMessage() ,stackTraceOf(e));
        }catch (ClosedChannelException e ){
            callback.onError(2,-100
                    ,"socket read from = "+code+": ClosedChannelException error message = "+ e.getMessage() ,stackTraceOf(e));
        }catch (IOException e) {
            callback.onError(2,-100
                    ,"socket read from = "+code+": IOException error message = "+ e.getMessage() ,stackTraceOf(e));
        }catch (NonReadableChannelException e){
            callback.onError(2,-100
                    ,"socket read from = "+code+": NonReadableChannelException error message = "+ e.getMessage() ,stackTraceOf(e));
        }catch (NotYetConnectedException e){
            callback.onError(2,-100
                    ,"socket read from = "+code+": NotYetConnectedException error message = "+ e.getMessage() ,stackTraceOf(e));
        }
        // Reached only after a caught exception that was already reported through onError, so
        // callers get null for every failure.
        Logger2.getInstance().debug(TAG,"doRead fail");
        return null;
    }

    /**
     * @param data 数据
     * @return 状态码
     */
    @Override
    public int writeData(byte[] data,int code) {
        // Null data is answered with 17 before the channel is touched, so it never raises onError.
        if (data == null) {
            return CODE_NOT_CONNECTED;
        }
        try {
            // Copies data into a new buffer and flips it so that position 0 and limit data.length
            // frame exactly the bytes to send.
            ByteBuffer buffer = ByteBuffer.allocate(data.length);
            buffer.put(data);
            buffer.flip();

            // A non-blocking write may send only part of what remains, or none of it, so the loop
            // repeats until nothing remains. Example: 100 bytes written as 60 then 40 leaves 0
            // remaining and returns 16.
            while (buffer.hasRemaining()) {
                channel.write(buffer);
            }
            buffer.clear(); //重置标志位，可以重新写入
            Logger2.getInstance().debug(TAG,"doWrite success code: " + code + " body length = "+data.length);
            return CODE_SUCCESS;
        } catch (IOException e) {
            callback.onError(2,-100,"socket writer IOException error message = "+ e.getMessage() ,stackTraceOf(e));
        }
        catch (NotYetConnectedException e2)
        {
            callback.onError(2,-100,"socket writer NotYetConnectedException error message = "+ e2.getMessage() ,stackTraceOf(e2));
        }

        Logger2.getInstance().debug(TAG,"doWrite fail");
        return CODE_CONNECT_FAILED;
    }

    /**
     * Only replaces the fields that the next connect() reads; logging is the only other effect.
     */
    @Override
    public void updateAddress(String host,int port) {
        //已经存在的连接不会受到影响。
        this.host = host;
        this.port = port;
        Logger2.getInstance().debug(TAG,"updateIpAndPort:"+host+":"+port);
    }
}
