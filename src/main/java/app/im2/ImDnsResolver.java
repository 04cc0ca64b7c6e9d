/*
 * Answers host lookups for the IM library, first through the HTTP DNS manager for IPv4 and
 * otherwise through the system resolver.
 */
package app.im2;

import android.os.RemoteException;
import android.text.TextUtils;

import com.evterix.imlib.DnsListener;
import com.belralor.booking.app.httpdns.DnsManager;
import com.alibaba.sdk.android.httpdns.NetType;

import java.net.InetAddress;
import java.util.List;

import okhttp3.Dns;

public class ImDnsResolver extends DnsListener.Stub {
    @Override
    public void clearHost(String host) throws RemoteException {
    }

    @Override
    public String resolveHost(String host) throws RemoteException {
        String hostAddress = DnsManager.Companion.getInstance().resolveHost(host, NetType.v4);
        // The system lookup runs only when the HTTP DNS answer is empty or just echoes the host
        // name back.
        if (TextUtils.isEmpty(hostAddress) || hostAddress.equals(host)) {
            try {
                List<InetAddress> inetAddrList = Dns.SYSTEM.lookup(host);
                if (inetAddrList != null && inetAddrList.size() > 0) {
                    hostAddress = inetAddrList.get(0).getHostAddress();
                }
            } catch (Throwable e) {
                // keep the previously resolved value when the system lookup fails
            }
        }
        // If both steps fail, whatever the HTTP DNS step gave, possibly empty or the host itself,
        // is returned.
        return hostAddress;
    }
}
