/*
 * Holds display texts, colors and small data lists that can be set from configuration, one public
 * String field per key. Each field has a getter that returns the field when it holds text and a
 * built-in default when it is null or empty. The fields are public and unvalidated, so whatever
 * assigns them decides what is shown; the getters only supply the fallback. No getter depends on
 * another or on call order, and reading never changes state. Some values are not plain text: color
 * pairs joined by an underscore, JSON array text, semicolon-joined image lists and templates with
 * a {%1} placeholder.
 */
package com.evterix.config.entity;

import android.text.TextUtils;

/**
 * There is no explicit constructor, so every field starts as null and every getter returns its
 * default until something assigns the field. Reading a field directly skips that fallback and can
 * yield null, so callers that need a usable value should go through the getter.
 */
public class ConfigDynamicCMSText {

    /**
     * Read through its getter, which falls back to the same hex color as the passenger-side field
     * below. Setting one of the two fields leaves the other on its default.
     */
    public String DriverHome_EndAdress_TextFieldBgColor;
    public String PassengerHome_EndAdress_TextFieldBgColor;
    //城际临时路线文案标题
    public String DriverHome_InterCityListTitle;
    //市内临时路线文案标题
    public String DriverHome_InnerCityListTitle;
    //乘客确认上车提示文案
    public String PassengerCarpoolDetail_ConfirmBoarding;

    /**
     * Holds two hex colors joined by an underscore, the shape its getter's default uses. The
     * driver and passenger fields have different defaults.
     */
    public String DriverSelectStartPointConfirmButtonColors;
    public String PassengerSelectStartPointConfirmButtonColors;

    /**
     * The getter for this field keeps the number in its name and falls back to a new-order refresh
     * prompt when the field is empty.
     */
    public String DriverOrderList_34277_newOrderMsg;

    /**
     * Same underscore-joined two-color format as the start-point button fields. The passenger and
     * driver getters share one default pair.
     */
    public String PassengerSideBarButtonColors;

    public String DriverSideBarButtonColors;

    /**
     * The inter-city and inner-city tips have identical defaults, so both show the same text until
     * one is configured. Setting one does not change the other.
     */
    public String InterTimeSelectionRailwaySubTips;
    public String InnerTimeSelectionRailwaySubTips;

    /**
     * Same underscore-joined two-color format as the other color fields. Its getter is named with
     * a lowercase "update" after "get", matching the field name exactly.
     */
    public String updateDialogButtonColors;

    /**
     * Three separate broadcasts: location only, microphone only, and both together. Each getter
     * falls back on its own, so configuring the combined text leaves the two single ones on their
     * defaults.
     */
    public String DriverOrder_LocationOpenBroadcast;
    public String DriverOrder_MicrophoneOpenBroadcast;
    public String DriverOrder_MicrophoneAndLocationOpenBroadcast;

    /**
     * The back-side example text and the text in DriverVerify_DriverIdExampleDesc end up with
     * equal defaults. One getter returns a single literal and the other joins two literals with +,
     * which gives the same characters including the \n line break.
     */
    public String DriverVerify_DriverIdBackExampleDesc;
    // 认证页文案-同意提示弹窗标题文字
    public String DriverVerify_CarOwnerVerifyAgreeTitle;
    /**
     * Subtitle and check text for the owner-agreement dialog, each with its own default in the
     * getters further down.
     */
    public String DriverVerify_CarOwnerVerifyAgreeSubtitle;
    public String DriverVerify_CarOwnerVerifyAgreeCheckText;
    public String DriverVerify_BankCardVerifyGuideText;
    public String DriverVerify_DriverIdExampleDesc;
    /**
     * The inner-city and inter-city lists each have add, more and empty texts. Their defaults
     * match pair by pair, so an unconfigured inner list looks the same as an unconfigured inter
     * list.
     */
    public String DriverHome_InnerCityListAddText;
    public String DriverHome_InnerCityListMoreText;
    public String DriverHome_InnerCityListEmptyText;
    public String DriverHome_InterCityListEmptyText;
    public String DriverHome_InterCityListAddText;
    public String DriverHome_InterCityListMoreText;
    //个性化广告总开关描述
    public String Setting_AdNewSwitchDescription;
    //个性化广告总开关标题
    public String Setting_AdNewSwitchMainTitle;
    //个性化广告子开关：猜你想去
    public String Setting_AdSwitchMainTitle;
    //个性化广告子开关：猜你想去描述
    public String Setting_AdSwitchDescription;
    //营销短信开关
    public String Setting_MarketingSMSSwitchMainTitle;
    //营销短信开关描述
    public String Setting_MarketingSMSSwitchDescription;
    /**
     * Three taxi new-order texts. The not-real-time and real-time main texts have different
     * defaults, and the sub text has its own.
     */
    public String TaxiOrderDetail_NewOrder_realNotTimeMain;
    public String TaxiOrderDetail_NewOrder_realTimeMain;
    public String TaxiOrderDetail_NewOrder_realTimeSub_meterNot_1;
    /**
     * Good and bad survey replies. Their getters start with a lowercase "get" followed by the
     * field name unchanged.
     */
    public String taxi_orange_survey_good_feedBack;
    public String taxi_orange_survey_bad_feedBack;

