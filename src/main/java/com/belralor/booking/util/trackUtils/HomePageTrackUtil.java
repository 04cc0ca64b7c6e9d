/*
 * Builds analytics events for the driver home page and sends each one through AdTrackUtil.onEvent
 * with the application context held in a static field. Most methods copy their arguments into a
 * new HashMap under fixed keys and send it with a fixed event name; a few send an empty map, and
 * one sends no map. The prompt methods first turn a numeric status type and the home entity into a
 * main and a secondary text, then pass them to trackPromptBoxView or trackPromptBoxClick according
 * to the TrackType. No state is kept between calls, so the methods can be called in any order.
 */
package com.belralor.booking.util.trackUtils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.home.entity.ContentEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;

import app.driver.status.DriverStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class HomePageTrackUtil {
    /**
     * open_status is sent as 1 or 0 rather than as a boolean. failed_reason is added only when
     * errorCode is nonzero, and a null reason becomes an empty string there. So a success with
     * code 0 sends three keys, and a failure with, say, code 5 sends four.
     */
    public static void trackAssistantOpen(boolean openStatus, int btnStatus, int errorCode, @Nullable String reason) {
        Map<String, Object> map = new HashMap<>();
        map.put("open_status", openStatus ? 1 : 0);
        map.put("btn_status", btnStatus);
        map.put("code", errorCode);
        if (errorCode != 0) {
            map.put("failed_reason", reason == null ? "" : reason);
        }
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_driver_radar_page_self_drive_receive_order_assistant_open_ck", map);
    }

    public static void trackAssistantSet(int btnStatus) {
        Map<String, Object> map = new HashMap<>();
        map.put("btn_status", btnStatus);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_driver_radar_page_self_drive_receive_order_assistant_set_ck", map);
    }

    /**
     * Uses the same btn_status key as trackAssistantSet; only the event name tells the two apart.
     */
    public static void trackAssistantSwitch(int btnStatus) {
        Map<String, Object> map = new HashMap<>();
        map.put("btn_status", btnStatus);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_driver_radar_page_self_drive_receive_order_assistant_sw", map);
    }

    /**
     * btn_type is passed unchanged; no range is checked here.
     */
    public static void trackAssistantClick(int btn_type) {
        Map<String, Object> map = new HashMap<>();
        map.put("btn_type", btn_type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_receive_order_assistant_ck", map);
    }


    /**
     * Uses the onEvent overload without a parameter map, unlike the methods below that send an
     * empty map.
     */
    public static void trackAssistantSwitchNoArgs(){
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_receive_order_assistant_sw");
    }


    /**
     * Routes to trackCardView or trackCardClick. With a null trackType neither branch matches and
     * nothing is sent.
     */
    public static void trackCard(TrackType trackType, int cardType, String mainTips1, String mainTips2){
        if(trackType==TrackType.VIEW){
            trackCardView(cardType,mainTips1,mainTips2);
        }
        else if(trackType==TrackType.CLICK){
            trackCardClick(cardType,mainTips1,mainTips2);
        }
    }

    /**
     * Sends the same three keys as trackCardClick under a different event name. The strings are
     * put into the map exactly as given, including null.
     */
    public static void trackCardView(int card_type, String message_main, String message_next){
        Map<String, Object> map = new HashMap<>();
        map.put("card_type", card_type);
        map.put("message_main", message_main);
        map.put("message_next", message_next);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_msg_card_elementview", map);
    }

    /**
     * Sends an empty map rather than calling the overload without a map.
     */
    public static void trackTabClick(){
        HashMap<String, Object> map = new HashMap<>();
        AdTrackUtil.onEvent(
                DiDaApplicationLike.context,
                "ddcx_driver_home_page_ddcx_tab_ck", map);
    }

    public static void trackCardClick(int card_type, String message_main, String message_next){
        Map<String, Object> map = new HashMap<>();
        map.put("card_type", card_type);
        map.put("message_main", message_main);
        map.put("message_next", message_next);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_msg_card_ck", map);
    }

    /**
     * Returns without sending anything when model is null. Otherwise it maps type to a main and a
     * secondary text. A type with no case here, such as 106, 111, 114 or 122, leaves mainText
     * empty, so the final check sends no event. The type is reported as its decimal string under
     * card_type.
     */
    public static void trackPrompt(int type, NewDriverHomeEntity model, HomePageTrackUtil.TrackType trackType){
        if (model == null) {
            return ;
        }
        String mainText = "";
        String nextText = "";
        switch (type) {
            case 100:
                mainText = "暂时无法接单";
                // Fills the driver_status_count string resource with the count that
                // DriverStatusCodes.countBlockers returns for this model, so this secondary text
                // changes with the model.
                nextText = String.format(ResourceUtil.getInstance().getStringById(R.string.driver_status_count), DriverStatusCodes.countBlockers(model));
                break;
            case 101:
                // The branches are checked in order, so isAnswerQuestionAvailable takes priority
                // over a recovery date. With neither, nextText stays empty, but mainText is set,
                // so the event is still sent.
                if (model.isAnswerQuestionAvailable()) {
                    mainText = "当前处于封禁中，无法接单";
                    nextText = "在行程中被投诉或系统检测到有违规行为";
                } else if (!StringUtils.isEmpty(model.getRecover_date())) {
                    mainText = "暂时无法接单";
                    // The recovery date is reformatted with the yyyy-MM-dd pattern before a fixed
                    // suffix is appended.
                    nextText = DateTimeUtils.formatTimeWithPattern(model.getRecover_date(), "yyyy-MM-dd") + "恢复";
                } else {
                    mainText = "暂时无法接单";
                }
                break;
            case 102:
                mainText = "车主认证审核中…";
                nextText = "最快15分钟审核通过";
                break;
            case 103:
                mainText = "暂时无法接单";
                nextText = "车主认证未通过";
                break;
            case 104:
                mainText = "请尽快完成安全考核";
                nextText = "学习安全知识，完成考核提高安全出行意识";
                break;
            case 105:
                mainText = "暂时无法接单";
                nextText = "定位权限未开启";
                break;
            case 107:

                mainText = "暂时无法接单";
                nextText = "安全筛查未通过";
                break;
            case 108:
                // Here mainText comes from model data: the deducted score fills the
                // driver_status_behavior_num resource.
                mainText = String.format(ResourceUtil.getInstance().getStringById(R.string.driver_status_behavior_num), model.getDriver_reduce_action_score());
                nextText = "扣满12分将被封禁";
                break;
            case 109:
                mainText = "请尽快更新驾驶证信息";
                nextText = "驾驶证已过有效期，请更新驾驶证件信息";
                break;
            case 110:
                mainText = "驾驶证即将过期";
                // The licence expiry value is a timestamp, so it is turned into a dashed date
                // before the suffix is added.
                nextText = DateTimeUtils.formatDashedDateFromTimestamp(model.getDriver_lic_overdue_date()) + "后过期";
                break;
            case 112:
                // mainText is taken straight from the model. If the comment is null or empty,
                // TextUtils.isEmpty at the end drops the event.
                mainText = model.getDriver_ban_bid_ride_comment();
                // The remaining day count is turned into a String before it fills the
                // carpool_driver_probation_due_main resource.
                nextText = ResourceUtil.getInstance().getFormattedString(R.string.carpool_driver_probation_due_main, String.valueOf(model.getDriver_bid_ride_remain_days()));
                break;
            case 113:
                // When the licence content is null, both texts stay empty and no event is sent. A
                // null or empty subtitle is sent as an empty string.
                if (model.getDriver_license_content() != null) {
                    ContentEntity contentEntity = model.getDriver_license_content();
                    mainText = contentEntity.getTitle();
                    nextText = TextUtils.isEmpty(contentEntity.getSubtitle()) ? "" : contentEntity.getSubtitle();
                }
                break;
            case 115:
                mainText = "请尽快补充身份证图片";
                nextText = "为确保车主认证真实性，证件核验后可接单";
                break;
            case 116:
                mainText = "请尽快补充身份证图片";
                nextText = "为确保车主认证真实性，请上传身份证信息";
                break;
            case 117:

                mainText = "请尽快补充驾驶证副页图片";
                nextText = "为确保车主认证真实性，证件核验后可接单";
                break;
            // Types 118 and 119 share the same text, but card_type still carries the original
            // number, so the two stay distinct in the event.
            case 118:
            case 119:
                mainText = "填写车架号(车辆识别码VIN)";
                nextText = "信息验证后可继续接单";
                break;
            case 120:
                mainText = "暂时无法接市内订单";
                // Unlike case 101, a missing recovery date gives an empty nextText through the
                // ternary. mainText is always set, so the event is still sent.
                nextText = StringUtils.isEmpty(model.getRecover_date()) ? "" :
                        DateTimeUtils.formatTimeWithPattern(model.getRecover_date(), "yyyy-MM-dd") + "恢复";

                break;
            case 121:
                mainText = "暂时无法接跨城订单";
                nextText = StringUtils.isEmpty(model.getRecover_date()) ? "" :
                        DateTimeUtils.formatTimeWithPattern(model.getRecover_date(), "yyyy-MM-dd") + "恢复";
                break;
        }
        // Only a non-empty mainText produces an event; nextText may be empty. A null trackType
        // matches neither branch.
        if(!TextUtils.isEmpty(mainText)){
            if(trackType==HomePageTrackUtil.TrackType.VIEW){
                HomePageTrackUtil.trackPromptBoxView(String.valueOf(type),mainText,nextText);
            }
            else if(trackType==HomePageTrackUtil.TrackType.CLICK){
                HomePageTrackUtil.trackPromptBoxClick(String.valueOf(type),mainText,nextText);
            }
        }
    }

    /**
     * Uses the same type mapping as trackPrompt and also handles case 122. A null model does not
     * return early here: it only skips the switch, so an inspection notice can still be tracked.
     * With both model and inspectInfo null, mainText stays empty and nothing is sent.
     */
    public static void trackPromptWithInspection(int type, NewDriverHomeEntity model,
                                                 InspecInfoEntity inspectInfo, HomePageTrackUtil.TrackType trackType){
        String mainText = "";
        String nextText = "";
        if (model != null) {
            switch (type) {
                case 100:
                    mainText = "暂时无法接单";
                    nextText = String.format(ResourceUtil.getInstance().getStringById(R.string.driver_status_count), DriverStatusCodes.countBlockers(model));
                    break;
                case 101:
                    if (model.isAnswerQuestionAvailable()) {
                        mainText = "当前处于封禁中，无法接单";
                        nextText = "在行程中被投诉或系统检测到有违规行为";
                    } else if (!StringUtils.isEmpty(model.getRecover_date())) {
                        mainText = "暂时无法接单";
                        nextText = DateTimeUtils.formatTimeWithPattern(model.getRecover_date(), "yyyy-MM-dd") + "恢复";
                    } else {
                        mainText = "暂时无法接单";
                    }
                    break;
                case 102:
                    mainText = "车主认证审核中…";
                    nextText = "最快15分钟审核通过";
                    break;
                case 103:
                    mainText = "暂时无法接单";
                    nextText = "车主认证未通过";
                    break;
                case 104:
                    mainText = "请尽快完成安全考核";
                    nextText = "学习安全知识，完成考核提高安全出行意识";
                    break;
                case 105:
                    mainText = "暂时无法接单";
                    nextText = "定位权限未开启";
                    break;
                case 107:
                    mainText = "暂时无法接单";
                    nextText = "安全筛查未通过";
                    break;
                case 108:
                    mainText = String.format(ResourceUtil.getInstance().getStringById(R.string.driver_status_behavior_num), model.getDriver_reduce_action_score());
                    nextText = "扣满12分将被封禁";
                    break;
                case 109:
                    mainText = "请尽快更新驾驶证信息";
                    nextText = "驾驶证已过有效期，请更新驾驶证件信息";
                    break;
                case 110:
                    mainText = "驾驶证即将过期";
                    nextText = DateTimeUtils.formatDashedDateFromTimestamp(model.getDriver_lic_overdue_date()) + "后过期";
                    break;
                case 112:
                    mainText = model.getDriver_ban_bid_ride_comment();
                    nextText = ResourceUtil.getInstance().getFormattedString(R.string.carpool_driver_probation_due_main, String.valueOf(model.getDriver_bid_ride_remain_days()));
                    break;
                case 113:
                    if (model.getDriver_license_content() != null) {
                        ContentEntity contentEntity = model.getDriver_license_content();
                        mainText = contentEntity.getTitle();
                        nextText = TextUtils.isEmpty(contentEntity.getSubtitle()) ? "" : contentEntity.getSubtitle();
                    }
                    break;
                case 115:
                    mainText = "请尽快补充身份证图片";
                    nextText = "为确保车主认证真实性，证件核验后可接单";
                    break;
                case 116:
                    mainText = "请尽快补充身份证图片";
                    nextText = "为确保车主认证真实性，请上传身份证信息";
                    break;
                case 117:

                    mainText = "请尽快补充驾驶证副页图片";
                    nextText = "为确保车主认证真实性，证件核验后可接单";
                    break;
                case 118:
                case 119:
                    mainText = "填写车架号(车辆识别码VIN)";
                    nextText = "信息验证后可继续接单";
                    break;
                case 120:
                    mainText = "暂时无法接市内订单";
                    nextText = StringUtils.isEmpty(model.getRecover_date()) ? "" :
                            DateTimeUtils.formatTimeWithPattern(model.getRecover_date(), "yyyy-MM-dd") + "恢复";

                    break;
                case 121:
                    mainText = "暂时无法接跨城订单";
                    nextText = StringUtils.isEmpty(model.getRecover_date()) ? "" :
                            DateTimeUtils.formatTimeWithPattern(model.getRecover_date(), "yyyy-MM-dd") + "恢复";
                    break;
                case 122:
                    mainText = "车辆图片未上传";
                    nextText = "请在出发前上传，否则将影响行程";
                    break;
            }
        }
        // An inspection notice replaces the prompt text and is reported as type 123.
        if(inspectInfo!=null){
            // This runs after the switch, so it overrides whatever the type produced. For example,
            // type 105 with a non-null inspectInfo is reported as card_type "123" with the
            // inspection title. If that title is empty, the event is dropped even when the type's
            // own text was not.
            type = 123;
            mainText = inspectInfo.getTitle();
            nextText = inspectInfo.getContent();
        }
        // The same emptiness and trackType checks as in trackPrompt decide whether an event is
        // sent at all.
        if(!TextUtils.isEmpty(mainText)){
            if(trackType==HomePageTrackUtil.TrackType.VIEW){
                HomePageTrackUtil.trackPromptBoxView(String.valueOf(type),mainText,nextText);
            }
            else if(trackType==HomePageTrackUtil.TrackType.CLICK){
                HomePageTrackUtil.trackPromptBoxClick(String.valueOf(type),mainText,nextText);
            }
        }
    }

    /**
     * card_type is a String here, unlike the int in trackCardClick, because the prompt methods
     * pass String.valueOf(type).
     */
    public static void trackPromptBoxClick(String card_type, String message_main, String message_next){
        Map<String, Object> map = new HashMap<>();
        map.put("card_type", card_type);
        map.put("message_main", message_main);
        map.put("message_next", message_next);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_prompt_box_ck", map);
    }

    /**
     * This is the view counterpart of trackPromptBoxClick, with the same keys and a different
     * event name.
     */
    public static void trackPromptBoxView(String card_type, String message_main, String message_next){
        Map<String, Object> map = new HashMap<>();
        map.put("card_type", card_type);
        map.put("message_main", message_main);
        map.put("message_next", message_next);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_prompt_box_sw", map);
    }

    /**
     * The three ints are put into the map unchanged under their own names.
     */
    public static void trackHomeTjdEndClick(int num_request, int type, int num_click){
        Map<String, Object> map = new HashMap<>();
        map.put("num_request", num_request);
        map.put("type", type);
        map.put("num_click", num_click);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_home_tjd_end_ck", map);
    }

    /**
     * address_list is sent as a single string, so any joining of addresses is done by the caller.
     */
    public static void trackHomeTjdEndView(String address_list){
        Map<String, Object> map = new HashMap<>();
        map.put("address_list", address_list);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_home_tjd_end_sw", map);
    }

    /**
     * Sends an empty parameter map with a fixed event name.
     */
    public static void trackSafeCenterSwitch(){
        HashMap<String, Object> map = new HashMap<>();
        AdTrackUtil.onEvent(
                DiDaApplicationLike.context,
                "ddcx_driver_home_page_safeCenter_sw", map);
    }

    public static void trackSetUsualRouteClick(){
        HashMap<String, Object> map = new HashMap<>();
        AdTrackUtil.onEvent(
                DiDaApplicationLike.context,
                "ddcx_driver_home_page_set_usualroute_ck", map);
    }

    /**
     * get is encoded as 1 for true and 2 for false, not 1 and 0 as open_status is in
     * trackAssistantOpen. This uses the same event name as trackUsualRouteCardClickWithId, which
     * only adds route_id.
     */
    public static void trackUsualRouteCardClick(boolean get, int usuname, int from_type, int card_type){
        Map<String, Object> map = new HashMap<>();
        map.put("get", get ? 1 : 2);
        map.put("usuname", usuname);
        map.put("from_type", from_type);
        map.put("card_type", card_type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_usualRoute_card_ck", map);
    }

    /**
     * route_id is a long and is boxed into the map as a Long, next to the int fields.
     */
    public static void trackUsualRouteCardClickWithId(boolean get, int usuname, int from_type, long route_id, int card_type){
        Map<String, Object> map = new HashMap<>();
        map.put("get", get ? 1 : 2);
        map.put("usuname", usuname);
        map.put("from_type", from_type);
        map.put("route_id", route_id);
        map.put("card_type", card_type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_usualRoute_card_ck", map);
    }


    /**
     * Shares its event name with trackUsualRouteView, so the two calls differ only by the presence
     * of the route_id key.
     */
    public static void trackUsualRouteViewWithId(boolean get, int usuname, int from_type, long route_id, int card_type){
        Map<String, Object> map = new HashMap<>();
        map.put("get", get ? 1 : 2);
        map.put("usuname", usuname);
        map.put("from_type", from_type);
        map.put("route_id", route_id);
        map.put("card_type", card_type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_driver_usuRoute_view", map);
    }

    /**
     * Uses the same 1 and 2 encoding for get as the click variants.
     */
    public static void trackUsualRouteView(boolean get, int usuname, int from_type, int card_type){
        Map<String, Object> map = new HashMap<>();
        map.put("get", get ? 1 : 2);
        map.put("usuname", usuname);
        map.put("from_type", from_type);
        map.put("card_type", card_type);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_driver_usuRoute_view", map);
    }

    /**
     * The click and show events for the plus tips each send an empty map.
     */
    public static void trackUsualRoutePlusTipsClick(){
        HashMap<String, Object> map = new HashMap<>();
        AdTrackUtil.onEvent(
                DiDaApplicationLike.context,
                "ddcx_driver_home_page_usual_route_plus_tips_ck", map);
    }

    public static void trackUsualRoutePlusTipsSwitch(){
        HashMap<String, Object> map = new HashMap<>();
        AdTrackUtil.onEvent(
                DiDaApplicationLike.context,
                "ddcx_driver_home_page_usual_route_plus_tips_sw", map);
    }


    /**
     * Chooses between the view and click events in trackCard, trackPrompt and
     * trackPromptWithInspection. Their if-else chains test only these two constants, so any other
     * value would send nothing.
     */
    public enum TrackType{
        CLICK,VIEW
    }
}
