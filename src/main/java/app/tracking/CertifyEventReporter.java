/*
 * Builds analytics payloads for the driver certification, welcome and identity screens and sends
 * them to tracking sinks. Each static method puts its arguments into a fresh HashMap of string
 * keys and calls AdTrackUtil.onEvent with a fixed event name. A few methods also send the same map
 * to the ChannelHelper singleton's track. Nothing is stored between calls. Methods without a
 * Context parameter read the static DiDaApplicationLike.context at the moment they run.
 */
package app.tracking;

import android.content.Context;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields and no instance methods, so every report call depends only on its arguments, the
 * static application context, UserManager and the two sinks.
 */
public class CertifyEventReporter {

    /**
     * 上报广告点击事件
     */
    public static void reportBannerClick(Context context,String url,String hotSpotInfoUrl) {
        // The image address goes under picture_link and the hotspot target under click_link, so a
        // click can be tied back to the banner that was shown.
        Map<String, Object> map = new HashMap<>();
        map.put("picture_link",url);
        map.put("click_link",hotSpotInfoUrl);
        AdTrackUtil.onEvent(context,"certify_banner_elementclick",map);
    }

    /**
     * 上报广告展示事件
     */
    public static void reportBannerView(Context context,String url){
        // Only the image address is recorded; unlike the click event there is no click_link key.
        Map<String, Object> map = new HashMap<>();
        map.put("picture_link", url);
        AdTrackUtil.onEvent(context,"ddcx_sfc_driver_certify_list_page_certify_banner_elementview",map);
    }

    /**
     * 用户协议弹窗点击事件
     */
    public static void reportAccreditPopClick(Context context){
        // Sends no properties. Null is passed where the map would go, rather than an empty map.
        AdTrackUtil.onEvent(context,"ddcx_sfc_driver_certify_list_page_certify_accredit_pop_ck",null);
    }

    /**
     * 用户协议弹窗展示事件
     */
    public static void reportAccreditPopSwitch(Context context) {
        // Uses the caller's Context, like the pop click above, not the application context used
        // further down.
        AdTrackUtil.onEvent(context,"ddcx_sfc_driver_certify_list_page_certify_accredit_pop_sw",null);
    }

    /**
     * 认证掉banner曝光
     */
    public static void reportCertifyBannerServer(int type) {
        Map<String, Object> map = new HashMap<>();
        // The int is autoboxed to Integer when it is put into the Map<String, Object>.
        map.put("type", type);
        // This sends the same event name that reportBannerView sends through AdTrackUtil, but
        // through ChannelHelper with a "type" property instead.
        ChannelHelper.getInstance().track("ddcx_sfc_driver_certify_list_page_certify_banner_elementview", map);
    }

    /**
     * 我要认证页上报事件
     */
    public static void reportConfirmClick(int code, String msg, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        // The type argument is stored unchanged under "source". reportIdentityInfoConfirmClick
        // instead maps its source to a role code first.
        map.put("source", type);
        // The same map instance and event name go to both ChannelHelper and AdTrackUtil, so the map
        // must be complete before the first call.
        ChannelHelper.getInstance().track("T_qckd_driverCertify_confirm_click", map);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_driverCertify_confirm_click", map);
    }

    /**
     * 我要认证页上报曝光事件
     */
    public static void reportCertifyView(int isShow) {
        Map<String, Object> map = new HashMap<>();
        // The int flag goes in under if_certify_accredit as given. No 0/1 check is made here.
        map.put("if_certify_accredit", isShow);
        // Both sinks receive this one map; a key added between the two calls would reach only
        // AdTrackUtil.
        ChannelHelper.getInstance().track("T_qckd_driverCertify_view", map);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_driverCertify_view", map);
    }

    /**
     * 司机端首页上传证件点击
     */
    public static void reportToUploadClick(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // Sends a single "type" property through AdTrackUtil only; ChannelHelper is not called.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_driverHome_toUpload_click", map);
    }

    /**
     * 司机端首页曝光
     */
    public static void reportDriverHomeInfoView(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // Same single-property shape as the upload click, under its own event name.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_driverHome_info_view", map);
    }

