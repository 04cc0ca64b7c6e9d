/*
 * Runs a dedicated thread that reads length-prefixed frames from the socket, checks each header,
 * and hands the packet to the ImPacketWriter method chosen by its type. A stream error, end of
 * stream or out-of-range length ends reading and calls abortReading, which notifies the push
 * callback and then the close listener. setListener must come before start, or a failure is
 * reported to nobody.
 */
package app.im.net;

import app.callback.ImCloseListener;
import app.callback.PushDataCallback;
import app.im.ImPacketWriter;
import app.log2.Logger2;
import app.report.AppLogger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketReader implements Runnable {
    public Socket socket;
    public ImCloseListener listener;
    public Thread readerThread;
    public ImPacketWriter handler;

    public SocketReader(Socket socket, ImPacketWriter handler) {
        this.socket = socket;
        // The thread is created here but only started by start.
        readerThread = new Thread(this);
        this.handler = handler;
    }

    /**
     * Does nothing when no close listener is set. Otherwise onFinish on the handler's callback
     * runs before onClose.
     */
    public final void abortReading() {
        if (listener != null) {
            notifyHandlerError();
            listener.onClose();
        }
    }

    public final void notifyHandlerError() {
        if (handler != null) {
            PushDataCallback listener = handler.getCodecConfig();
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    public void setListener(ImCloseListener listener) {
        this.listener = listener;
    }

    public void start() {
        readerThread.start();
    }

    /**
     * Closing the socket's streams closes the socket, so a read blocked in run fails with an
     * IOException and leads to abortReading.
     */
    public void close2() {
        try {
            socket.getInputStream().close();
            socket.getOutputStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void run() {
        try {
            InputStream is = socket.getInputStream();
            // Passed to every handler call, though MessageHandler sends through SocketWriter
            // instead.
            OutputStream os = socket.getOutputStream();// 为发送ack保留
            DataInputStream dataInputStream = new DataInputStream(is);

            // isConnected stays true after the peer or this side closes, so the loop in practice
            // ends through the EOFException or IOException that a read throws.
            while(socket.isConnected()) {
                int length = dataInputStream.readInt();
                byte magic = dataInputStream.readByte();
                short version = dataInputStream.readShort();
                int opSeq = dataInputStream.readInt();
                short type = dataInputStream.readShort();
                // The declared length counts the 9 header bytes after it, so length 12 means a
                // 3-byte body.
                int bodyLength = length - 9;
                // A length outside 0..MAX_BODY_SIZE ends reading. A length under 9 or a wrong
                // magic is only logged; a wrong magic's body is skipped before the next header.
                if (length <= Packet.MAX_BODY_SIZE && length >= 0) {
                    // 66 matches Packet.MAGIC.
                    if (magic == 66 && bodyLength <= Packet.MAX_BODY_SIZE && bodyLength >= 0) {
                        byte[] body = new byte[bodyLength];
                        // readFully blocks until the whole body is in, so a frame split across TCP
                        // segments is still read as one.
                        dataInputStream.readFully(body);
                        Logger2.trace("type=" + type + ",body=" + new String(body) + ",length=" + length);
                        Packet packet = new Packet(version, type, opSeq, body);
                        // Types not listed here, such as the request types 3 and 5, are read and
                        // dropped without a log.
                        switch (type) {
                            case 1:
                                handler.writeAck(packet, os);
                                break;
                            case 2:
                                handler.writeHeartbeat(packet, os);
                                break;
                            case 4:
                                handler.writeTyping(packet, os);
                                break;
                            case 7:
                                handler.writeRecall(packet, os);
                                break;
                            case 9:
                                handler.writeRead(packet, os);
                                break;
                            case 14:
                                handler.writeAuth(packet, os);
                                break;
                            case 11:
                                handler.writeSync(packet, os);
                                break;
                            case 12:
                                handler.writeMessage(packet, os);
                        }
                    } else {
                        AppLogger.instance.logIm("socket receive header parsing fail, magic = " + magic + ", bodyLength = " + bodyLength);
                        // With length below 9 nothing more is read, so the next header starts at
                        // the byte right after this header.
                        if (bodyLength >= 0) {
                            dataInputStream.readFully(new byte[bodyLength]);
                        }
                    }
                } else {
                    // Reading stops for good, and the listeners are told before the thread ends.
                    this.abortReading();
                    return;
                }
            }
        } catch (IOException e) {
            // Covers end of stream and a closed socket as well as read errors.
            e.printStackTrace();
            this.abortReading();
        }
    }
}