    /**
     * Title shown while the nearby search runs. The getter falls back to a fixed message.
     */
    public String DriverNearbySearch_MainTitle;
    public String SecureRecordSubTips;
    public String insurance_list_subtitle;
    //首次领证时间
    public String first_get_driver_license_earliest_date;
    // 乘客市内拼车可预约时长
    public String innercity_carpool_time_message;
    // 乘客城际拼车可预约时长
    public String intercity_carpool_time_message;
    /**
     * Read through getintercity_order_notify, which falls back to a short fee notice when the
     * field is empty.
     */
    public String intercity_order_notify;

    /**
     * Each NPS field holds JSON array text of tag labels, the shape the defaults use. The getters
     * return that text unparsed, so a configured value that is not a valid array passes straight
     * through to the caller.
     */
    public String NPS_highScoreItems;
    public String NPS_middleScoreItems;
    public String NPS_lowScoreItems;
    public String NPS_driverHighScoreItems;
    public String NPS_driverMiddleScoreItems;
    public String NPS_driverLowScoreItems;

    /**
     * Subtitles shown on the role-switch entries, one for each direction, each with its own
     * default.
     */
    public String HomeContainer_SwitchPassengerSubtitle;
    public String HomeContainer_SwitchDriverSubtitle;
    public String UserPage_ModifyNickNameSubtitle;
    public String UserPage_ModifyNickNameSuccessTitle;
    public String PassengerRadar_PrepaidFareMainTitle;
    public String PassengerBook_BaggageSubTitle;
    public String PassengerBook_BaggageMainTitle;
    public String PassengerBook_BaggageRemarks;
    public String PassengerBook_SelectPersonNumSubTitle;
    public String PassengerBook_PauseCarpoolTip;
    public String PassengerBook_HighwayTollFeeTips;
    //乘客确认上车提示文案
    public String PassengerCarpoolDetail_ConfirmBoarding_New;

    /**
     * Read through getmessage_home_login_prompt, which falls back to a fixed promotional line.
     */
    public String message_home_login_prompt;

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so either case gives the
     * default. A value made only of spaces is not empty and is returned as it is. Every getter in
     * this class follows this same check-then-default pattern.
     */
    public String getPassengerRadar_PrepaidFareMainTitle() {
        if(!TextUtils.isEmpty(PassengerRadar_PrepaidFareMainTitle)) {
            return PassengerRadar_PrepaidFareMainTitle;
        }
        return "预付车费";
    }

    /**
     * Shares its default color with the passenger-side getter below, so an unconfigured driver
     * field and an unconfigured passenger field look alike.
     */
    public String getDriverHome_EndAdress_TextFieldBgColor() {
        if (!TextUtils.isEmpty(DriverHome_EndAdress_TextFieldBgColor)) {
            return DriverHome_EndAdress_TextFieldBgColor;

        }
        return "#1C1F21";
    }

    public String getPassengerHome_EndAdress_TextFieldBgColor() {
        if (!TextUtils.isEmpty(PassengerHome_EndAdress_TextFieldBgColor)) {
            return PassengerHome_EndAdress_TextFieldBgColor;

        }
        return "#1C1F21";
    }
    /**
     * Same default as getInnerTimeSelectionRailwaySubTips. Only the configured value can tell the
     * two apart.
     */
    public String getInterTimeSelectionRailwaySubTips() {
        if (!TextUtils.isEmpty(InterTimeSelectionRailwaySubTips)) {
            return InterTimeSelectionRailwaySubTips;

        }
        return "凌晨1点到4点，暂停服务";
    }


    public String getInnerTimeSelectionRailwaySubTips() {
        if (!TextUtils.isEmpty(InnerTimeSelectionRailwaySubTips)) {
            return InnerTimeSelectionRailwaySubTips;

        }
        return "凌晨1点到4点，暂停服务";
    }

    /**
     * Returns the underscore-joined pair unchanged. Splitting and parsing the two colors happens
     * outside this class, so a configured value needs the same "#RRGGBB_#RRGGBB" shape as the
     * default to be read the same way.
     */
    public String getDriverSelectStartPointConfirmButtonColors() {
        if (!TextUtils.isEmpty(DriverSelectStartPointConfirmButtonColors)) {
            return DriverSelectStartPointConfirmButtonColors;

        }
        return "#549EBC_#026A94";
    }

    /**
     * Default pair differs from the driver-side getter above. Both return the raw joined string.
     */
    public String getPassengerSelectStartPointConfirmButtonColors() {
        if (!TextUtils.isEmpty(PassengerSelectStartPointConfirmButtonColors)) {
            return PassengerSelectStartPointConfirmButtonColors;

        }
        return "#FE8B00_#FE5101";
    }
    /**
     * Falls back to a fixed title when the field holds no text. The inner-city title getter below
     * works the same way with its own default.
     */
    public String getDriverHome_InterCityListTitle() {
        if (!TextUtils.isEmpty(DriverHome_InterCityListTitle)) {
            return DriverHome_InterCityListTitle;
        }
        return "城际临时路线";
    }

    public String getDriverHome_InnerCityListTitle() {
        if (!TextUtils.isEmpty(DriverHome_InnerCityListTitle)) {
            return DriverHome_InnerCityListTitle;
        }
        return "市内临时路线";
    }

    /**
     * Has the same default as getPassengerCarpoolDetail_ConfirmBoarding_New. The two fields are
     * read separately, so configuring one leaves the other on the shared fallback.
     */
    public String getPassengerCarpoolDetail_ConfirmBoarding() {
        if (!TextUtils.isEmpty(PassengerCarpoolDetail_ConfirmBoarding)) {
            return PassengerCarpoolDetail_ConfirmBoarding;
        }
        return "行程开始，你是否已上车？";
    }