    /**
     * 司机未认证页点击
     */
    public static void reportCertifyResultClick(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // One "type" property, sent to AdTrackUtil only.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_driverCertifyResult_click", map);
    }

    /**
     * 司机未认证页曝光
     */
    public static void reportCertifyResultView() {
        // Uses the onEvent overload that takes only the context and the event name.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_DriverCertifyResult_view");
    }

    /**
     * 上报欢迎页_用户协议点击事件
     */
    public static void reportWelcomeAgreementClick(Context context, int click_type) {
        // Unlike the other welcome-page methods, the caller must supply the Context.
        Map<String, Object> map = new HashMap<>();
        map.put("click_type", click_type);
        AdTrackUtil.onEvent(context, "ddcx_sfc_driver_certify_welcome_page_agreement_elementclick", map);
    }

    /**
     * 上报欢迎页_点击事件
     *
     * @param agree  是否同意用户协议
     * @param source 类型
     */
    public static void reportWelcomeCertifyClick(int agree, int source) {
        Map<String, Object> map = new HashMap<>();
        // The keys are renamed from the parameters: agree is sent as "agreement" and source as
        // "type".
        map.put("agreement", agree);
        map.put("type", source);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_welcome_certify_driver_click", map);
    }

    /**
     * 上报欢迎页曝光事件
     */
    public static void reportWelcomeView() {
        // No properties are sent. ChannelHelper gets a null map and AdTrackUtil uses the overload
        // without one.
        ChannelHelper.getInstance().track("T_qckd_welcome_view", null);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_welcome_view");
    }

    /**
     * 身份信息页_确认按钮点击
     */
    public static void reportIdentityInfoConfirmClick(int code, String msg, int source) {
        // Turns the page source into a role code. For example, 1002 gives 2 and 1004 gives 1. Any
        // other value, such as 0 or 1003, keeps the default 0.
        int role = 0;
        if (source == 1002) {//乘客
            role = 2;
        } else if (source == 1004) {//偶尔拼车
            role = 1;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("source", role);//0、无/1、偶尔拼车/2、乘客
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_indentityInfo_confirm_click", map);
    }

    /**
     * 身份信息页_曝光
     */
    public static void reportIdentityInfoView(int source) {
        // Repeats the 1002→2, 1004→1, otherwise 0 mapping from the confirm-click method. The two
        // must be changed together, or the view and click events will report different role codes
        // for the same source.
        int role = 0;
        if (source == 1002) {//乘客
            role = 2;
        } else if (source == 1004) {//偶尔拼车
            role = 1;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("source", role);//0、无/1、偶尔拼车/2、乘客
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_indentityInfo_view", map);
    }

    /**
     * 身份选择页  暂时用户登录注册引导页
     *
     * @param role       1选择偶尔拼车 2 选择乘客，无默认为0
     * @param fromSource 1_引导页、2_我、3_成为专注拼车司机、4_冷启动弹窗、5_上传证件、6_受邀加入专注车队
     */
    public static void reportIdentityView(int role, int fromSource) {
        Map<String, Object> map = new HashMap<>();
        // The role argument is stored under "source" and fromSource under "role", the reverse of
        // the parameter names. Receivers read the values by these keys.
        map.put("source", role);//是否选择了乘客，偶尔拼车 1 、0无、2乘客
        map.put("role", fromSource);//1_引导页、2_我、3_成为专注拼车司机、4_冷启动弹窗、5_上传证件、6_受邀加入专注车队
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_identity_view", map);
    }

    /**
     * 身份选择页  提交结果页
     *
     * @param fromSource 1_引导页、2_我、3_成为专注拼车司机、4_冷启动弹窗、5_上传证件、6_受邀加入专注车队
     */
    public static void reportIdentityResultView(int fromSource) {
        Map<String, Object> map = new HashMap<>();
        map.put("source", fromSource);//1_引导页、2_我、3_成为专注拼车司机、4_冷启动弹窗、5_上传证件、6_受邀加入专注车队
        // The role is read from UserManager when the event fires, not passed in by the caller, so
        // it reflects the role at that moment.
        map.put("role", UserManager.getUserRole());//0无、1乘客、2专拼、3顺路——new
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_identityResult_view", map);
    }

    /**
     * Builds the same source/role payload as the result-page view and differs only in the event
     * name.
     */
    public static void reportIdentityResultUploadPhotoClick(int fromSource) {
        Map<String, Object> map = new HashMap<>();
        map.put("source", fromSource);//1_引导页、2_我、3_成为专注拼车司机、4_冷启动弹窗、5_上传证件、6_受邀加入专注车队
        map.put("role", UserManager.getUserRole());//0无、1乘客、2专拼、3顺路——new
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_identityResult_toUpload_photo_click", map);
    }

    /**
     * 身份选择页
     *
     * @param role       1选择偶尔拼车 2 选择乘客，无默认为0
     * @param fromSource 1_引导页、2_我、3_成为专注拼车司机、4_冷启动弹窗、5_上传证件、6_受邀加入专注车队
     */
    public static void reportIdentityInfoClick(int role, int fromSource, int click_tab, int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        // As in reportIdentityView, the role parameter goes under "source" and fromSource under
        // "role".
        map.put("source", role);
        map.put("role", fromSource);
        map.put("click_tab", click_tab);//1_上传页、2_弹窗确认、3_提交页（完成按钮）
        map.put("code", code);//code=1证件信息 2 实名信息 3 车辆信息 ,component 为上传页可按code分别接受埋点参数：0_提交成功
        map.put("msg", msg);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_identity_info_click", map);
    }


    /**
     * 车辆证件照点击
     */
    public static void reportCarPhotoConfirmClick(int code, String msg, int source) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);//code=1 车辆登记证 2 车头照及铭牌3 车辆全貌和座位图 ,表示缺少某个环节的认证信息
        map.put("msg", msg);
        map.put("source", source);//人脸识别页面
        // The edit is fixed at 3 here, whereas the view method takes it from the caller.
        map.put("edit", 3);//1:证件信息 2:实名信息 3:车辆信息
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_carPhoto_confirm_click", map);
    }

