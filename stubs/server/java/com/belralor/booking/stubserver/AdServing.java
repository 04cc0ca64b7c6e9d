// Stands in for the ad side of the app's backend: the ad slots that the app's own ad server fills
// (its ads are either its own, shown by the app, or an ad SDK's slot id, which the SDK stand-ins
// answer with no fill), the start-up page config (the splash ad of a cold or warm start), and the
// exposure and click reports that the ads' monitor URLs send. StubServer hands it every path that
// it does not serve itself (handle returns null for a path not served here). JDK and Gson only.
//
// Catalogue (the stand-in's own ads): SLOTS, one per ad type and position (the driver service
// page's "boot_ad" / "strong_popup" slot is a GroMore full-screen ad with SDK slot id 12345; the
// driver certification page's "boot_ad" / "driver_certify" slot is an own image popup; the home's
// "boot_ad" / "home_bottom_carpool" slot is an interstitial of the app's ad layer, "ATF_CX"; the passenger home's
// list "multi_style_bottom" / "carpool" holds a feed ad of the ad layer, multi-style type 9, "ATF_CX", and its top
// carousel "carousel_sd" / "carpool" another one; the taxi order page's middle ad at the ride's end, "multi_style_bottom" /
// "end_page_taxi", is an own big image, multi-style type 8; the car services page's grid, "carLife" / "kingKong", three own
// entries, their titles as the cells' text), and
// STARTUP_PAGES, the image start-up pages, and STARTUP_LAYER_PAGE, the start-up page that hands the slot to the ad
// layer (src 5, sdk_type ATF_CX, rich_content {outer_ad_id}: AdLayerServer fills the layer's splash slot). Which of the
// two ad/cx/startup answers is chosen by setStartupFromAdLayer, which only a test's own call sets (StubServer
// .startupFromAdLayer): the start-up request carries nothing that tells one start from another. Default: the image
// pages. Own ads' material is a small PNG as a data URL, which
// the app's image loader reads without a request; landing pages are not served. Every ad's monitor
// URLs (present/exposure and click) point at TRACK_BASE, a host of the stand-in's own that the app
// reaches through the same proxy as the REST host; the reports that arrive are kept and counted per ad.
//
// Endpoints (paths relative to the REST base URL, or to TRACK_BASE for the reports; answers in the
// app's flat BaseEntity envelope):
//   GET  adbase/deliver, adbase/unStandard   userCid, role, currTab, adType, adPosition, cityId, rideId,
//        requestSource, amount, extra, userAgent (AdRequest.send / fetch: FullScreenAdTask, AdPopupTask,
//        the home and order screens' ad views) -> AdNewEntity {list: AdEntityVO (id, adType, adPosition,
//        seq, information {sdkType, title, imageUrl, adUrl, mediaType}, personal {richContent,
//        needLogin}, monitor {exposureUrlList, clickUrlList})}: the catalogue's ads of that ad type
//        and position; none: an empty list (no ad there).
//   GET  ad/cx/startup   user_agent, boot_mark, update_mark, extra, ... (SplashAdFragment,
//        DiDaTabMainActivity, HotStartActivity.fetchStartupAd) -> GetStartUpPageResult {media_type 1
//        (image), full_screen, show_time (ms), startupPages: StartupPageEntity (id, page_url, width,
//        height, link_url, present_url, click_url, show_ad_corner)}: the start-up pages in effect; with the start-up
//        slot set to the ad layer: {full_screen 1, startupPages: [STARTUP_LAYER_PAGE {id, src 5, sdk_type ATF_CX,
//        rich_content {outer_ad_id}}]}, which the app loads from the ad layer.
//   GET  ad/track/expose, ad/track/click   ad_id (and what the app adds: user_type, src) (AdTrackUtil /
//        AdReporter report URLs) -> BaseEntity {count}: the report is kept; count is how many of
//        that kind the ad now has. An ad not in the catalogue: code 300.
//   GET  ad/ride/detail   user_cid, business_id, business_type, role (the carpool order pages' requestRideAd) -> RideAdListEntity
//        with no ad field: SLOTS has no slot of a ride page.
//   GET  ad/home/config   user_cid, role (ThemeManager.requestHomeConfig) -> HomeConfig with no atmosphere, icon or side bar
//        config: this stand-in serves no theme images, so the home keeps its own look.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.param;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.TaxiOrders.allow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdServing {

    /** Where the ads' monitor URLs point: the stand-in's own tracking host (through the proxy). */
    static final String TRACK_BASE = "http://ad-track.stand-in.example/";
    /** A 1x1 PNG: the start-up page's placeholder material. */
    static final String PNG_1X1 = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4P5MBAAQzAZncH4SNAAAAAElFTkSuQmCC";
    /** No such ad for a report. */
    static final int CODE_NO_AD = 300;
    /** How long a start-up page stays up (ms) and whether it fills the screen (1). */
    static final int STARTUP_SHOW_MS = 3000;
    static final int STARTUP_FULL_SCREEN = 1;

    /** The ad slots: id, adType, adPosition, sdkType ("" for the app's own ad), SDK slot id, title, multi-style type
     * (the home list's view for the item: 9 with ATF_CX is the ad layer's feed ad, 0 none). */
    static final String[][] SLOTS = {
            {"7", "boot_ad", "strong_popup", "gromore", "12345", "司机服务全屏广告", "0"},
            {"8", "boot_ad", "driver_certify", "", "", "车主认证弹窗", "0"},
            {"9", "boot_ad", "home_bottom_carpool", "ATF_CX", "23456", "首页插屏广告", "0"},
            {"10", "multi_style_bottom", "carpool", "ATF_CX", "34567", "首页信息流广告", "9"},
            {"11", "carousel_sd", "carpool", "ATF_CX", "45678", "首页轮播信息流广告", "0"},
            {"12", "multi_style_bottom", "end_page_taxi", "", "", "打车行程结束页广告", "8"},
            {"13", "carLife", "kingKong", "", "", "车辆年检", "0"}, {"14", "carLife", "kingKong", "", "", "违章查询", "0"},
            {"15", "carLife", "kingKong", "", "", "洗车保养", "0"}};
    /** The start-up pages: id, width, height, title. */
    static final String[][] STARTUP_PAGES = {
            {"21", "720", "1280", "顺风车开屏"}};
    /** The start-up page of the ad layer: id, sdk_type, outer_ad_id, title. */
    static final String[] STARTUP_LAYER_PAGE = {"22", "ATF_CX", "56789", "顺风车开屏（广告层）"};
    /** The ad layer's page source (StartupPageEntity.src). */
    static final int SRC_AD_LAYER = 5;

    /** Whether ad/cx/startup hands the start-up slot to the ad layer (set by a test's own call only). */
    private boolean startupFromAdLayer;

    /** The reports kept: "expose:21" -> how many arrived. */
    private final Map<String, Integer> reports = new LinkedHashMap<>();

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        switch (path) {
            case "adbase/deliver":
            case "adbase/unStandard":
                allow(method, "GET");
                return slots(param(params, "adType"), param(params, "adPosition"));
            case "ad/cx/startup":
                allow(method, "GET");
                return startupFromAdLayer ? startupLayerPage() : startupPages();
            case "ad/ride/detail":
            case "ad/home/config":
                allow(method, "GET");
                return ok();
            case "ad/track/expose":
            case "ad/track/click":
                allow(method, "GET");
                return report(path.substring("ad/track/".length()), param(params, "ad_id"));
            default:
                return null;
        }
    }

    private static JsonObject slots(String adType, String adPosition) {
        JsonArray list = new JsonArray();
        for (String[] slot : SLOTS) {
            if (!slot[1].equals(adType) || !slot[2].equals(adPosition)) {
                continue;
            }
            JsonObject information = new JsonObject();
            information.addProperty("sdkType", slot[3]);
            information.addProperty("title", slot[5]);
            information.addProperty("mediaType", 1);
            if (slot[3].isEmpty()) { // the app's own ad: its image, text and landing page
                information.addProperty("imageUrl", PNG_1X1);
                information.addProperty("description", slot[5]);
                information.addProperty("adUrl", TRACK_BASE + "ad/landing?ad_id=" + slot[0]);
            }
            JsonObject personal = new JsonObject();
            personal.addProperty("multiStyleType", Integer.parseInt(slot[6]));
            if (!slot[4].isEmpty()) {
                JsonObject rich = new JsonObject();
                rich.addProperty("outer_ad_id", Long.parseLong(slot[4]));
                personal.addProperty("richContent", rich.toString());
            }
            JsonObject ad = new JsonObject();
            ad.addProperty("id", Integer.parseInt(slot[0]));
            ad.addProperty("adType", slot[1]);
            ad.addProperty("adPosition", slot[2]);
            ad.addProperty("seq", list.size());
            ad.add("information", information);
            ad.add("personal", personal);
            ad.add("monitor", monitor(slot[0], "exposureUrlList", "clickUrlList"));
            list.add(ad);
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    /** The start-up slot goes to the ad layer (true) or stays with the app's own image pages (false, the default). */
    public synchronized void setStartupFromAdLayer(boolean adLayer) {
        startupFromAdLayer = adLayer;
    }

    private static JsonObject startupLayerPage() {
        JsonObject page = new JsonObject();
        page.addProperty("id", Integer.parseInt(STARTUP_LAYER_PAGE[0]));
        page.addProperty("src", SRC_AD_LAYER);
        page.addProperty("sdk_type", STARTUP_LAYER_PAGE[1]);
        JsonObject rich = new JsonObject();
        rich.addProperty("outer_ad_id", Long.parseLong(STARTUP_LAYER_PAGE[2]));
        page.addProperty("rich_content", rich.toString());
        page.addProperty("description", STARTUP_LAYER_PAGE[3]);
        JsonArray pages = new JsonArray();
        pages.add(page);
        return startupAnswer(pages);
    }

    private static JsonObject startupPages() {
        JsonArray pages = new JsonArray();
        for (String[] page : STARTUP_PAGES) {
            JsonObject json = monitor(page[0], "present_url", "click_url");
            json.addProperty("id", Integer.parseInt(page[0]));
            json.addProperty("width", Integer.parseInt(page[1]));
            json.addProperty("height", Integer.parseInt(page[2]));
            json.addProperty("description", page[3]);
            json.addProperty("page_url", PNG_1X1);
            json.addProperty("link_url", TRACK_BASE + "ad/landing?ad_id=" + page[0]);
            pages.add(json);
        }
        return startupAnswer(pages);
    }

    /** GetStartUpPageResult over the given pages: an image slot, full screen, shown STARTUP_SHOW_MS. */
    private static JsonObject startupAnswer(JsonArray pages) {
        JsonObject answer = ok();
        answer.addProperty("media_type", 1);
        answer.addProperty("full_screen", STARTUP_FULL_SCREEN);
        answer.addProperty("show_time", STARTUP_SHOW_MS);
        answer.add("startupPages", pages);
        return answer;
    }

    /** The ad's exposure and click report URLs under the given names. */
    private static JsonObject monitor(String adId, String exposeName, String clickName) {
        JsonObject json = new JsonObject();
        JsonArray expose = new JsonArray();
        expose.add(TRACK_BASE + "ad/track/expose?ad_id=" + adId);
        JsonArray click = new JsonArray();
        click.add(TRACK_BASE + "ad/track/click?ad_id=" + adId);
        json.add(exposeName, expose);
        json.add(clickName, click);
        return json;
    }

    private JsonObject report(String kind, String adId) {
        if (!known(adId)) {
            return fail(CODE_NO_AD, "no such ad: " + adId);
        }
        int count = reports.merge(kind + ":" + adId, 1, Integer::sum);
        JsonObject answer = ok();
        answer.addProperty("count", count);
        return answer;
    }

    private static boolean known(String adId) {
        for (String[][] catalogue : new String[][][] {SLOTS, STARTUP_PAGES, {STARTUP_LAYER_PAGE}}) {
            for (String[] ad : catalogue) {
                if (ad[0].equals(adId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