    /**
     * Shares its default color pair with getDriverSideBarButtonColors.
     */
    public String getPassengerSideBarButtonColors() {
        if (!TextUtils.isEmpty(PassengerSideBarButtonColors)) {
            return PassengerSideBarButtonColors;
        }
        return "#162A62_#144C9C";
    }
    public String getDriverSideBarButtonColors() {
        if (!TextUtils.isEmpty(DriverSideBarButtonColors)) {
            return DriverSideBarButtonColors;
        }
        return "#162A62_#144C9C";
    }

    /**
     * The number stays in the getter name, so callers must use this exact spelling.
     */
    public String getDriverOrderList_34277_newOrderMsg() {
        if (!TextUtils.isEmpty(DriverOrderList_34277_newOrderMsg)) {
            return DriverOrderList_34277_newOrderMsg;
        }
        return "发现新订单，刷新看看";
    }

    /**
     * Each of the three broadcast getters checks only its own field. An empty location text does
     * not fall back to the combined text.
     */
    public String getDriverOrder_LocationOpenBroadcast() {
        if (!TextUtils.isEmpty(DriverOrder_LocationOpenBroadcast)) {
            return DriverOrder_LocationOpenBroadcast;
        }
        return "系统检测未到你开启定位权限，请设置开启，并重新打开App。为保障出行安全，夜间行程请保持定位权限开启。";
    }
    public String getDriverOrder_MicrophoneOpenBroadcast() {
        if (!TextUtils.isEmpty(DriverOrder_MicrophoneOpenBroadcast)) {
            return DriverOrder_MicrophoneOpenBroadcast;
        }
        return "系统检测到你未开启麦克风权限，请设置开启，并重新打开App。为保障出行安全，夜间行程请保持录音开启。";
    }

    /**
     * The combined broadcast has the longest default of the three. It is returned whole, with no
     * formatting or substitution.
     */
    public String getDriverOrder_MicrophoneAndLocationOpenBroadcast() {
        if (!TextUtils.isEmpty(DriverOrder_MicrophoneAndLocationOpenBroadcast)) {
            return DriverOrder_MicrophoneAndLocationOpenBroadcast;
        }
        return "系统检测到你未开启麦克风权限，以及定位权限，请立即设置开启，并重新打开App。为保障出行安全，夜间行程请保持麦克风和定位权限开启，若长时间未开启，将会受管控。";
    }

    /**
     * Default is an underscore-joined pair like the other color getters. The getter keeps the
     * field's lowercase start.
     */
    public String getupdateDialogButtonColors() {
        if (!TextUtils.isEmpty(updateDialogButtonColors)) {
            return updateDialogButtonColors;
        }
        return "#ff7700_#ffa400";
    }

    /**
     * Default holds a \n, so the text arrives as two lines. It equals the default of
     * getDriverVerify_DriverIdExampleDesc.
     */
    public String getDriverVerify_DriverIdBackExampleDesc() {
        if (!TextUtils.isEmpty(DriverVerify_DriverIdBackExampleDesc)) {
            return DriverVerify_DriverIdBackExampleDesc;
        }
        return "1.请按照示意方式拍摄证件照片；\n2.证照照片需四角对齐，信息完整。请避免出现模糊、反光、过期等情况。";
    }

    /**
     * Title, subtitle and check-text getters for the owner agreement each fall back on their own.
     * A partly configured set mixes configured and default texts.
     */
    public String getDriverVerify_CarOwnerVerifyAgreeTitle() {
        if (!TextUtils.isEmpty(DriverVerify_CarOwnerVerifyAgreeTitle)) {
            return DriverVerify_CarOwnerVerifyAgreeTitle;
        }
        return "认证信息与车辆所有者姓名不一致，请同意以下条款并完成认证。";
    }

    public String getDriverVerify_CarOwnerVerifyAgreeSubtitle() {
        if (!TextUtils.isEmpty(DriverVerify_CarOwnerVerifyAgreeSubtitle)) {
            return DriverVerify_CarOwnerVerifyAgreeSubtitle;
        }
        return "当前车辆需符合以下任一情况";
    }

    public String getDriverVerify_CarOwnerVerifyAgreeCheckText() {
        if (!TextUtils.isEmpty(DriverVerify_CarOwnerVerifyAgreeCheckText)) {
            return DriverVerify_CarOwnerVerifyAgreeCheckText;
        }
        return "我同意我将承担任何因为我未经授权提供顺风车服务，而产生的相应责任； 或赔偿星途平台任何因为我未经授权提供顺风车服务，而承担的任何损失。";
    }

    /**
     * Falls back to a short guide label when the field holds no text.
     */
    public String getDriverVerify_BankCardVerifyGuideText() {
        if (!TextUtils.isEmpty(DriverVerify_BankCardVerifyGuideText)) {
            return DriverVerify_BankCardVerifyGuideText;
        }
        return "车主必读指南";
    }


    /**
     * The two concatenated literals join into one string equal to the back-side example default,
     * \n included.
     */
    public String getDriverVerify_DriverIdExampleDesc() {
        if (!TextUtils.isEmpty(DriverVerify_DriverIdExampleDesc)) {
            return DriverVerify_DriverIdExampleDesc;
        }
        return "1.请按照示意方式拍摄证件照片；\n" +
                "2.证照照片需四角对齐，信息完整。请避免出现模糊、反光、过期等情况。";
    }


