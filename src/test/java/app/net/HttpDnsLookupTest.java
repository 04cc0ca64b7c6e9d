package app.net;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;

import app.hostconfig.HostConfigManager;
import com.belralor.booking.stubserver.StubServer;
import com.evterix.config.DynamicConfigManager;
import com.evterix.jupiter.HostType;
import java.net.InetAddress;
import java.net.URI;
import java.util.*;
import okhttp3.Dns;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HTTP DNS: the app's REST client resolves its REST hosts through its own Dns (HttpDnsResolver); with the backend
 *  config's dns_switch on, a REST host goes the HTTP DNS way (CapisDnsiPv6Manager, app.config2.HttpDnsManager,
 *  TencentDnsResolver) and, with no mapped address there, the system resolver's addresses come back. */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsLookupTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aRestHostResolvesThroughTheAppsDnsToTheSystemAddress() throws Exception {
        String url = startApp(server, "{cid:c-14}");
        String line = "http://localhost:" + URI.create(url).getPort();
        HostConfigManager.getInstance().service.updateHosts(HostType.REST, new ArrayList<>(List.of(line))); // app/uni/v2's REST line by name
        DynamicConfigManager.getInstance().updateConfigs("", "dns-on", "", "", "{\"Ipv6Config\":{\"dns_switch\":1}}", "", "", "", "", true);

        Dns dns = RestNetClient.getInstance().getClient().dns(); // the Dns the app's client installs
        HttpDnsResolver resolver = (HttpDnsResolver) dns;
        assertTrue(resolver.isDnsSwitchEnabled()); // the gate as the backend config opens it
        assertTrue(resolver.isHttpDnsHost("localhost")); // the REST line's host is an HTTP DNS host
        assertFalse(resolver.isHttpDnsHost("pages.example.test"));

        assertEquals(Arrays.asList(InetAddress.getAllByName("localhost")), dns.lookup("localhost"));
        assertEquals(Arrays.asList(InetAddress.getAllByName("127.0.0.1")), dns.lookup("127.0.0.1")); // not a REST host: system DNS
    }

    @Test
    public void anImageUploadLeavesTheRestClientItsDns() throws Exception {
        startApp(server, "{cid:c-15}");
        RestNetClient.getInstance().uploadImage("upload/photo", new byte[]{1, 2, 3}, "logourl.png", false, null,
                new NetClient.ApiCallback<Object>() { @Override public void onResponse(Object r) { } }); // MyHomePageActivity's avatar upload
        assertTrue(RestNetClient.getInstance().getClient().dns() instanceof HttpDnsResolver); // later REST calls keep the app's Dns
    }
}