    /**
     * 车辆证件照
     */
    public static void reportCarPhotoView(int source, int edit) {
        Map<String, Object> map = new HashMap<>();
        // Both values are passed through unchanged, with no mapping from the 31/32 style codes.
        map.put("source", source);//人脸识别页面
        map.put("edit", edit);//1:证件信息 2:实名信息 3:车辆信息
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_carPhoto_view", map);
    }

    /**
     * 认证-司机信息  code=4_实名信息、5_车辆信息
     */
    public static void reportDriverInfoConfirmClick(int code, String msg, int type, int source, int edit) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        // Sends five properties, the most of any method here; type and edit are independent
        // values.
        map.put("type", type);//+0: 提交成功+1：到达认证地点+2：人脸识别+3：确认信息
        map.put("source", source);//顺路司机--新的
        map.put("edit", edit);//1:证件信息 2:实名信息 3:车辆信息
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_driverInfo_confirm_click", map);
    }

    /**
     * 认证-司机信息
     */
    public static void reportDriverInfoView(int source, int edit) {
        Map<String, Object> map = new HashMap<>();
        map.put("source", source);//顺路司机--新的
        map.put("edit", edit);//1:证件信息 2:实名信息 3:车辆信息
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_driverInfo_view", map);
    }

    /**
     * 证件照-司机信息 异常
     */
    public static void reportLicenseConfirmClick(int code, String msg, int source, int editType) {
        // Maps the caller's edit type to a 1–3 code. For example, 31 gives 1 and 32 gives 2. Any
        // other value, such as 33 or 0, falls through to 3.
        int edit = editType == 31 ? 1 : editType == 32 ? 2 : 3;//代表 1:证件信息 2:实名信息 3:车辆信息
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("source", source);//顺路司机--新的
        map.put("edit", edit);//1:证件信息 2:实名信息 3:车辆信息
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_license_confirm_click", map);
    }

    /**
     * 证件照-司机信息
     */
    public static void reportLicenseView(int source, int edit) {
        // Unlike reportLicenseConfirmClick, this takes edit already in 1–3 form and does not
        // convert it.
        Map<String, Object> map = new HashMap<>();
        map.put("source", source);//顺路司机--新的
        map.put("edit", edit);//1:证件信息 2:实名信息 3:车辆信息
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_license_view", map);
    }
}