    /**
     * Same default as getDriverHome_InterCityListAddText.
     */
    public String getDriverHome_InnerCityListAddText() {
        if (!TextUtils.isEmpty(DriverHome_InnerCityListAddText)) {
            return DriverHome_InnerCityListAddText;
        }
        return "添加路线";
    }

    public String getDriverHome_InnerCityListMoreText() {
        if (!TextUtils.isEmpty(DriverHome_InnerCityListMoreText)) {
            return DriverHome_InnerCityListMoreText;
        }
        return "更多";
    }

    /**
     * Inner and inter empty-list texts share one default.
     */
    public String getDriverHome_InnerCityListEmptyText() {
        if (!TextUtils.isEmpty(DriverHome_InnerCityListEmptyText)) {
            return DriverHome_InnerCityListEmptyText;
        }
        return "暂无订单，发布行程后可查看更多";
    }

    public String getDriverHome_InterCityListEmptyText() {
        if (!TextUtils.isEmpty(DriverHome_InterCityListEmptyText)) {
            return DriverHome_InterCityListEmptyText;
        }
        return "暂无订单，发布行程后可查看更多";
    }

    public String getDriverHome_InterCityListAddText() {
        if (!TextUtils.isEmpty(DriverHome_InterCityListAddText)) {
            return DriverHome_InterCityListAddText;
        }
        return "添加路线";
    }

    public String getDriverHome_InterCityListMoreText() {
        if (!TextUtils.isEmpty(DriverHome_InterCityListMoreText)) {
            return DriverHome_InterCityListMoreText;
        }
        return "更多";
    }


    /**
     * The default description is long and returned whole. A configured value replaces it entirely
     * rather than adding to it.
     */
    public String getSetting_AdNewSwitchDescription() {
        if (!TextUtils.isEmpty(Setting_AdNewSwitchDescription)) {
            return Setting_AdNewSwitchDescription;
        }
        return "为向你提供更便捷、更优质个性化广告，我们会基于如下必要信息为你提供你感兴趣的内容：你所使用的设备相关信息，包括设备标识符（IDFA、Android ID、MAC地址、OAID、OpenUDID、硬件序列号）、设备参数及系统信息（设备类型、设备型号、操作系统及硬件相关信息、外部存储目录），你可以关闭此按钮来关闭个性化广告。个性化广告关闭后，你收到的信息数量不会减少，但相关度会相对降低。";
    }

    public String getSetting_AdNewSwitchMainTitle() {
        if (!TextUtils.isEmpty(Setting_AdNewSwitchMainTitle)) {
            return Setting_AdNewSwitchMainTitle;
        }
        return "个性化广告";
    }

    /**
     * Title and description for the sub switch, separate from the main ad switch above.
     */
    public String getSetting_AdSwitchMainTitle() {
        if (!TextUtils.isEmpty(Setting_AdSwitchMainTitle)) {
            return Setting_AdSwitchMainTitle;
        }
        return "个性化推荐";
    }

    public String getSetting_AdSwitchDescription() {
        if (!TextUtils.isEmpty(Setting_AdSwitchDescription)) {
            return Setting_AdSwitchDescription;
        }
        return "“猜你想去”是星途平台基于你的历史订单目的地及当前定位提供的目的地预测，为给你提供更加贴合个人需求的个性化出行服务，提高你的出行效率和体验， 我们可能会使用到你如下信息：你在星途平台的服务日志（包括下单记录、接单 记录、完单记录），你所使用设备信息（包括设备型号、OAID/IDFA、操作系统和应用程序版本、语言设置、分辨率），以及当你授权我们在出行过程中收集你的位置信息时手机的设备所在位置相关信息（包括GPS位置、WLAN接入点、蓝牙和基站传感器信息）。我们会基于你以上的个人信息，结合出行服务的特点， 分析和预测你的订单起终点偏好，并向你推荐和展示，以提升你的出行效率和体验。你可以通过此开关关闭“猜你想去”功能，如果你关闭开关，我们将不再为你提 供“猜你想去”的个性化推荐服务，如需要你可以随时再次开启。";
    }

    /**
     * Title and description getters for the SMS switch fall back independently of each other.
     */
    public String getSetting_MarketingSMSSwitchMainTitle() {
        if (!TextUtils.isEmpty(Setting_MarketingSMSSwitchMainTitle)) {
            return Setting_MarketingSMSSwitchMainTitle;
        }
        return "营销短信";
    }

    public String getSetting_MarketingSMSSwitchDescription() {
        if (!TextUtils.isEmpty(Setting_MarketingSMSSwitchDescription)) {
            return Setting_MarketingSMSSwitchDescription;
        }
        return "为了你的服务体验及效率，我们会通过短信渠道发送关于星途平台服务的新闻以及市场活动及优惠促销信息、星途合作第三方的推广信息等。如你不希望接收营销短信，可以关闭此开关予以退订。";
    }

    /**
     * Real-time main text, the counterpart to the not-real-time getter below.
     */
    public String getTaxiOrderDetail_NewOrder_realTimeMain() {
        if (!TextUtils.isEmpty(TaxiOrderDetail_NewOrder_realTimeMain)) {
            return TaxiOrderDetail_NewOrder_realTimeMain;
        }
        return "正在通知附近的出租车...";
    }

