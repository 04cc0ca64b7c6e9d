package com.belralor.booking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import app.callback2.ResultCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.ImRelay;
import com.belralor.booking.stubserver.MapWebService;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.UserAgreementManager;
import com.belralor.booking.widget.UserAgreeDialog;
import com.evterix.didamap.util.CompressUtil;
import com.evterix.imlib.DidaIMService;
import com.evterix.imlib.impl.impacket.AuthAckBody;
import com.evterix.imlib.impl.impacket.AuthBody;
import com.evterix.imlib.impl.impacket.Header;
import com.evterix.imlib.impl.impacket.IMPacket;
import com.evterix.jupiter.HostType;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.PassengerPlaceOrderCase;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.PassengerPlaceOrderParam;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import storage2.UserPrefs;

/** The tests' one set-up of the app against the backend stand-in (README), and their waits on what comes back. */
public final class StubApp {
    private StubApp() {
    }

    /**
     * Starts the stand-in and points the app at it by settings only, as the README says: the JVM's HTTP proxy, the
     * stand-in's HTTPS door (proxy and trust store) for the app's fixed HTTPS hosts, and the ONLINE_TEST environment.
     * The stand-in's URL.
     */
    public static String backend(StubServer server) throws IOException {
        // the app's HTTP clients keep an OkHttp disk cache at <package>/cache under the working directory, which the
        // test JVMs of a fork slot share one after another: a cached answer of an earlier test must not stand in for this one's backend
        deleteTree(new File(RuntimeEnvironment.getApplication().getPackageName() + "/cache"));
        String url = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(url).getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(MapWebService.httpsProxy(url)));
        UserPrefs.getInstance().putString3("sp_env", "ONLINE_TEST");
        return url;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /**
     * backend, consent and the program's start after it (initLib), the user signed in (V3UserInfoEntity's JSON;
     * null: nobody), and the line lists (app/uni/v2) and the config fetched as the home fetches them at its start.
     * The stand-in's URL.
     */
    public static String startApp(StubServer server, String user) throws Exception {
        String url = backend(server);
        UserAgreementManager.markConsented();
        DiDaApplicationLike.application.initLib();
        if (user != null) {
            UserManager.saveUserInfo(new Gson().fromJson(user, V3UserInfoEntity.class));
        }
        fetchLines(url);
        return url;
    }

    /** The line lists (app/uni/v2) and the config fetched as DiDaTabMainActivity fetches them at its start, waited for. */
    private static void fetchLines(String url) throws InterruptedException {
        AtomicBoolean configured = new AtomicBoolean();
        DiDaApplicationLike.application.initIpConfig(new ResultCallback() {
            @Override public void onSuccess() { configured.set(true); }
            @Override public void onFail() { configured.set(true); }
        });
        waitFor("the line lists and the config", () -> configured.get() && List.of(url).equals(HostConfigManager.getInstance().getHostList(HostType.REST)));
        shadowOf(Looper.getMainLooper()).idle(); // what the answer posted to the main thread (a first start's IM service)
    }

    /**
     * The start with a saved login, as on a phone that ran the app before: backend, consent, the user cid signed in
     * (ticket), and the line lists and the config that run's home fetched (app/uni/v2's IM line, the config's IM
     * switch, which ImServiceBridge reads once a process); then DidaIMService bound as the phone's system binds it,
     * and initLib, whose IM link comes up by itself. The relay.
     */
    public static ImRelay startIm(StubServer server, String cid, String ticket) throws Exception {
        String url = backend(server);
        UserAgreementManager.markConsented();
        V3UserInfoEntity user = new V3UserInfoEntity();
        user.setCid(cid);
        UserManager.saveUserInfo(user);
        UserManager.saveAccessToken(ticket);
        fetchLines(url);
        bindImService();
        DiDaApplicationLike.application.initLib();
        waitFor("the IM link signed in", () -> UserManager.getImStatus() == 1);
        return ReflectionHelpers.getField(server, "imRelay");
    }

