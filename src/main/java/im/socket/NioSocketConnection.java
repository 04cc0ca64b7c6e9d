/*
 * Connects to host and port over a non-blocking NIO socket channel, reports progress through the
 * SocketCallback, and returns the raw codes 16 (connected), 17 (not yet connected or null data)
 * and 18 (failed). connect() opens a new channel and selector into the shared fields, starts the
 * connect and waits up to timeoutMillis in one select pass, during which dispatchKey hands
 * OP_CONNECT to onConnectable. After that, callers drive select() repeatedly, while read() and
 * registerWrite() swap the key's interest set between reading and writing. readData and writeData
 * move exact byte counts, close() releases the channel and the selector, and getLocalAddress
 * always returns null.
 */
package im.socket;

import app.im.ipc.log.Logger2;
import app.im.ipc.connection.SocketCallback;
import app.im.ipc.connection.SocketConnection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.Iterator;
import java.util.Set;

import static app.im.ipc.util.NetworkUtil.stackTraceOf;

public class NioSocketConnection implements SocketConnection {
	public String host;
	public int port;
	public SocketChannel channel;
	public Selector selector;

	public final long timeoutMillis = 10000L;

	public SocketCallback callback;

	public NioSocketConnection(String host, int port,SocketCallback callback) {
		this.host  = host;
		this.port  = port;
		this.callback = callback;
		Logger2.getInstance().info("DiDaIM", "ConnectionIOImpl 初始化." );
	}