    public String getTaxiOrderDetail_NewOrder_realNotTimeMain() {
        if (!TextUtils.isEmpty(TaxiOrderDetail_NewOrder_realNotTimeMain)) {
            return TaxiOrderDetail_NewOrder_realNotTimeMain;
        }
        return "正在为你预约出租车...";
    }

    /**
     * Falls back to a fixed follow-up line for the real-time case.
     */
    public String getTaxiOrderDetail_NewOrder_realTimeSub_meterNot_1() {
        if (!TextUtils.isEmpty(TaxiOrderDetail_NewOrder_realTimeSub_meterNot_1)) {
            return TaxiOrderDetail_NewOrder_realTimeSub_meterNot_1;
        }
        return "即将扩大通知范围";
    }

    /**
     * Getter names keep the field's lowercase "taxi" after "get". The good and bad replies have
     * different defaults.
     */
    public String gettaxi_orange_survey_good_feedBack() {
        if (!TextUtils.isEmpty(taxi_orange_survey_good_feedBack)) {
            return taxi_orange_survey_good_feedBack;
        }
        return "非常感谢，你的反馈会让我们做的更好。";
    }

    public String gettaxi_orange_survey_bad_feedBack() {
        if (!TextUtils.isEmpty(taxi_orange_survey_bad_feedBack)) {
            return taxi_orange_survey_bad_feedBack;
        }
        return "你的反馈已匿名提交，核实后我们会严肃处理。";
    }

    /**
     * Falls back to a fixed search-in-progress title.
     */
    public String getDriverNearbySearch_MainTitle() {
        if (!TextUtils.isEmpty(DriverNearbySearch_MainTitle)) {
            return DriverNearbySearch_MainTitle;
        }
        return "正在发布路线，为你寻找顺路乘客";
    }

    /**
     * Falls back to a fixed note about how recordings are stored.
     */
    public String getSecureRecordSubTips() {
        if (!TextUtils.isEmpty(SecureRecordSubTips)) {
            return SecureRecordSubTips;
        }
        return "开启后，录音信息将进行加密保存";
    }

    /**
     * Falls back to a fixed insurance line.
     */
    public String getinsurance_list_subtitle() {
        if (!TextUtils.isEmpty(insurance_list_subtitle)) {
            return insurance_list_subtitle;
        }
        return "平台将提供高额行程保险保障服务";
    }

    /**
     * The default is a four-digit numeric string returned as text. Any numeric use, such as a
     * lower bound for a picker, needs parsing by the caller.
     */
    public String getfirst_get_driver_license_earliest_date() {
        if (!TextUtils.isEmpty(first_get_driver_license_earliest_date)) {
            return first_get_driver_license_earliest_date;
        }
        return "1970";
    }

    /**
     * Same default as getintercity_carpool_time_message, so the two booking windows read the same
     * until one is configured.
     */
    public String getinnercity_carpool_time_message() {
        if (!TextUtils.isEmpty(innercity_carpool_time_message)) {
            return innercity_carpool_time_message;
        }
        return "可预约上午4:00 - 次日凌晨1:00的行程。";
    }

    public String getintercity_carpool_time_message() {
        if (!TextUtils.isEmpty(intercity_carpool_time_message)) {
            return intercity_carpool_time_message;
        }
        return "可预约上午4:00 - 次日凌晨1:00的行程。";
    }

    /**
     * Falls back to a fixed fee notice.
     */
    public String getintercity_order_notify() {
        if (!TextUtils.isEmpty(intercity_order_notify)) {
            return intercity_order_notify;
        }
        return "高速费车主承担";
    }

    /**
     * The default is a JSON array of sixteen passenger tag labels, written as an escaped Java
     * string literal.
     */
    public String getNPS_highScoreItems() {
        if (!TextUtils.isEmpty(NPS_highScoreItems)) {
            return NPS_highScoreItems;
        }
        return "[\"方便、快捷\",\"使用流畅\",\" 好用、实用\",\"简单易上手\",\"安全\",\"接单快\",\"值得信赖\",\"车内环境好\",\"优惠多\",\"奖励力度大\",\"价格低\",\"性价比高\",\"年轻化\",\"车主行为好\",\"素质高\",\"舒服、好看\"]";
    }

    /**
     * The default is a JSON array of thirteen labels for the middle score band.
     */
    public String getNPS_middleScoreItems() {
        if (!TextUtils.isEmpty(NPS_middleScoreItems)) {
            return NPS_middleScoreItems;
        }
        return "[\"软件不流畅\",\"客服回复慢\",\" 再使用看看\",\"功能有缺陷 \",\"视觉不喜欢\",\"等接单时间长\",\"地图定位不准\",\"刚需\",\"拼车路线不合理\",\"优惠少\",\"奖励少\",\"广告多\",\"弹窗多\"]";
    }

    /**
     * The default is a JSON array of seventeen labels for the low score band.
     */
    public String getNPS_lowScoreItems() {
        if (!TextUtils.isEmpty(NPS_lowScoreItems)) {
            return NPS_lowScoreItems;
        }
        return "[\"不了解\",\"不信任\",\"偏向车主\",\"人车不符\",\"平台监管不利\",\"不好用\",\"不安全\",\"客服体验差\",\"卡顿\",\"地图不好用\",\"迟到、绕路\",\"车内环境差\",\"专职黑车\",\"广告多\",\"没用过\",\"弹窗多\",\"刚下载\"]";
    }

