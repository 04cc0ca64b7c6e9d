// Stands in for the platform corner of the app's backend: the share posters, a ride's card that the
// app shares to WeChat (SchemaActivity's belralor://shareToWechat, which web pages open). StubServer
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
// Endpoints (paths relative to the REST base URL, or to POSTER_BASE for the picture; answers in the
// app's flat BaseEntity envelope):
//   GET  poster/build    user_cid, ride_id, template_type, source_page (SchemaActivity, host shareToWechat)
//        -> PosterBuildResultResp {share_id, share_title, image_url, path, web_path, plan_start_time};
//        path and web_path open the shared ride (share_id) in the mini program and on the web. A ride
//        unknown or not the caller's: code 300.
//   GET  poster/image    share_id (WeChatShareUtil.shareMiniProgram's thumbnail download) -> the poster
//        {share_id, ride_id, template_type, source_page, share_title}; an unknown share id: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformServices {

    /** Where the posters' pictures are: the stand-in's own poster host (through the proxy). */
    static final String POSTER_BASE = "http://poster.stand-in.example/";
    /** No such ride of the caller's, or no such poster. */
    static final int CODE_NO_POSTER = 300;

    private final StubStore store;
    private final Map<Long, JsonObject> posters = new LinkedHashMap<>();
    private long nextShareId = 1;

    public PlatformServices(StubStore store) {
        this.store = store;
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        switch (path) {
            case "poster/build":
                return buildPoster(params);
            case "poster/image":
                return posterImage(params);
            default:
                return null;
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
}