	/**
	 * Handles one event per key per pass, checked in the order connect, read, write. A key that is
	 * both readable and writable gets only onReadable on that pass.
	 */
	private void dispatchKey(SelectionKey key) {
		if (key.isConnectable()) {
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
	 * A false result from finishConnect means the connect is still pending. That case and an
	 * IOException both reach onError with category 1; only success fires onConnected.
	 */
	private void onConnectable() {
		try {
			boolean success = channel.finishConnect();
			if (success) {
				callback.onConnected();
			}else {
				callback.onError(1,-100
						," socket connect error" ,null);
			}
		} catch (IOException e) {
			e.printStackTrace();
			callback.onError(1,-100
					," socket connect error message = "+e.getMessage() ,stackTraceOf(e));

		}
	}

	/**
	 * Makes a blocking select return early so it loops back with the interest set changed around
	 * this call. Exceptions are only logged.
	 */
	private synchronized void wakeSelector() {
		try {
			if (selector != null) {
				selector.wakeup();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger2.getInstance().info("DiDaIM","wakeup  exception = "+
					ex.getMessage() +stackTraceOf(ex));
		}

	}

	/**
	 * Replaces the existing key's interest set with OP_WRITE, so reads are not dispatched until
	 * read() registers again. Every failure, including a closed channel, is only logged and raises
	 * no onError.
	 */
	@Override
	public synchronized void registerWrite() {
		try {
			wakeSelector();
			channel.register(selector, SelectionKey.OP_WRITE);
			wakeSelector();
		} catch (ClosedChannelException e) {
			e.printStackTrace();
			Logger2.getInstance().info("DiDaIM","ClosedChannelException error message = "+
					e.getMessage() +stackTraceOf(e));
		}catch (Exception exc){
			exc.printStackTrace();
			Logger2.getInstance().info("DiDaIM","ClosedChannelException message = "+
					exc.getMessage() +stackTraceOf(exc));

		}
		Logger2.getInstance().info("selector","register write selector end");
	}

	@Override
	public synchronized void close() {
		// Closes the channel, which also cancels its key, and then the selector. A null or
		// already-closed object is skipped, so repeated calls do nothing further.
		if (channel != null && channel.isOpen()) {
			try {
				channel.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				Logger2.getInstance().info("DiDaIM","close  exception = "+ex.getMessage() +
						stackTraceOf(ex));
			}catch (Exception ex2){
				ex2.printStackTrace();
				Logger2.getInstance().info("DiDaIM","close  exception2 = " +
						""+ex2.getMessage() +stackTraceOf(ex2));
			}
		}

		if (selector != null && selector.isOpen()) {
			try {
				selector.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				Logger2.getInstance().info("DiDaIM","selector close  exception = "+
						ex.getMessage() +stackTraceOf(ex));
			}catch (Exception ex2){
				ex2.printStackTrace();
				Logger2.getInstance().info("DiDaIM","selector close  exception2 "
						+ "= "+ex2.getMessage() +stackTraceOf(ex2));
			}

		}
	}

	/** *
	 *
	 * @return connection state code: 16 if connected, 17 if still not connected after select,
	 * 18 if an error occurred
	 */
	@Override
	public synchronized int connect() {
		try {
			Logger2.getInstance().info("DiDaIM", "ConnectionIOImpl 开始连接 "+host +":"+port);
			channel = SocketChannel.open();
			channel.configureBlocking(false);
			selector = Selector.open();
			// InetSocketAddress resolves host here through the platform resolver. A failed lookup
			// leaves the address unresolved, and connect then throws UnresolvedAddressException.
			channel.connect(new InetSocketAddress(host, port));
			boolean immediate =channel.isConnected(); // 已经立即连接成功时，不需要再执行 select
			if (immediate) {
				return 16;
			}

			if (channel.isConnectionPending()) {
				channel.register(selector, SelectionKey.OP_CONNECT);
			}
			// Waits up to 10 s. isConnected() turns true only if onConnectable's finishConnect
			// succeeds during this pass; otherwise 17 is returned with the channel and selector
			// left open.
			select(timeoutMillis);

			//判断有没有连接成功
			if(!isConnected()){
				return 17;
			}

			return 16;
		} catch (IOException e) {
			// Both error paths report category 1 and then fall through to return 18.
			callback.onError(1,-100
					," connect occur error  message = "+e.getMessage() ,stackTraceOf(e));
		}catch (UnresolvedAddressException e2){
			callback.onError(1,-100
					," connect occur error  message = " +
					" UnresolvedAddressException  address is "+host+" : "+port ,stackTraceOf(e2));

		}


		return 18;
	}

	@Override
	public synchronized boolean isConnected() {
		try {
			// Logs every query at info level. A null channel or any exception means not connected.
			boolean connected = channel != null && channel.isConnected();
			Logger2.getInstance().info("DiDaIM","isConnected = "+connected);
			return connected;
		}catch (Exception exception){
			Logger2.getInstance().info("DiDaIM","isConnected catch exception message = "+exception.getMessage() +
					stackTraceOf(exception));
			return  false;
		}
	}

	@Override
	public synchronized void read() {
		// Sets the interest set to OP_READ alone, replacing a pending OP_WRITE. Failures,
		// including a closed channel, are only logged.
		try {
			channel.register(selector, SelectionKey.OP_READ);
		} catch (ClosedChannelException e) {
			e.printStackTrace();
			Logger2.getInstance().info("DiDaIM","ClosedChannelException error message = "+
					e.getMessage() +stackTraceOf(e));
		}catch (Exception exc){
			exc.printStackTrace();
			Logger2.getInstance().info("DiDaIM","ClosedChannelException  message = "+
					exc.getMessage() +stackTraceOf(exc));
		}
		Logger2.getInstance().info("DiDaIM","register read selector end");
	}

	@Override
	public boolean select(long timeoutMillis) {
		// Returns false for a closed selector and for any exception thrown while selecting or
		// while dispatching callbacks. It returns true otherwise, including after a timeout with
		// no ready keys.
		if(!selector.isOpen()){
			Logger2.getInstance().info("selector","select error selector is closed");
			return false;
		}
		int readySize =0;
		try {
			readySize = selector.select(timeoutMillis);
			if (readySize > 0) {
				Set<SelectionKey> keys = selector.selectedKeys();
				if (keys == null || keys.isEmpty()) {
					return true;
				}

				Iterator<SelectionKey> it = keys.iterator();
				while (it.hasNext()) {
					SelectionKey key = it.next();
					// Removing the key from the selected set lets the next select report it again
					// once it is ready.
					it.remove();
					dispatchKey(key);
				}
			}
		} catch (IOException ex) {
			Logger2.getInstance().info("DiDaIM","select error  select occur error message = "+
					ex.getMessage() +stackTraceOf(ex));
 			ex.printStackTrace();
			return false;
		}catch (ClosedSelectorException exclose){
			exclose.printStackTrace();
			Logger2.getInstance().info("DiDaIM","ClosedSelectorException error message = "+
					exclose.getMessage() +stackTraceOf(exclose));
			return false;

		}catch (Exception exException){
			exException.printStackTrace();
			Logger2.getInstance().info("DiDaIM","Exception catch exception message = "+
					exException.getMessage() +stackTraceOf(exException));
			return false;

		}
		return true;
	}

	@Override
	public byte[] readData(int len,int code) {
		try {
			// Polls the non-blocking channel until exactly len bytes are buffered; a read that
			// returns 0 just repeats the loop. Example: len 4 read as 1, 0 and 3 totals 4 and
			// returns the 4-byte array. End of stream returns null after onError, as does an
			// IOException.
			ByteBuffer buffer = ByteBuffer.allocate(len);
			int total = 0;
			while (total != len) {
				int tmpLen = channel.read(buffer);
				if(tmpLen < 0){
					callback.onError(2,-100
							,"socket read -1  arrived stream end " ,null);
					return null;
				}
				total += tmpLen;
			}
			return buffer.array();
		} catch (IOException e) {
			callback.onError(2,-100
					,"socket read error message = "+ e.getMessage() ,stackTraceOf(e));
			e.printStackTrace();

		}
		return null;
	}

	@Override
	public int writeData(byte[] data,int code) {
		try {
			// Null data yields 17 without touching the channel.
			if (data == null) {
				return 17;
			}

			ByteBuffer buffer = ByteBuffer.allocate(data.length);
			buffer.clear();
			buffer.put(data);
			buffer.flip();

			// Partial or zero-byte non-blocking writes are retried until the whole buffer is sent,
			// and then 16 is returned. An IOException or NotYetConnectedException is reported as
			// category 2 and yields 18.
			while (buffer.hasRemaining()) {
				channel.write(buffer);
			}
			return 16;
		} catch (IOException e) {
			callback.onError(2,-100
					,"socket writer error message = "+ e.getMessage() ,stackTraceOf(e));
			e.printStackTrace();

		}
		catch (NotYetConnectedException e2)
		{
			callback.onError(2,-100
					,"socket writer error message = "+ e2.getMessage() ,stackTraceOf(e2));
			e2.printStackTrace();
		}
		return 18;
	}

	/**
	 * Changes only the values that the next connect() uses.
	 */
	@Override
	public synchronized void updateAddress(String host,int port) {
		//已经存在的连接不会受到影响。
		this.host = host;
		this.port = port;
		Logger2.getInstance().info("ConnectionIOImpl","updateIpAndPort:"+host+":"+port);
	}

	@Override
	public boolean isConnecting() {
		// True while a started connect is waiting for finishConnect. A null channel or any
		// exception gives false.
		try {
			return channel != null && channel.isConnectionPending();
		}catch (Exception e){
			Logger2.getInstance().debug("isConnectionPending",
					"isConnectionPending catch exception message = "+ stackTraceOf(e));
			return false;
		}
	}

	@Override
	public InetSocketAddress getLocalAddress() {
		// Always null, so callers must treat the local address as unknown.
		return null;
	}
}
