// Stands in for the platform corner of the app's backend: the share posters, a ride's card that the
// app shares to WeChat (SchemaActivity's belralor://shareToWechat, which web pages open); uploads, tracked
// events, the short links of shared pages, the devices' push channels, the customer-service priority, the A/B experiments and the rides' problem
// reports (endpoints below). StubServer
// hands it every path that it does not serve itself (handle returns null for a path not served here)
// and makes it with its store: new PlatformServices(store). JDK and Gson only.
//
// A poster is built for a ride of the caller's (as passenger or driver; the rides are the store's,
// placed by carpool/book/passenger/new): its title is the ride's way (start_address to end_address)
// and its picture is kept under a share id. The picture's URL points at POSTER_BASE, a host of the
// stand-in's own that the app reaches through the same proxy as the REST host; the stand-in answers
// only JSON, so the picture is the poster's record (what the card shows), which the app takes as the
// card's thumbnail bytes without decoding them.
// The caller is the user_cid the app sends; none: code 401.
//
// Uploads (CLOUDFS: app/uni/v2's cloudfs line or the environment's host, through the proxy) and tracked
// events (HARLEYT, likewise) come as bodies that are not parameters: StubServer hands them on as
// StubServer.RAW_BODY. An upload's form fields are read as parameters (so the log shows them); its
// file is kept under an image id, and its URL points at FILES_BASE, a host of the stand-in's own
// reached through the proxy, which answers the file's record (the stand-in answers only JSON; no
// thumbnails are made: thumb_url is the file's URL). A tracked event is the app's own report format
// (TrackerManager.sendRawEvent, ReportRequestTask): the JSON {event_json {event_name, source, UUID,
// user_cid, local_time_stamp, event_data}} gzipped, then AES/ECB/PKCS5 with the MD5 hex of TRACK_KEY
// (Encryptor); the event is kept and its name, user_cid and data are the call's parameters (so the
// log shows them).
//
// Endpoints (paths relative to the REST base URL, or to POSTER_BASE for the picture; answers in the
// app's flat BaseEntity envelope):
//   GET  poster/build    user_cid, ride_id, template_type, source_page (SchemaActivity, host shareToWechat)
//        -> PosterBuildResultResp {share_id, share_title, image_url, path, web_path, plan_start_time};
//        path and web_path open the shared ride (share_id) in the mini program and on the web. A ride
//        unknown or not the caller's: code 300.
//   GET  poster/image    share_id (WeChatShareUtil.shareMiniProgram's thumbnail download) -> the poster
//        {share_id, ride_id, template_type, source_page, share_title}; an unknown share id: code 300.
//   POST upload/photo    query filesum (SHA-1 hex of the file, ChannelHelper / RestNetClient.uploadImage;
//        not sent by uploadBytes), multipart form user_cid and the part "image" (or "data") with the file
//        (ChannelHelper.uploadImage / uploadBytes: SimpleCloudRequestBridge, the driver certification and
//        car photos, the bank card; RestNetClient.uploadImage: MyHomePageActivity's avatar) -> UploadPhoto
//        {info: PostImageEntity {image_id, url, thumb_url}}; no file: 300; a filesum not the file's: 300.
//   GET  file/<image_id> (FILES_BASE) -> the file's record {image_id, user_cid, file_name, size, filesum};
//        unknown: 300.
//   POST harley/tracking octet-stream body as above (ChannelHelper.track, RestNetClient.reportTrack) ->
//        BaseEntity {count}: the events kept so far; a body that does not read as one: 300.
//   POST qiyu/user/priority user_cid, role (1 carpool passenger, 2 carpool driver; the web help page's goToKF,
//        DidaJsController.queryQiYuUserPriority) -> QiYuUserPriority {user_priority, user_control, groupId}: a
//        caller with a ride under way in that role (the store's rides) is served first (priority 1) by the
//        service group of that role's rides, user_control true; anyone else waits as priority 2 for the robot
//        (groupId 0). No user_cid: 401.
//   POST base/user/problem  user_cid, business_id (the ride), business_type (1 a carpool ride; the ride page's safety
//        module: the route-exception dialog's call button, SecureModuleControllerForThresh.reportProblem) -> BaseEntity
//        {reports}: the report is kept under the ride; how many the ride now has. No user_cid: 401; a ride not the
//        caller's (as passenger or driver): 300. Other business types (2, a taxi ride: TaxiOrders' rides): not served.
//   POST user/device/push/registry  push_type, register_id, alias, reason, channel, oaid, model, os_version
//        (DiDaApplicationLike.updateDeviceInfo: a push SDK's registration, PushManager) -> BaseEntity {devices}:
//        the device's push channel is kept under its register id (with the signed-in user_cid, if any, and the
//        alias), the address the backend's offline pushes go to; the devices kept so far. A push type not one
//        of the app's push SDKs, or no register id: 300.
//   GET  media/driver-guide.wav (MEDIA_BASE; the web pages' goToVideoPlayer -> VideoPlayerActivity's ExoPlayer) -> the bytes of
//        a clip made here (audio/wav: MEDIA_SECONDS of a tone, 8 kHz mono 16-bit PCM; the stand-in has no video encoder),
//        not an envelope (StubServer answers media() bytes as they are). Other media paths: not served (404).
//   POST rhea/incre/divert  userCid, cityId, baseTime (DDABTest.refresh: after a WeChat login; forceFetch) -> ABResultData
//        {data {time: now, abInfo: [{id, key, on, off, type 0, fulled}]}}: the A/B experiment groups the user is in, all
//        of them at each call (the app replaces its type 0 entries with each non-empty answer; baseTime and cityId are
//        not used). Experiments are started by StubServer.startExperiment(key, testPercent); a user is diverted
//        into key:_test1 when its stable bucket (the hash of user and key, 0..99) is under testPercent, else
//        key:_control; group ids are the experiment's number * 10 + 1 (_test1) or + 2 (_control); fulled 1 for an
//        experiment of 0 or 100 percent (everyone in one group, not reported). No userCid (nobody signed in): no groups.
//   GET  base/shorturl  user_cid, long_url (ShortUrlUtils: the taxi order page's trip share, the carpool share dialogs)
//        -> ShortUrl2Entity {short_url: SHORT_BASE + "short/" + a code}; one code a long URL (asked again, the same).
//        No user_cid: 401; a long_url not http(s): 300.
//   GET  short/<code> (SHORT_BASE: the short link opened) -> {long_url}; an unknown code: 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PlatformServices {

    /** Where the posters' pictures are: the stand-in's own poster host (through the proxy). */
    static final String POSTER_BASE = "http://poster.stand-in.example/";
    /** No such ride of the caller's, or no such poster. */
    static final int CODE_NO_POSTER = 300;
    /** Where uploaded files are: the stand-in's own file host (through the proxy). */
    static final String FILES_BASE = "http://cloudfs.stand-in.example/";
    /** No file in the upload, a filesum not the file's, or no such file. */
    static final int CODE_BAD_FILE = 300;
    /** The key text the app encrypts its tracked events with (ReportRequestTask). */
    static final String TRACK_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
    /** A tracking body that does not decrypt, unzip and parse as an event. */
    static final int CODE_BAD_EVENT = 300;
    /** The customer-service groups that take the rides' questions: of passengers (role 1), of drivers (role 2). */
    static final long GROUP_PASSENGER_RIDES = 101, GROUP_DRIVER_RIDES = 102;

    private final StubStore store;
    private final Map<Long, JsonObject> posters = new LinkedHashMap<>();
    private long nextShareId = 1;
    private final Map<String, JsonObject> files = new LinkedHashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    /** The push SDKs the app registers with (PushAgent's ROM types). */
    static final java.util.Set<String> PUSH_TYPES = java.util.Set.of("MI", "HUAWEI", "HONOR", "VIVO", "OPPO", "UMENG");
    /** Not a push SDK of the app's, or no register id. */
    static final int CODE_BAD_DEVICE = 300;
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Where the media files are: the stand-in's own media host (through the proxy); MEDIA_BASE + MEDIA_CLIP is the one clip. */
    static final String MEDIA_BASE = "http://media.stand-in.example/";
    static final String MEDIA_CLIP = "media/driver-guide.wav";
    static final String MEDIA_TYPE = "audio/wav";
    /** The clip: MEDIA_SECONDS of a 440 Hz tone, 8 kHz mono 16-bit PCM. */
    static final int MEDIA_SECONDS = 2, MEDIA_RATE = 8000;

    /** How long a started experiment runs. */
    static final int EXPERIMENT_DAYS = 30;
    /** experiment key -> {number, percent of users in _test1, on, off (ms)}, in order of start. */
    private final Map<String, long[]> experiments = new LinkedHashMap<>();
    /** No such ride of the caller's for a problem report. */
    static final int CODE_NO_RIDE = 300;
    /** ride id -> the problem reports kept for it (the reporters' cids). */
    private final Map<Long, List<String>> problems = new LinkedHashMap<>();
    /** Where the short links are: the stand-in's own link host (through the proxy). */
    static final String SHORT_BASE = "http://short.stand-in.example/";
    /** A long URL that is no http(s) URL, or no such short link. */
    static final int CODE_BAD_LINK = 300;
    /** short link code -> its long URL, in order of making (the code is the base-36 number of its place). */
    private final Map<String, String> shortLinks = new LinkedHashMap<>();

    public PlatformServices(StubStore store) {
        this.store = store;
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        switch (path) {
            case "poster/build":
                return buildPoster(params);
            case "poster/image":
                return posterImage(params);
            case "upload/photo":
                return upload(params);
            case "harley/tracking":
                return track(params);
            case "qiyu/user/priority":
                return servicePriority(params);
            case "user/device/push/registry":
                return registerDevice(params);
            case "rhea/incre/divert":
                return divert(params);
            case "base/user/problem":
                return "1".equals(params.get("business_type")) ? reportProblem(params) : null;
            case "base/shorturl":
                return shorten(params);
            default:
                return path.startsWith("file/") ? file(path.substring("file/".length()))
                        : path.startsWith("short/") ? expand(path.substring("short/".length())) : null;
        }
    }

    private JsonObject buildPoster(Map<String, String> params) {
        String cid = params.getOrDefault("user_cid", "").trim();
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        StubStore.Ride ride = store.ride(params.getOrDefault("ride_id", ""));
        if (ride == null || !(cid.equals(ride.passengerCid) || cid.equals(ride.driverCid))) {
            return fail(CODE_NO_POSTER, "行程不存在");
        }
        long shareId = nextShareId++;
        JsonObject poster = new JsonObject();
        poster.addProperty("share_id", String.valueOf(shareId));
        poster.addProperty("ride_id", String.valueOf(ride.id));
        poster.addProperty("template_type", params.getOrDefault("template_type", ""));
        poster.addProperty("source_page", params.getOrDefault("source_page", ""));
        poster.addProperty("share_title", ride.fields.getOrDefault("start_address", "") + " → "
                + ride.fields.getOrDefault("end_address", "") + " 顺风车");
        posters.put(shareId, poster);

        JsonObject answer = ok();
        answer.addProperty("share_id", String.valueOf(shareId));
        answer.add("share_title", poster.get("share_title"));
        answer.addProperty("image_url", POSTER_BASE + "poster/image?share_id=" + shareId);
        answer.addProperty("path", "pages/share/ride?share_id=" + shareId);
        answer.addProperty("web_path", POSTER_BASE + "share/ride?share_id=" + shareId);
        answer.addProperty("plan_start_time", ride.fields.getOrDefault("plan_start_time", ""));
        return answer;
    }

    private JsonObject posterImage(Map<String, String> params) {
        JsonObject poster;
        try {
            poster = posters.get(Long.parseLong(params.getOrDefault("share_id", "").trim()));
        } catch (NumberFormatException e) {
            poster = null;
        }
        if (poster == null) {
            return fail(CODE_NO_POSTER, "海报不存在");
        }
        JsonObject answer = ok();
        for (Map.Entry<String, com.google.gson.JsonElement> e : poster.entrySet()) {
            answer.add(e.getKey(), e.getValue());
        }
        return answer;
    }

    private JsonObject upload(Map<String, String> params) {
        byte[] body = StubServer.RAW_BODY.get();
        byte[] data = null;
        String fileName = "";
        // multipart/form-data as OkHttp writes it: "--boundary" lines around parts of headers, a blank line, content
        String text = body == null ? "" : new String(body, StandardCharsets.ISO_8859_1);
        String boundary = text.startsWith("--") ? text.substring(0, text.indexOf("\r\n")) : null;
        for (String part : boundary == null ? new String[0] : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                data = content;
                fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            } else {
                params.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
            }
        }
        String cid = params.getOrDefault("user_cid", "").trim();
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        if (data == null) {
            return fail(CODE_BAD_FILE, "没有文件");
        }
        String sum = hex("SHA-1", data);
        String sent = params.getOrDefault("filesum", "").trim();
        if (!sent.isEmpty() && !sent.equalsIgnoreCase(sum)) {
            return fail(CODE_BAD_FILE, "文件校验失败");
        }
        String id = String.valueOf(files.size() + 1);
        JsonObject record = new JsonObject();
        record.addProperty("image_id", id);
        record.addProperty("user_cid", cid);
        record.addProperty("file_name", fileName);
        record.addProperty("size", data.length);
        record.addProperty("filesum", sum);
        files.put(id, record);
        JsonObject info = new JsonObject();
        info.addProperty("image_id", id);
        info.addProperty("url", FILES_BASE + "file/" + id);
        info.addProperty("thumb_url", FILES_BASE + "file/" + id);
        JsonObject answer = ok();
        answer.add("info", info);
        return answer;
    }

    private JsonObject shorten(Map<String, String> params) {
        if (params.getOrDefault("user_cid", "").trim().isEmpty()) {
            return notLoggedIn();
        }
        String longUrl = params.getOrDefault("long_url", "").trim();
        if (!longUrl.matches("https?://\\S+")) {
            return fail(CODE_BAD_LINK, "链接无效");
        }
        String code = null;
        for (Map.Entry<String, String> e : shortLinks.entrySet()) {
            if (e.getValue().equals(longUrl)) {
                code = e.getKey();
            }
        }
        if (code == null) {
            code = Integer.toString(shortLinks.size() + 1, 36);
            shortLinks.put(code, longUrl);
        }
        JsonObject answer = ok();
        answer.addProperty("short_url", SHORT_BASE + "short/" + code);
        return answer;
    }

    private JsonObject expand(String code) {
        String longUrl = shortLinks.get(code);
        if (longUrl == null) {
            return fail(CODE_BAD_LINK, "链接不存在");
        }
        JsonObject answer = ok();
        answer.addProperty("long_url", longUrl);
        return answer;
    }

    private JsonObject file(String id) {
        JsonObject record = files.get(id);
        if (record == null) {
            return fail(CODE_BAD_FILE, "文件不存在");
        }
        JsonObject answer = ok();
        for (Map.Entry<String, com.google.gson.JsonElement> e : record.entrySet()) {
            answer.add(e.getKey(), e.getValue());
        }
        return answer;
    }

    private JsonObject track(Map<String, String> params) {
        JsonObject event;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            String key = hex("MD5", TRACK_KEY.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] zipped = cipher.doFinal(StubServer.RAW_BODY.get());
            String json = new String(new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8);
            event = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("event_json");
            event.get("event_name").getAsString();
        } catch (Exception e) {
            return fail(CODE_BAD_EVENT, "无法读取的事件");
        }
        events.add(event);
        params.put("event_name", event.get("event_name").getAsString());
        params.put("user_cid", event.has("user_cid") ? event.get("user_cid").getAsString() : "");
        params.put("event_data", event.has("event_data") ? event.get("event_data").toString() : "");
        JsonObject answer = ok();
        answer.addProperty("count", events.size());
        return answer;
    }

    private JsonObject registerDevice(Map<String, String> params) {
        String type = params.getOrDefault("push_type", "").trim();
        String registerId = params.getOrDefault("register_id", "").trim();
        if (!PUSH_TYPES.contains(type) || registerId.isEmpty()) {
            return fail(CODE_BAD_DEVICE, "推送注册无效");
        }
        JsonObject device = new JsonObject();
        for (String key : new String[] {"push_type", "register_id", "alias", "user_cid", "reason", "model", "os_version"}) {
            device.addProperty(key, params.getOrDefault(key, "").trim());
        }
        devices.put(registerId, device);
        JsonObject answer = ok();
        answer.addProperty("devices", devices.size());
        return answer;
    }

    /** Starts the experiment key for EXPERIMENT_DAYS from now, testPercent of the users in key:_test1, the rest in key:_control. */
    synchronized void startExperiment(String key, int testPercent) {
        long on = System.currentTimeMillis();
        long[] experiment = {experiments.size() + 1, testPercent, on, on + EXPERIMENT_DAYS * 24L * 3600 * 1000};
        experiments.put(key, experiment);
    }

    private JsonObject divert(Map<String, String> params) {
        String cid = params.getOrDefault("userCid", "").trim();
        com.google.gson.JsonArray groups = new com.google.gson.JsonArray();
        for (Map.Entry<String, long[]> e : cid.isEmpty() ? java.util.Collections.<Map.Entry<String, long[]>>emptyList() : experiments.entrySet()) {
            long[] x = e.getValue();
            // the same user stays in the same group: a stable bucket 0..99 of the user and the experiment
            boolean test = Math.floorMod((cid + ":" + e.getKey()).hashCode(), 100) < x[1];
            JsonObject group = new JsonObject();
            group.addProperty("id", x[0] * 10 + (test ? 1 : 2));
            group.addProperty("key", e.getKey() + (test ? ":_test1" : ":_control"));
            group.addProperty("on", x[2]);
            group.addProperty("off", x[3]);
            group.addProperty("type", 0);
            group.addProperty("fulled", x[1] == 0 || x[1] == 100 ? 1 : 0);
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.addProperty("time", StubStore.now());
        data.add("abInfo", groups);
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /** The bytes of the media file at path, made here (a WAV file: no encoder is needed); null for a path that is not one. */
    byte[] media(String path) {
        if (!MEDIA_CLIP.equals(path)) {
            return null;
        }
        int samples = MEDIA_SECONDS * MEDIA_RATE;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1) // PCM, mono
                .putInt(MEDIA_RATE).putInt(MEDIA_RATE * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / MEDIA_RATE)));
        }
        return wav.array();
    }

    private JsonObject servicePriority(Map<String, String> params) {
        String cid = params.getOrDefault("user_cid", "").trim();
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        String role = params.getOrDefault("role", "").trim();
        boolean underWay = "1".equals(role) ? !store.ridesOfPassenger(cid).isEmpty()
                : "2".equals(role) && !store.ridesOf(cid).isEmpty();
        JsonObject answer = ok();
        answer.addProperty("user_priority", underWay ? 1 : 2);
        answer.addProperty("user_control", underWay);
        answer.addProperty("groupId", !underWay ? 0 : "1".equals(role) ? GROUP_PASSENGER_RIDES : GROUP_DRIVER_RIDES);
        return answer;
    }

    private JsonObject reportProblem(Map<String, String> params) {
        String cid = params.getOrDefault("user_cid", "").trim();
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        StubStore.Ride ride = store.ride(params.getOrDefault("business_id", ""));
        if (ride == null || !(cid.equals(ride.passengerCid) || cid.equals(ride.driverCid))) {
            return fail(CODE_NO_RIDE, "行程不存在");
        }
        List<String> reports = problems.computeIfAbsent(ride.id, id -> new ArrayList<>());
        reports.add(cid);
        JsonObject answer = ok();
        answer.addProperty("reports", reports.size());
        return answer;
    }

    /** The digest's lower-case hex. */
    private static String hex(String algorithm, byte[] data) {
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                hex.append(String.format("%02x", b));
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return hex.toString();
    }
}