    /**
     * The driver high-score default has fifteen labels and differs from the passenger list in
     * several entries.
     */
    public String getNPS_driverHighScoreItems() {
        if (!TextUtils.isEmpty(NPS_driverHighScoreItems)) {
            return NPS_driverHighScoreItems;
        }
        return "[\"方便、快捷\",\"使用流畅\",\"好用、实用\",\"简单易上手\",\"安全\",\"赚油费\",\"值得信赖\",\"车主奖励多\",\"绿色环保\",\"单多\",\"优惠多\",\"年轻化\",\"乘客行为好\",\"素质高\",\"舒服、好看\"]";
    }

    /**
     * The driver middle-score default has twelve labels.
     */
    public String getNPS_driverMiddleScoreItems() {
        if (!TextUtils.isEmpty(NPS_driverMiddleScoreItems)) {
            return NPS_driverMiddleScoreItems;
        }
        return "[\"软件不流畅\",\"客服回复慢\",\"再使用看看\",\"功能有缺陷\",\"视觉不喜欢\",\"顺路度不合适\",\"地图定位不准\",\"拼车路线不合理\",\"小白乘客\",\"接单次数问题\",\"收入低\",\"广告多\"]";
    }


    /**
     * The driver low-score default has eighteen labels.
     */
    public String getNPS_driverLowScoreItems() {
        if (!TextUtils.isEmpty(NPS_driverLowScoreItems)) {
            return NPS_driverLowScoreItems;
        }
        return "[\"不了解\",\"不信任\",\"偏向乘客\",\"人车不符\",\"平台监管不利\",\"不好用\",\"不安全\",\"客服体验差\",\"卡顿\",\"导航路线不准\",\"地图定位问题\",\"自动抢单不好用\",\"外挂问题\",\"杂乱、花哨\",\"广告多\",\"弹窗多\",\"没用过\",\"刚下载\"]";
    }

    /**
     * Two subtitles, one per switch direction, each with its own default.
     */
    public String getHomeContainer_SwitchPassengerSubtitle() {
        if (!TextUtils.isEmpty(HomeContainer_SwitchPassengerSubtitle)) {
            return HomeContainer_SwitchPassengerSubtitle;
        }
        return "顺路接单，赚取油费";
    }

    public String getHomeContainer_SwitchDriverSubtitle() {
        if (!TextUtils.isEmpty(HomeContainer_SwitchDriverSubtitle)) {
            return HomeContainer_SwitchDriverSubtitle;
        }
        return "可搭乘出租车、顺风车";
    }

    /**
     * Falls back to a fixed note.
     */
    public String getUserPage_ModifyNickNameSubtitle() {
        if (!TextUtils.isEmpty(UserPage_ModifyNickNameSubtitle)) {
            return UserPage_ModifyNickNameSubtitle;
        }
        return "仅对本人可见。";
    }

    /**
     * Falls back to a fixed success title.
     */
    public String getUserPage_ModifyNickNameSuccessTitle() {
        if (!TextUtils.isEmpty(UserPage_ModifyNickNameSuccessTitle)) {
            return UserPage_ModifyNickNameSuccessTitle;
        }
        return "昵称已更新";
    }

    /**
     * The baggage subtitle, main title and remarks getters each fall back on their own.
     */
    public String getPassengerBook_BaggageSubTitle() {
        if (!TextUtils.isEmpty(PassengerBook_BaggageSubTitle)) {
            return PassengerBook_BaggageSubTitle;
        }
        return "若你携带了行李或宠物，请备注";
    }

    public String getPassengerBook_BaggageMainTitle() {
        if (!TextUtils.isEmpty(PassengerBook_BaggageMainTitle)) {
            return PassengerBook_BaggageMainTitle;
        }
        return "行李、宠物备注";
    }

    public String getPassengerBook_BaggageRemarks() {
        if (!TextUtils.isEmpty(PassengerBook_BaggageRemarks)) {
            return PassengerBook_BaggageRemarks;
        }
        return "携带小型宠物，有宠物笼；携带行李，需用后备箱";
    }

    /**
     * Falls back to a fixed note about counting passengers.
     */
    public String getPassengerBook_SelectPersonNumSubTitle() {
        if (!TextUtils.isEmpty(PassengerBook_SelectPersonNumSubTitle)) {
            return PassengerBook_SelectPersonNumSubTitle;
        }
        return "婴儿、儿童及成人，需一同记入乘车人数。";
    }

    /**
     * Falls back to a fixed notice.
     */
    public String getPassengerBook_PauseCarpoolTip() {
        if (!TextUtils.isEmpty(PassengerBook_PauseCarpoolTip)) {
            return PassengerBook_PauseCarpoolTip;
        }
        return "疫情防控要求，当前城市暂停拼车1+1。";
    }

    /**
     * Falls back to a fixed toll-fee note.
     */
    public String getPassengerBook_HighwayTollFeeTips() {
        if (!TextUtils.isEmpty(PassengerBook_HighwayTollFeeTips)) {
            return PassengerBook_HighwayTollFeeTips;
        }
        return "若产生高速费需另行支付。";
    }

    /**
     * The default equals getPassengerCarpoolDetail_ConfirmBoarding's default.
     */
    public String getPassengerCarpoolDetail_ConfirmBoarding_New() {
        if (!TextUtils.isEmpty(PassengerCarpoolDetail_ConfirmBoarding_New)) {
            return PassengerCarpoolDetail_ConfirmBoarding_New;
        }
        return "行程开始，你是否已上车？";
    }

