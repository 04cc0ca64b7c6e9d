/*
 * An SSLSocketFactory that restricts every SSL socket it returns to TLSv1.3. All socket creation
 * goes to a factory from a default-initialized TLS SSLContext. Each createSocket overload passes
 * the delegate's socket through enableTls before returning it. The cipher-suite queries go
 * straight to the delegate, unfiltered. Each method first asks PatchProxy.proxy and returns the
 * patch result when it is supported.
 */
package app.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor and used by every method.
     */
    public SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments select the default key managers, trust managers and SecureRandom of the
        // installed providers.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    private Socket enableTls(Socket socket){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{socket}, this, changeQuickRedirect, false, 17195, new Class[]{Socket.class}, Socket.class);
        if(result.isSupported){
            return (Socket) result.result;
        }
        // Only SSL sockets are restricted; any other socket is returned untouched.
        if (socket instanceof SSLSocket) {
            // 设置协议，启用TLSv1.3
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.3"});
        }
        // The enabled protocol list is replaced rather than extended, so peers without TLSv1.3
        // fail the handshake. On a runtime that does not support TLSv1.3, setEnabledProtocols
        // throws IllegalArgumentException instead.
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17189, new Class[0], Socket.class);
        if(result.isSupported){
            return (Socket) result.result;
        }
        // The socket is unconnected, so the protocol limit is in place before any later connect
        // and handshake.
        return enableTls(delegate.createSocket());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17187, new Class[0], String[].class);
        if(result.isSupported){
            return (String[]) result.result;
        }
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17188, new Class[0], String[].class);
        if(result.isSupported){
            return (String[]) result.result;
        }
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{socket, host, new Integer(port), new Byte(autoClose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17190, new Class[]{Socket.class, String.class, int.class, boolean.class}, Socket.class);
        if(result.isSupported){
            return (Socket) result.result;
        }
        // Layers TLS over an already connected socket; with autoClose true, closing the returned
        // socket also closes the wrapped one.
        return enableTls(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host, new Integer(port)}, this, changeQuickRedirect, false, 17191, new Class[]{String.class, int.class}, Socket.class);
        if(result.isSupported){
            return (Socket) result.result;
        }
        // Resolves and connects to the host by name before the restriction is applied.
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host, new Integer(port), localHost, new Integer(localPort)}, this, changeQuickRedirect, false, 17192, new Class[]{String.class, int.class, InetAddress.class, int.class}, Socket.class);
        if(result.isSupported){
            return (Socket) result.result;
        }
        // Also binds the local side to the given address and port.
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host, new Integer(port)}, this, changeQuickRedirect, false, 17193, new Class[]{InetAddress.class, int.class}, Socket.class);
        if(result.isSupported){
            return (Socket) result.result;
        }
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{address, new Integer(port), localAddress, new Integer(localPort)}, this, changeQuickRedirect, false, 17194, new Class[]{InetAddress.class, int.class, InetAddress.class, int.class}, Socket.class);
        if(result.isSupported){
            return (Socket) result.result;
        }
        // The same as the InetAddress overload above, but bound to a local address and port.
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
