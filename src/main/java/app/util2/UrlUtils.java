/*
 * Classifies a URL by the labels of its host. getTopLevelDomain takes the last dot-separated label
 * and getDomainName the second-to-last. isOwnDomain accepts a URL only when the last label is
 * "com" and the label before it matches one of the three domain constants, ignoring case. Each
 * method first offers its argument to PatchProxy and returns that result when it is supported.
 */
package app.util2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URL;

public class UrlUtils {

    public static final String PINCHE_DOMAIN = "examplecarpool";
    public static final String CHUXING_DOMAIN = "exampletransit";
    public static final String TAXI_DOMAIN = "examplecab";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Get the Domain name
     * @param url The URL of the website
     * @return Root domain name
     */
    public static String getDomainName(@NonNull URL url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 33814, new Class[]{URL.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String host = url.getHost();
        if (host != null) {
            // The dot is escaped because split takes a regular expression. For example,
            // "m.examplecab.com" gives ["m","examplecab","com"], so this returns "examplecab".
            String[] parts = host.split("\\.");
            if (parts.length >= 2) {
                // A single-label host such as "localhost" returns null.
                return parts[parts.length - 2];
            }
            return null;
        }
        return null;
    }

    /**
     * Get top-level domain
     * @param url The URL of the website
     * @return Top-level domain
     */
    public static String getTopLevelDomain(@NonNull URL url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 33813, new Class[]{URL.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String host = url.getHost();
        if (host != null) {
            String[] parts = host.split("\\.");
            // An empty host splits to [""] and returns "". A host made only of dots splits to an
            // empty array, and the host itself is returned.
            if (parts.length >= 1) {
                return parts[parts.length - 1];
            }
            return host;
        }
        return host;
    }

    /**
     * Check if the URL's host is one of the app's own .com domains
     */
    public static boolean isOwnDomain(@Nullable URL url){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 33812, new Class[]{URL.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (url==null) {
            return false;
        }
        String topLevelDomain = getTopLevelDomain(url);
        if (topLevelDomain != null && !topLevelDomain.isEmpty()) {
            // Any last label other than "com" is rejected before the name is checked.
            if (!"com".equalsIgnoreCase(topLevelDomain)) {
                return false;
            }
            String domain = getDomainName(url);
            // Only the second-to-last label is compared, so subdomains pass. For example,
            // "a.b.exampletransit.com" returns true.
            if (domain != null && !domain.isEmpty() &&
                    (PINCHE_DOMAIN.equalsIgnoreCase(domain) || CHUXING_DOMAIN.equalsIgnoreCase(domain) || TAXI_DOMAIN.equalsIgnoreCase(domain))) {
                return true;
            }
        }
        return false;
    }
}