    /**
     * Falls back to a fixed prompt line.
     */
    public String getmessage_home_login_prompt() {
        if (!TextUtils.isEmpty(message_home_login_prompt)) {
            return message_home_login_prompt;
        }
        return "星途顺风车，快车价5折起！";
    }


    /****************************************************** 快速认证入口文案 ******************************************/
    public String quick_certify_entry;

    /**
     * The field sits just above this getter. An empty value falls back to a fixed entry label.
     */
    public String getquick_certify_entry() {
        if (!TextUtils.isEmpty(quick_certify_entry)) {
            return quick_certify_entry;
        }
        return "认证进度说明";
    }
    /**
     * Four image-list fields. Values are semicolon-joined, the shape the defaults use; only the
     * passenger default lists actual entries.
     */
    public String passenger_kingkong_atmosphere;
    public String driver_kingkong_atmosphere;
    public String passenger_taxi_kingkong_atmosphere;
    public String passenger_ride_kingkong_atmosphere;

    /**
     * The default joins five identical image addresses with semicolons, so splitting it on ";"
     * gives five entries.
     */
    public String getpassenger_kingkong_atmosphere(){
        if (!TextUtils.isEmpty(passenger_kingkong_atmosphere)) {
            return passenger_kingkong_atmosphere;
        }
        return "https://images.example/pics//g/wwteq26e2v_w47ugzt363m.png;https://images.example/pics//g/wwteq26e2v_w47ugzt363m.png;https://images.example/pics//g/wwteq26e2v_w47ugzt363m.png;https://images.example/pics//g/wwteq26e2v_w47ugzt363m.png;https://images.example/pics//g/wwteq26e2v_w47ugzt363m.png";
    }

    /**
     * The default is a lone semicolon, which is non-empty text, so the configured-value branch is
     * skipped and ";" is returned. Splitting it with String.split(";") gives zero entries, since
     * trailing empty strings are dropped.
     */
    public String getdriver_kingkong_atmosphere(){
        if (!TextUtils.isEmpty(driver_kingkong_atmosphere)) {
            return driver_kingkong_atmosphere;
        }
        return ";";
    }

    /**
     * Same lone-semicolon default as the driver list, with the same zero-entry result when split.
     */
    public String getpassenger_taxi_kingkong_atmosphere(){
        if (!TextUtils.isEmpty(passenger_taxi_kingkong_atmosphere)) {
            return passenger_taxi_kingkong_atmosphere;
        }
        return ";";
    }

    /**
     * Same lone-semicolon default as the other two non-passenger lists.
     */
    public String getpassenger_ride_kingkong_atmosphere(){
        if (!TextUtils.isEmpty(passenger_ride_kingkong_atmosphere)) {
            return passenger_ride_kingkong_atmosphere;
        }
        return ";";
    }

    public String passenger_radar_prepaid_description;

    /**
     * Falls back to a fixed description of what prepaying does.
     */
    public String getpassenger_radar_prepaid_description() {
        if (!TextUtils.isEmpty(passenger_radar_prepaid_description)) {
            return passenger_radar_prepaid_description;
        }
        return "预付后，将自动确认与接单车主同行。";
    }

    public String extra_pay_subtext_overtime;

    /**
     * This overtime text and the repeat text below are separate fields, each with its own
     * fallback.
     */
    public String getextra_pay_subtext_overtime() {
        if (!TextUtils.isEmpty(extra_pay_subtext_overtime)) {
            return extra_pay_subtext_overtime;
        }
        return "行程完成已超过12小时，无法支付额外费用。";
    }

    public String underage_tips;

    /**
     * Falls back to a fixed age-rule notice, returned whole.
     */
    public String getunderage_tips() {
        if (!TextUtils.isEmpty(underage_tips)) {
            return underage_tips;
        }
        return "根据平台规定，为了保证出行安全，18周岁以下不可单独乘坐顺风车，16岁以下不可单独乘坐出租车，建议由监护人叫车并陪同乘坐。";
    }

    public String extra_pay_subtext_repeat;

    /**
     * Falls back to a fixed one-payment-per-trip note.
     */
    public String getextra_pay_subtext_repeat() {
        if (!TextUtils.isEmpty(extra_pay_subtext_repeat)) {
            return extra_pay_subtext_repeat;
        }
        return "每个行程只能支付一次额外费用。";
    }

    public String configVersion;

    /**
     * The default is a fourteen-digit numeric string returned as text. Nothing in this class
     * parses or compares it.
     */
    public String getconfigVersion() {
        if (!TextUtils.isEmpty(configVersion)) {
            return configVersion;
        }
        return "20240702164214";
    }

    public String updateAvatarTime;

    /**
     * Same kind of fourteen-digit numeric default as getconfigVersion, also returned as text
     * without parsing.
     */
    public String getupdateAvatarTime() {
        if (!TextUtils.isEmpty(updateAvatarTime)) {
            return updateAvatarTime;
        }
        return "20240605102200";
    }

    public String DrEditRedFlower_PlaceholderText;

    /**
     * The driver placeholder. The passenger one below has a different default.
     */
    public String getDrEditRedFlower_PlaceholderText() {
        if (!TextUtils.isEmpty(DrEditRedFlower_PlaceholderText)) {
            return DrEditRedFlower_PlaceholderText;
        }
        return "和你同行很开心，一路开车都不枯燥了，送你一朵星途小红花！";
    }

