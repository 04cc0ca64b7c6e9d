// Stands in for the server of the app's own ad layer (com.sollazo.ad: ATFOApiClient, ATFOApiServiceImpl), which
// the layer reaches at its fixed PRODUCTION base URL https://ads.adsdk.example, so through the HTTPS door of
// MapWebService (whose certificate names the host). JDK and Gson only. StubServer hands it every path that it does
// not serve itself (handle returns null for a path not served here); the request bodies come as RAW_BODY.
//
// Protocol, as the layer's code sends and reads it: requests are POSTed as the Base64 text of the JSON request
// encrypted with AES/CBC and PKCS#7 padding (AESEncryption: its key and IV, plain in that class, are used here to
// read them); answers are plain JSON, read by Gson into the layer's response classes.
//
// Catalogue: SLOTS, the layer's ad slots (slot id, ad type as AdType.value, timeout ms), each with one ad of the
// layer's own creative (no ad SDK: empty "sdk" priorities, so the creative wins the layer's auction): a reward video
// (its media URL and landing page URL name this host; neither is served: the player and the WebView fetch them), and
// feed ads (slots 2AXYDEVT and 3KDBFB2C: ProviderConfig.resolveAdSlotC's and resolveAdSlotA's release-channel slots,
// which the app always asks for AdServing's passenger-home list item 10 and carousel item 11, whatever their
// outer_ad_id): a small image, whose impression URL (tracking_list event 1) is AdServing's exposure report for that ad;
// and the splash slot 2G873VLP (resolveAdSlotD's release-channel slot, which the start-up page asks for when AdServing
// hands it the start-up slot: page 22), an image the same way, with a tap area (click) that opens its landing page.
// setSplashFill(false), a test's own call only, leaves the splash slot without an ad (no fill); default: filled.
//
// Endpoints:
//   POST api/v1/setting  ATFOAdConfigRequest {request_id, auth, device, app} (ATFOAdConfigManager at the layer's
//        init) -> ATFOAdConfigResponse {request_id, status_code 0, ad_setting [{slot_id, ad_type, timeout,
//        duration}], sdk_config_list [] (no third-party SDK to start), is_meta, sdk_options}.
//   POST api/v1/ads      ATFOAdRequest {request_id, imp [{slot_id, ad_type, width, height}], ...} (ATFOAdLoader) ->
//        ATFOAdResponse {request_id, status_code 0, processing_time, ads [AdData]}: the slot's ad when the slot is
//        catalogued with that ad type (the splash slot: unless set without an ad); otherwise status_code NO_FILL and no ads.
//   POST api/v1/reports  the batch of tracker events, a JSON array (ATFOEventTracker; Avro is off in the setting) ->
//        EventResponse {status_code 0, msg}: the events are kept (events()).
package com.belralor.booking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AdLayerServer {

    /** The layer's request cipher (AESEncryption's key and IV; the JDK's PKCS5Padding is PKCS#7 for AES's blocks). */
    static final String KEY = "REPLACE_KEY_16B_";
    static final String IV = "REPLACE_IV_16B__";
    /** The layer's base URL, for the creatives' landing pages and media. */
    static final String BASE = "https://ads.adsdk.example/";
    /** No ad for the slot (any status_code other than 0 is a failed fill for the layer). */
    static final int NO_FILL = 2002;

    /** The slots: slot id, ad type, timeout (ms), title, and for a feed or splash slot the AdServing ad that places it. */
    static final String[][] SLOTS = {
            {"atf_reward_video", "4", "5000", "看视频领奖励", ""},
            {"2AXYDEVT", "2", "3000", "出行优惠", "10"},
            {"3KDBFB2C", "2", "3000", "出行优惠", "11"},
            {"2G873VLP", "1", "3000", "顺风车开屏", "22"},
    };
    /** Reward video: length in seconds (configs.dur) and the share to watch for the reward (rwd_cfg.rate, %). */
    static final int VIDEO_SECONDS = 15;
    static final int REWARD_RATE = 100;
    /** The feed and splash ad types (AdType.FEED, AdType.SPLASH). */
    static final int FEED = 2;
    static final int SPLASH = 1;

    /** Whether the splash slot has an ad (a test's own call sets false). */
    private volatile boolean splashFill = true;

    /** The splash slot has an ad (true, the default) or none: the layer answers no fill. */
    public void setSplashFill(boolean fill) {
        splashFill = fill;
    }

    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());

    /** The tracker events received so far, oldest first. */
    public List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    public JsonObject handle(String path, String method, Map<String, String> params) throws Exception {
        switch (path) {
            case "api/v1/setting":
                return setting(JsonParser.parseString(decrypt()).getAsJsonObject());
            case "api/v1/ads":
                return ads(JsonParser.parseString(decrypt()).getAsJsonObject());
            case "api/v1/reports":
                return reports();
            default:
                return null;
        }
    }

    private static String decrypt() throws Exception {
        byte[] body = StubServer.RAW_BODY.get();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        byte[] sealed = Base64.getDecoder().decode(new String(body == null ? new byte[0] : body, StandardCharsets.UTF_8).trim());
        return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
    }

    private static JsonObject setting(JsonObject request) {
        JsonArray settings = new JsonArray();
        for (String[] slot : SLOTS) {
            JsonObject setting = new JsonObject();
            setting.addProperty("slot_id", slot[0]);
            setting.addProperty("ad_type", Integer.parseInt(slot[1]));
            setting.addProperty("timeout", Long.parseLong(slot[2]));
            setting.addProperty("duration", VIDEO_SECONDS);
            settings.add(setting);
        }
        JsonObject options = new JsonObject();
        options.addProperty("android_video_prewarm_enable", "0"); // the video loads when the reward screen plays it
        JsonObject answer = new JsonObject();
        answer.add("request_id", request.get("request_id"));
        answer.addProperty("status_code", 0);
        answer.add("ad_setting", settings);
        answer.add("sdk_config_list", new JsonArray());
        answer.addProperty("is_meta", false);
        answer.add("sdk_options", options);
        answer.addProperty("exp_group_ids", "");
        return answer;
    }

    private JsonObject ads(JsonObject request) {
        JsonArray ads = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("imp")) {
            JsonObject imp = element.getAsJsonObject();
            for (String[] slot : SLOTS) {
                if (slot[0].equals(imp.get("slot_id").getAsString()) && Integer.parseInt(slot[1]) == imp.get("ad_type").getAsInt()
                        && (splashFill || Integer.parseInt(slot[1]) != SPLASH)) {
                    ads.add(ad(slot));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("request_id", request.get("request_id"));
        answer.addProperty("status_code", ads.size() > 0 ? 0 : NO_FILL);
        answer.addProperty("processing_time", 1);
        answer.addProperty("ext", "");
        answer.add("ads", ads);
        return answer;
    }

    /** The slot's ad: the layer's own creative (a reward video), its landing page's URL. */
    private static JsonObject ad(String[] slot) {
        int type = Integer.parseInt(slot[1]);
        JsonObject creative = new JsonObject();
        creative.addProperty("title", slot[3]);
        creative.addProperty("description", slot[3]);
        creative.addProperty("source", "stand-in");
        creative.addProperty("landing_url", BASE + "landing/" + slot[0] + ".html");
        JsonObject video = new JsonObject();
        video.addProperty("url", BASE + "media/" + slot[0] + ".mp4");
        video.addProperty("size", 0);
        video.addProperty("duration", VIDEO_SECONDS);
        JsonArray tracking = new JsonArray();
        if (type == FEED || type == SPLASH) { // an image, and its impression (event 1) reported to the app's ad server's monitor URL
            JsonObject image = new JsonObject();
            image.addProperty("url", AdServing.PNG_1X1);
            creative.add("image", image);
            JsonObject impression = new JsonObject();
            impression.addProperty("event", 1);
            JsonArray urls = new JsonArray();
            urls.add(AdServing.TRACK_BASE + "ad/track/expose?ad_id=" + slot[4]);
            impression.add("urls", urls);
            tracking.add(impression);
        } else {
            creative.add("video", video);
        }
        creative.add("tracking_list", tracking);
        JsonObject sdk = new JsonObject();
        sdk.addProperty("bandw", 0);
        sdk.addProperty("timeout", Long.parseLong(slot[2]));
        sdk.add("priorities", new JsonArray());
        JsonObject configs = new JsonObject();
        configs.addProperty("dur", VIDEO_SECONDS);
        JsonObject rewardConfig = new JsonObject();
        rewardConfig.addProperty("mute", true);
        rewardConfig.addProperty("rate", REWARD_RATE);
        configs.add("rwd_cfg", rewardConfig);
        JsonObject ad = new JsonObject();
        ad.addProperty("ad_id", "atf-" + slot[0]);
        ad.addProperty("ad_type", type);
        ad.addProperty("style_id", 0);
        ad.addProperty("render_type", 1);
        ad.addProperty("expiration_time", 0);
        ad.addProperty("price", 100);
        ad.addProperty("dsp_id", "stand-in");
        ad.addProperty("dsp_tag_id", slot[0]);
        ad.add("sdk", sdk);
        ad.add("creative", creative);
        ad.add("configs", configs);
        if (type == SPLASH) { // a tap area on the splash: a tap opens the landing page
            JsonObject click = new JsonObject();
            click.addProperty("text", "点击查看详情");
            ad.add("click", click);
        }
        return ad;
    }

    private JsonObject reports() {
        byte[] body = StubServer.RAW_BODY.get();
        JsonElement batch = JsonParser.parseString(new String(body == null ? new byte[0] : body, StandardCharsets.UTF_8));
        for (JsonElement event : batch.getAsJsonArray()) {
            events.add(event.getAsJsonObject());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", 0);
        answer.addProperty("msg", "ok");
        return answer;
    }
}