    /** DidaIMService bound as the phone's system binds it: the app's bindService reaches the service made here. */
    public static void bindImService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DidaIMService.class),
                Robolectric.setupService(DidaIMService.class).onBind(new Intent()));
    }

    /**
     * A fresh install's first start, as a person makes it: backend, DidaIMService bound as the phone's system binds it, the
     * launcher, consent agreed on its dialog, each screen the app opens after it (the home); then the code login on the login
     * screen (log: the stand-in's log), whose IM link comes up. The relay.
     */
    public static ImRelay firstStart(StubServer server, List<String> log, String phone) throws Exception {
        backend(server);
        bindImService();
        Application app = RuntimeEnvironment.getApplication();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        next.setClassName(app, app.getPackageManager().queryIntentActivities(next, 0).get(0).activityInfo.name);
        FragmentActivity start = (FragmentActivity) open(next);
        shown(start, UserAgreeDialog.class).getView().findViewById(R.id.btn_user_agree_update_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            open(next);
        }
        codeLogin(log, phone);
        waitFor("the IM link signed in", () -> UserManager.getImStatus() == 1);
        while (shadowOf(app).getNextStartedActivity() != null) { // what the login screen opens after it: back on the home
        }
        return ReflectionHelpers.getField(server, "imRelay");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Another user's app (cid) on the relay, signed in (its auth answered with code 1): its socket. */
    public static Socket imPeer(ImRelay relay, String cid) throws IOException {
        Socket peer = new Socket("127.0.0.1", Integer.parseInt(relay.getAddress().split(":")[1]));
        peer.setSoTimeout(10000);
        peer.getOutputStream().write(new IMPacket((short) 0, (short) 22, (byte) 0,
                AuthBody.ADAPTER.encode(new AuthBody.Builder().cid(cid).key("tk-" + cid).authType(1).appVersion("1").build())).toBytes());
        Integer code = AuthAckBody.ADAPTER.decode(read(peer).getBodyBytes()).code;
        if (!Integer.valueOf(1).equals(code)) throw new IOException("auth of " + cid + ": code " + code);
        return peer;
    }

    /** The next packet to peer, in the app's framing. */
    public static IMPacket read(Socket peer) throws IOException {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        byte[] head = new byte[16];
        in.readFully(head);
        Header header = new Header(head);
        byte[] body = new byte[header.getBodyLength()];
        in.readFully(body);
        return new IMPacket(header, body);
    }

    /** Makes the default time zone one where the clock reads hour:minute now, as a user there sees it, and returns it;
     *  TimeZone.setDefault(null) undoes it. */
    public static TimeZone clockAt(int hour, int minute) {
        int now = (int) (System.currentTimeMillis() / 60_000 % 1440), offset = Math.floorMod(hour * 60 + minute - now + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)));
        return TimeZone.getDefault();
    }

    /** Runs the main looper until done holds (the app's answers come on OkHttp's threads); fails where it never does, naming the waiting line. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(null, done);
    }

    /**
     * Runs the main looper until done holds, up to a minute (a busy machine is slow); where it never does, an
     * AssertionError naming what was awaited (null: the waiting line's text) and where, so that no test goes on without it.
     */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 60_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() - end > 0) {
                StackTraceElement at = caller();
                throw new AssertionError("waited 60 s in vain for " + (what != null ? what : source(at)) + " (" + at + ")");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first frame outside StubApp: the test's line that waits. */
    private static StackTraceElement caller() {
        for (StackTraceElement at : new Throwable().getStackTrace()) {
            if (!at.getClassName().startsWith(StubApp.class.getName())) return at;
        }
        return null;
    }

    /** The text of the line at (from src/test/java), or where it is. */
    private static String source(StackTraceElement at) {
        try {
            String dir = at.getClassName().replaceAll("\\.[^.]*$", "").replace('.', '/');
            return Files.readAllLines(Paths.get(System.getProperty("basedir", ""), "src/test/java", dir, at.getFileName())).get(at.getLineNumber() - 1).trim();
        } catch (IOException | RuntimeException e) {
            return String.valueOf(at);
        }
    }

    /**
     * A broadcast that the system sends (a network change): on a phone it reaches the receivers that the app registered,
     * not those its manifest declares (target 34; Robolectric hands it to both, as to the push SDK's other-process ones).
     */
    public static void systemBroadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Set<String> declared = new HashSet<>();
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) { // the manifest's, by their filters
            declared.add(receiver.activityInfo.name);
        }
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.intentFilter.matchAction(intent.getAction()) && !declared.contains(registered.broadcastReceiver.getClass().getName())) {
                registered.broadcastReceiver.onReceive(registered.context, intent);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, waited for (ARouter's interceptors run off the main thread). */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("an activity started", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A request straight to the stand-in, not through the app (what another phone, or this one before, did); form: the body, null for none. Its answer. */
    public static JsonObject call(String url, String method, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The driver's app storing his route for the passenger's same-screen view, as RouteUploader sends it while he navigates
     *  (PUT im/sctx/v2/store/path, path_info gzipped and Base64'd by CompressUtil): a straight line through points (lat, lng, ...). Its answer. */
    public static JsonObject storePath(String url, String driver, String ride, double... points) throws IOException {
        StringBuilder route = new StringBuilder("{\"routeID\":\"" + ride + "\",\"distance\":7000,\"time\":14,\"trafficItems\":[],\"routePoints\":[");
        for (int i = 0; i < points.length; i += 2) route.append(i > 0 ? "," : "").append("{\"lat\":" + points[i] + ",\"lng\":" + points[i + 1] + "}");
        return call(url, "PUT", "im/sctx/v2/store/path", "user_cid=" + driver + "&driver_cid=" + driver + "&sctx_id=" + ride + "&sctx_type=4&remaining_distance=7000&remaining_time=840&path_info="
                + URLEncoder.encode(CompressUtil.compress(route + "]}"), "UTF-8"));
    }

    /** The log's lines from index from on, copied at the call: a subList of the live log throws once the stand-in's thread adds a line. */
    public static List<String> since(List<String> log, int from) {
        List<String> now = new ArrayList<>(log);
        return now.subList(from, now.size());
    }

    /** The phone signed in by SMS code straight at the stand-in (log: the stand-in's log, which has the code); the answer (userinfo, ticket). */
    public static JsonObject signIn(List<String> log, String url, String phone) throws IOException {
        call(url, "POST", "user/sendCode", "mpno=" + phone + "&type=1");
        String code = log.stream().filter(l -> l.contains("SMS code for " + phone)).reduce((a, b) -> b).get().replaceAll(".*: (\\d+) .*", "$1");
        return call(url, "POST", "user/signin", "mpno=" + phone + "&code=" + code);
    }

    /** The code login on the login screen (/profile/home/login), as a person does it: phone, agreement, the SMS code the stand-in logged (log: its log); waited for. */
    public static void codeLogin(List<String> log, String phone) throws InterruptedException {
        Activity login = Robolectric.buildActivity(SelectLoginTypeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number_input)).setText(phone);
        ((CheckBox) login.findViewById(R.id.ck_agree)).setChecked(true);
        int sent = log.size();
        login.findViewById(R.id.iv_login_next).performClick();
        waitFor("the code page and the SMS code for " + phone, () -> login.findViewById(R.id.et_input_code) != null && since(log, sent).stream().anyMatch(l -> l.contains("SMS code for " + phone)));
        String code = since(log, sent).stream().filter(l -> l.contains("SMS code for " + phone)).findFirst().get().replaceAll(".*: (\\d+).*", "$1");
        String ticket = UserManager.getAccessToken("test");
        ((EditText) login.findViewById(R.id.et_input_code)).setText(code);
        waitFor("the sign-in by code", () -> UserManager.isLogin() && !UserManager.getAccessToken("test").equals(ticket));
    }

    /** Runs an order-service use case as the app's pages do; its answer, waited for (failed: null). */
    @SuppressWarnings("unchecked")
    public static <T extends BaseEntity, P> T run(UserCase<T, ?, P> useCase, P params) throws InterruptedException {
        Object[] result = new Object[1];
        useCase.execute(params, new DefaultCallBack<T>() {
            public void success(T data) { result[0] = data; }
            public void failure() { result[0] = "failed"; }
        });
        waitFor("the answer to " + useCase.getClass().getSimpleName(), () -> result[0] != null);
        return result[0] instanceof BaseEntity ? (T) result[0] : null;
    }

    /** The ride the passenger cid places on the app's booking page (A to B, 30 yuan, one seat, 2026-12-16 08:00); its id. */
    public static String placeRide(String cid) throws InterruptedException {
        return run(new PassengerPlaceOrderCase(), new PassengerPlaceOrderParam(cid, "116.40", "39.90", "A", "A st",
                "116.46", "39.95", "B", "B st", "30", "0", "1", "0", "1", "0", null, null, "2026-12-16 08:00", null, null, null,
                null, null, null, null, null, "0", "", null, null, "0", 0, null, 1, 0, null, null, null, null, null)).getRide().getId();
    }

    /** A script page's call of the native "base" module, as its engine makes it (sendEvent: key, data; openRouter: requestUrl, params). */
    public static void base(String contextId, String method, String key1, Object value1, String key2, Object value2) {
        Map<String, Object> call = new HashMap<>();
        call.put(key1, value1);
        call.put(key2, value2);
        EngineRegistry.getInstance().getEngine(contextId).invokeNativeModule("base", method, call, null);
    }

    /** The fragment (a dialog) of this type that the screen shows, waited for until its view is made. */
    public static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) throws InterruptedException {
        Fragment[] shown = new Fragment[1];
        waitFor(type.getSimpleName() + " shown with its view on " + screen.getClass().getSimpleName(), () -> (shown[0] = screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .findFirst().orElse(null)) != null && shown[0].getView() != null);
        return type.cast(shown[0]);
    }

    /** Taps the confirm button (btConfirm) of the app's AlertDialog that the screen or one of its fragments shows, waited for. */
    public static void confirmAlert(FragmentActivity screen) throws InterruptedException {
        Fragment[] shown = new Fragment[1];
        waitFor("an AlertDialog on " + screen.getClass().getSimpleName(), () -> (shown[0] = screen.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> java.util.stream.Stream.concat(java.util.stream.Stream.of(f), f.getChildFragmentManager().getFragments().stream()))
                .filter(com.belralor.booking.dialog.AlertDialog.class::isInstance).findFirst().orElse(null)) != null && shown[0].getView() != null);
        shown[0].requireView().findViewById(R.id.btConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown TextView under view has exactly this text. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The shown TextView under view with exactly this text (what a user taps), or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
