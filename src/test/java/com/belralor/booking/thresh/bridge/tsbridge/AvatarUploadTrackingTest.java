package com.belralor.booking.thresh.bridge.tsbridge;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.entity.UploadPhoto;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import java.io.File;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The avatar page (belralor://UserAvatarEditPage) uploads the chosen photo through base.cloudRequest, ChannelHelper's multipart
 *  upload on the cloudfs line: the file lands on the stand-in and its URL comes back; the page's base.realTimeTracker event
 *  goes through the tracker's gzip+AES report to harley/tracking and is read there. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTrackingTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After
    public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void photoUploadsItsUrlComesBackAndTheEventIsTracked() throws Exception {
        startApp(server, "{cid:c-31}");
        ThreshPageRouter.INSTANCE.openPage(RuntimeEnvironment.getApplication(), "belralor://UserAvatarEditPage", 0,
                new HashMap<>(Map.of("currentSelectUrl", "")), 0); // as SchemaActivity's link does
        DidaThreshActivity page = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();
        ThreshEngine engine = EngineRegistry.getInstance().getEngine(page.getContextId());
        assertEquals("UserAvatarEditPage", engine.getPageName());

        byte[] photo = "\u0089PNG\r\n\u001a\n avatar bytes \u0000\u00ff\r\n--".getBytes("ISO-8859-1"); // binary, CRLFs and dashes included
        File file = new File(page.getCacheDir(), "avatar.png");
        Files.write(file.toPath(), photo);
        Map<String, Object> upload = new HashMap<>(Map.of("url", "upload/photo", "filePath", file.getPath(), "fileName", "avatar.png",
                "uploadType", "image", "internal", false));
        AtomicReference<String> answer = new AtomicReference<>();
        engine.invokeNativeModule("base", "cloudRequest", upload, (code, message, data) -> answer.set((String) data.get("data")));
        waitFor(() -> answer.get() != null);
        UploadPhoto uploaded = new Gson().fromJson(answer.get(), UploadPhoto.class);
        assertEquals(answer.get(), 0, uploaded.getCode());
        assertTrue(String.valueOf(asked), asked.stream().anyMatch(l -> l.contains("POST /upload/photo {user_cid=c-31}") && l.endsWith("code 0")));
        JsonObject kept; // the URL reads back the file as it was sent
        try (InputStreamReader in = new InputStreamReader(new URL(uploaded.getInfo().getUrl()).openStream(), "UTF-8")) {
            kept = new Gson().fromJson(in, JsonObject.class);
        }
        assertEquals(photo.length, kept.get("size").getAsInt());
        assertEquals("avatar.png", kept.get("file_name").getAsString());
        assertEquals(String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(photo))), kept.get("filesum").getAsString());

        Map<String, Object> event = new HashMap<>(Map.of("key", "T_avatar_upload_done", "params", new HashMap<>(Map.of("image_id", uploaded.getInfo().getImage_id()))));
        engine.invokeNativeModule("base", "realTimeTracker", event, null);
        waitFor(() -> asked.stream().anyMatch(l -> l.contains("POST /harley/tracking")));
        String tracked = asked.stream().filter(l -> l.contains("POST /harley/tracking")).findFirst().orElse("none");
        assertTrue(tracked, tracked.contains("event_name=T_avatar_upload_done") && tracked.contains("user_cid=c-31")
                && tracked.contains("\"image_id\":\"" + uploaded.getInfo().getImage_id() + "\"") && tracked.endsWith("code 0"));
    }
}
