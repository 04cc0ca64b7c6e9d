/*
 * Keeps static failure state shared across threads: a per-host counter map, a global exception
 * count and an enabled flag. reportHttpDnsClose counts non-empty exceptions and, once the count
 * reaches two, sends a single analytics event through reportException and clears httpDnsEnabled.
 * describeSession turns an SSLSession into a one-line diagnostic string. Each method first lets
 * the hot-patch proxy handle the call.
 */
package app.net.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.AdReporter;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSession;

public class HttpDnsMonitor {

    public final static String httpDnsCloseEvent = "ckd_webview_httpdns_close";
    /**
     * Starts true and is only ever set to false in this class; it is volatile so readers on other
     * threads see the change.
     */
    public static volatile boolean httpDnsEnabled = true;
    /**
     * Written only under the class lock in reportHttpDnsClose and never reset here.
     */
    public static volatile int exceptionCount = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys are hosts and values are the number of increaseHostCount calls; ConcurrentHashMap
     * rejects null keys, so a null host throws.
     */
    public static final ConcurrentHashMap<String, Integer> hostCounts = new ConcurrentHashMap<>();

    /*
        利用线程安全Map对不同host监测异常(次数)
     */
    public static void increaseHostCount(String host) {
        if (PatchProxy.proxy(new Object[]{host}, null, changeQuickRedirect, true, 17609, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // compute needs API 24. Below that level the call does nothing and getHostCount keeps
        // returning 0. Otherwise each key updates atomically: the first call stores 1 and the
        // second stores 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            hostCounts.compute(host,
                    (k, v) -> {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{k, v}, null, changeQuickRedirect, true, 17614,
                                new Class[]{String.class, Integer.class}, Integer.class);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                        return (v == null) ? 1 : v + 1;
                    });
        }
    }

    public static int getHostCount(String host) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host}, null, changeQuickRedirect, true, 17610, new Class[]{String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Integer count = hostCounts.get(host);
        // A host that was never counted returns 0 rather than null.
        return count != null ? count : 0;
    }

    /*
        对httpDns监测异常(次数)
     */
    public static void reportHttpDnsClose(Context context, String exception, String type, String host) {
        if (PatchProxy.proxy(new Object[]{context, exception, type, host}, null, changeQuickRedirect, true, 17611,
                new Class[]{Context.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            // Null or empty exception text is ignored entirely, so it neither counts nor disables.
            boolean hasException = !TextUtils.isEmpty(exception);
            if (hasException) {
                // The lock keeps the increment, the check and the flag change together. Example:
                // the first exception gives count 1 and nothing happens; the second gives 2, sends
                // the event and clears the flag; the third gives 3, finds the flag false and sends
                // nothing.
                synchronized (HttpDnsMonitor.class) {
                    exceptionCount++;
                    // 累计两次异常后关闭，只上报一次
                    if (exceptionCount >= 2) {
                        if (httpDnsEnabled) {
                            reportException(context, type, exception);
                        }
                        httpDnsEnabled = false;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportException(Context context, String type, String exception) {
        if (PatchProxy.proxy(new Object[]{context, type, exception}, null, changeQuickRedirect, true, 17612,
                new Class[]{Context.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        try {
            // The event carries exactly two entries, keyed "type" and "exception"; a failure while
            // reporting is printed, not thrown.
            Map<String, Object> map = new HashMap<>();
            map.put("type", type);
            map.put("exception", exception);
            AdReporter.onEvent(context, httpDnsCloseEvent, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String describeSession(SSLSession session) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{session}, null, changeQuickRedirect, true, 17613,
                new Class[]{SSLSession.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Output shape: "Protocol:<p>,PeerHost:<h>,CipherSuite:<c>,Certificate:[<name1>,
        // <name2>]", with ",Exception:..." inserted before the certificate part when something
        // failed.
        StringBuilder sb = new StringBuilder();
        List<String> SANList = new ArrayList<>();
        String exception = "";
        try {
            sb.append("Protocol:").append(session.getProtocol());
            sb.append(",PeerHost:").append(session.getPeerHost());
            sb.append(",CipherSuite:").append(session.getCipherSuite());

            // Only the first certificate of the peer chain is examined; for an unverified peer,
            // getPeerCertificates throws SSLPeerUnverifiedException, which lands in the catch.
            X509Certificate sslCert = (X509Certificate) session.getPeerCertificates()[0];
            Collection<List<?>> sslCertSAN = sslCert.getSubjectAlternativeNames();
            if (sslCertSAN != null) {
                for (List<?> o : sslCertSAN) {
                    // Each SAN entry is a list holding a type id and then a value; entries shorter
                    // than two are skipped.
                    if (o == null || o.size() < 2) {
                        continue;
                    }
                    int type = (Integer) o.get(0);
                    String value = (String) o.get(1);
                    // 2: dNSName, 7: iPAddress
                    if (type == 2 || type == 7) {
                        SANList.add(value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Class name and message are joined without a separator; fields appended before the
            // failure stay in the output.
            exception = e.getClass().getSimpleName() + e.getMessage();
        }
        if (!TextUtils.isEmpty(exception)) {
            sb.append(",Exception:").append(exception);
        }
        if (!SANList.isEmpty()) {
            sb.append(",Certificate:").append(SANList.toString());
        }
        return sb.toString();
    }

}
