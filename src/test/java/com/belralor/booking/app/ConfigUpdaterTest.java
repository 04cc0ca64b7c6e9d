package com.belralor.booking.app;

import static com.belralor.booking.StubApp.*;

import app.callback2.ResultCallback;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The line lists and the config fetched at the home's start (ConfigUpdater, JupiterAppConfigService). */
@RunWith(RobolectricTestRunner.class)
public class ConfigUpdaterTest {
    private final StubServer server = new StubServer();

    @After public void reset() { server.stop(); }

    @Test
    public void aConfigFetchWithNoNetworkEndsInFail() throws Exception {
        backend(server);
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        server.stop(); // the network gone: the request fails on the wire
        AtomicBoolean failed = new AtomicBoolean();
        DiDaApplicationLike.application.initIpConfig(new ResultCallback() {
            @Override public void onSuccess() { }
            @Override public void onFail() { failed.set(true); }
        });
        waitFor("the config fetch's fail", failed::get);
    }
}
