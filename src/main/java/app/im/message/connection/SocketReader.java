/*
 * Reads framed packets from the socket on its own thread and hands each one to the dispatcher by
 * packet type, passing the socket's output stream along with it. Each frame starts with a 13-byte
 * header: a 4-byte length, a magic byte, a 2-byte version, a 4-byte sequence and a 2-byte type,
 * where length counts the last nine header bytes plus the body. When the stream fails or reports
 * an impossible length, the reader first tells the dispatcher's callback to finish and then calls
 * the done listener.
 */
package app.im.message.connection;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import common.util.DebugLog;
import app.net.im.callback.ImDoneCallback;
import app.net.im.client.ImPacketWriter;
import app.xlog.AppLogger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

@Instrumented
public class SocketReader implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    //读Socket线程
    public Thread thread;
    //socket
    public Socket socket;
    //监听Socket断开
    public ImDoneCallback listener;
    //消息解析
    public ImPacketWriter dispatcher;


    public SocketReader(Socket socket, ImPacketWriter dispatcher) {
        this.socket = socket;
        // The thread is created here but runs only after start, with one reader per socket.
        this.thread = new Thread(this);
        this.dispatcher = dispatcher;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // For a non-null thread the check is false, so the thread is started through
        // AsynchronousInstrumentation.threadStart.
        if (!(thread instanceof Thread)) {
            thread.start();
        } else {
            AsynchronousInstrumentation.threadStart(thread);
        }
    }

    /**
     * 手动关闭streams
     */
    public void closeStreams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {

            // Closing a socket's input stream closes the socket itself, which ends the blocking
            // read in run with an IOException.
            socket.getInputStream().close();
            // If the input close has already closed the socket, getOutputStream throws, and that
            // is caught and logged.
            socket.getOutputStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17291, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            InputStream inputStream = socket.getInputStream();
            OutputStream outputStream = socket.getOutputStream();
            DataInputStream in = new DataInputStream(inputStream);
            // isConnected stays true after close, so the loop ends through an IOException from a
            // read, not through this condition.
            while (socket.isConnected()) {
                int length = in.readInt();
                byte magic = in.readByte();
                short version = in.readShort();
                int seq = in.readInt();
                short packageType = in.readShort();
                // For example, length 25 means nine more header bytes and a 16-byte body.
                int bodyLength = length - 9;
                // A length above 1048576 or below zero means the framing cannot be trusted, so the
                // connection is dropped rather than resynchronised.
                if (length > 1048576 || length < 0) {
                    notifyDisconnected();
                    return;
                }

                // A wrong magic byte (expected 66) or an out-of-range body skips only this frame;
                // the body bytes are read and discarded to keep the stream aligned. A length from
                // 0 to 8 gives a negative body, so nothing is skipped.
                if (magic != 66 || bodyLength > 1048576 || bodyLength < 0) {
                    AppLogger.infoBlank("socket receive header parsing fail, magic = " + magic + ", bodyLength = " + bodyLength);
                    if (bodyLength >= 0) {
                        in.readFully(new byte[bodyLength]);
                    }
                    continue;
                }

                byte[] body = new byte[bodyLength];
                in.readFully(body);
                Packet packet;
                // new String(body) uses the default charset, which is UTF-8 on Android.
                DebugLog.debug("type=" + packageType + ",body=" + new String(body) + ",length=" + length);
                packet = new Packet(version, packageType, seq, body);
                //分类型回复
                switch (packageType) {
                    case 1:
                        dispatcher.writeHeartbeat(packet, outputStream);
                        break;
                    case 2:
                        dispatcher.writeMessage(packet, outputStream);
                        break;
                    case 4:
                        dispatcher.writeRefresh(packet, outputStream);
                        break;
                    case 7:
                        dispatcher.writeRead(packet, outputStream);
                        break;
                    case 9:
                        dispatcher.writeChat(packet, outputStream);
                        break;
                    case 14:
                        dispatcher.writeLogin(packet, outputStream);
                        break;
                    case 11:
                        dispatcher.writeLogout(packet, outputStream);
                        break;
                    case 12:
                        dispatcher.writeAck(packet, outputStream);
                        break;
                }

            }
        } catch (IOException e) {
            // Includes the EOFException from readInt or readFully when the peer closes the
            // connection.
            e.printStackTrace();
            notifyDisconnected();
        }
    }

    private void notifyDisconnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17292, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a listener nothing is notified, not even the dispatcher's callback.
        if (listener != null) {
            releaseDispatcher();
            listener.onDone();
        }
    }

    private void releaseDispatcher() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dispatcher != null && dispatcher.getCallback() != null) {
            // onFinish runs on the dispatcher's send callback before the listener's onDone starts
            // disconnect.
            dispatcher.getCallback().onFinish();
        }
    }


    public void setListener(ImDoneCallback listener) {
        this.listener = listener;
    }
}