    public String PaEditRedFlower_PlaceholderText;

    /**
     * The passenger placeholder for the thank-you note.
     */
    public String getPaEditRedFlower_PlaceholderText() {
        if (!TextUtils.isEmpty(PaEditRedFlower_PlaceholderText)) {
            return PaEditRedFlower_PlaceholderText;
        }
        return "敲下这行感谢，温暖车主，也温暖自己";
    }

    public String detail_pay_back_block_text;

    /**
     * Falls back to a fixed payment reminder.
     */
    public String getdetail_pay_back_block_text() {
        if (!TextUtils.isEmpty(detail_pay_back_block_text)) {
            return detail_pay_back_block_text;
        }
        return "建议尽快支付，以免行程被取消";
    }

    public String match_percent_text;

    /**
     * The short default is returned as is. Any match percent shown next to it is added outside
     * this getter.
     */
    public String getmatch_percent_text() {
        if (!TextUtils.isEmpty(match_percent_text)) {
            return match_percent_text;
        }
        return "顺路";
    }

    public String autobidding_select_config_text;

    /**
     * The selected and unselected texts are separate fields. Their defaults differ only by the
     * leading clause in the unselected one.
     */
    public String getautobidding_select_config_text() {
        if (!TextUtils.isEmpty(autobidding_select_config_text)) {
            return autobidding_select_config_text;
        }
        return "系统将优先为你匹配优质订单";
    }

    public String autobidding_unselect_config_text;

    /**
     * The counterpart to the selected text. It falls back on its own.
     */
    public String getautobidding_unselect_config_text() {
        if (!TextUtils.isEmpty(autobidding_unselect_config_text)) {
            return autobidding_unselect_config_text;
        }
        return "开启后，系统将优先为你匹配优质订单";
    }
    public String time_selection_railway_subTitle;

    /**
     * Falls back to a fixed advance-time suggestion.
     */
    public String gettime_selection_railway_subTitle() {
        if (!TextUtils.isEmpty(time_selection_railway_subTitle)) {
            return time_selection_railway_subTitle;
        }
        return "建议比火车、航班时间提前4小时，避免延误。" ;
    }

    public String credit_point_increase_text;

    /**
     * The default carries a {%1} placeholder, and this getter returns it unfilled. For example, a
     * caller that puts 5 in place of {%1} gets the increase text with 5 in it.
     */
    public String getcredit_point_increase_text(){
        if (!TextUtils.isEmpty(credit_point_increase_text)){
            return credit_point_increase_text;
        }
        return "较上期增加了{%1}分";
    }

    public String credit_point_higher_than_text;

    /**
     * Same {%1} placeholder form. Here the number sits before a literal %, so a value of 80 would
     * read as 80% once substituted.
     */
    public String getcredit_point_higher_than_text(){
        if (!TextUtils.isEmpty(credit_point_higher_than_text)){
            return credit_point_higher_than_text;
        }
        return "高于平台{%1}%的用户";
    }

    public String credit_point_decrease_text;

    /**
     * The decrease counterpart of the increase template, with the same unfilled {%1}.
     */
    public String getcredit_point_decrease_text(){
        if (!TextUtils.isEmpty(credit_point_decrease_text)){
            return credit_point_decrease_text;
        }
        return "较上期减少了{%1}分";
    }

    public String PassengerTaxiDetail_DriverCancelOrderSubtitle;

    /**
     * The driver-cancel subtitle. Its default differs from the passenger-cancel subtitle.
     */
    public String getPassengerTaxiDetail_DriverCancelOrderSubtitle() {
        if (!TextUtils.isEmpty(PassengerTaxiDetail_DriverCancelOrderSubtitle)) {
            return PassengerTaxiDetail_DriverCancelOrderSubtitle;
        }
        return "很抱歉，行程已被司机取消，我们将对司机进行处罚。";
    }

    public String PassengerTaxiDetail_PassengerCancelOrderTitle;

    /**
     * The passenger-cancel and driver-cancel titles share one default, so only the subtitles tell
     * the two cases apart unless configured.
     */
    public String getPassengerTaxiDetail_PassengerCancelOrderTitle() {
        if (!TextUtils.isEmpty(PassengerTaxiDetail_PassengerCancelOrderTitle)) {
            return PassengerTaxiDetail_PassengerCancelOrderTitle;
        }
        return "行程已取消";
    }

    public String PassengerTaxiDetail_DriverCancelOrderTitle;

    /**
     * Same default title as getPassengerTaxiDetail_PassengerCancelOrderTitle.
     */
    public String getPassengerTaxiDetail_DriverCancelOrderTitle() {
        if (!TextUtils.isEmpty(PassengerTaxiDetail_DriverCancelOrderTitle)) {
            return PassengerTaxiDetail_DriverCancelOrderTitle;
        }
        return "行程已取消";
    }

    public String PassengerTaxiDetail_PassengerCancelOrderSubtitle;

    /**
     * The passenger-cancel subtitle, with its own fixed default.
     */
    public String getPassengerTaxiDetail_PassengerCancelOrderSubtitle() {
        if (!TextUtils.isEmpty(PassengerTaxiDetail_PassengerCancelOrderSubtitle)) {
            return PassengerTaxiDetail_PassengerCancelOrderSubtitle;
        }
        return "行程异常，乘客已无责取消。";
    }
}
