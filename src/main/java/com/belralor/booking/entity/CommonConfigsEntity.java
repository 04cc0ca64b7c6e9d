/*
 * Holds one flat snapshot of app settings as public fields: integer switches, display texts, image
 * and page addresses, numeric limits, lists and nested setting objects. Most fields also have a
 * plain getter and setter. No method reads or changes more than one field, so values can be filled
 * and read in any order, and no field depends on another. Most fields start at Java defaults (0 or
 * null). A block near the end starts with fixed values, and six text getters turn a stored null
 * into an empty string.
 */
package com.belralor.booking.entity;

import com.tortelix.imservice.core.data.entity.IMConfigEntity;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.belralor.booking.home.entity.ApConfigItemEntry;
import com.belralor.booking.home.entity.EntranceItemConfig;
import com.belralor.booking.home.entity.InterCityConfigs;
import com.belralor.booking.me.entity.BankUIEntity;
import com.belralor.booking.me.entity.CreditPointTaskBonusEntity;
import com.belralor.booking.me.entity.GetCreditPointTitle;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, Java serialization writes every non-static,
 * non-transient field below. Any such field that holds a non-null object must itself be
 * serializable, or writeObject throws NotSerializableException. There is no explicit constructor,
 * so the implicit no-argument one is what runs the field initialisers near the end of the field
 * list.
 */
public class CommonConfigsEntity implements Serializable {
    /**
     * Static, so it belongs to the class rather than to any instance and is never written as part
     * of a serialized instance. Assigning it is seen by every CommonConfigsEntity at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed stream identifier for Java serialization. Keep it unchanged when adding or removing
     * fields, because a different value makes reading an older stream fail with
     * InvalidClassException. With the same value, fields absent from an older stream are simply
     * left at 0 or null.
     */
    public static final long serialVersionUID = 7350454277654321728L;
    /**
     * Capitalised unlike most fields. It has a getter but no setter in this class, so writers must
     * assign the public field directly; it stays null until they do.
     */
    public String DriverVerify_WelcomePageImg;
    /**
     * Read through getFaceRecognition_DefaultCheckAgreementEnable and reads 0 until assigned. Its
     * setter works only because the parameter name differs from this field in the case of its
     * first letter.
     */
    public int FaceRecognition_DefaultCheckAgreementEnable;
    /**
     * Has neither getter nor setter here, so it is read and written only as a public field. An
     * instance that never had it assigned reports 0.
     */
    public int PassengerHome_OnOffWorkEnable;
    /**
     * As an int it reads 0 when never assigned, so callers cannot tell an absent value from an
     * explicit 0.
     */
    public int Wallet_BankCardVerifyEnable; // 钱包--添加银行卡是否需要先进行实名认证
    /**
     * Nested object, null until assigned. Its getter returns this same reference, so callers must
     * handle null, and any change they make to the object is visible through this instance.
     */
    public IndexCloseEntity ad_closable_configs;
    /**
     * Plain int threshold, 0 until set. Nothing in this class checks its range, so negative values
     * are stored as given.
     */
    public int ad_represent_thresh;
    public int ai_search_point_enable;
    public int anti_fraud_sdk_close;
    /**
     * List of entries, null until assigned. The getter hands out the stored list itself rather
     * than a copy, so callers that add or remove entries change this object's contents.
     */
    public List<ApConfigItemEntry> ap_config;
    /**
     * The only boxed Integer among the numeric fields, so it can hold null as well as a number.
     * Unboxing the getter's result into an int throws NullPointerException when nothing was
     * assigned, so test for null before comparing.
     */
    public Integer apis_enable;
    public int auto_bid_driver_note_fever;
    /**
     * Integer list kept exactly as the setter received it. No code here sorts, filters or removes
     * duplicates, and the element order is whatever the supplier used.
     */
    public List<Integer> auto_bidding_match_radius;
    public List<Integer> auto_bidding_time_scale;
    public int autobidding_new_model_enable;
    /**
     * Pair of display texts stored separately, so either may be null on its own. Unlike the six
     * null-mapped text fields, their getters return null unchanged.
     */
    public String autobidding_select_config_text;
    public String autobidding_unselect_config_text;
    public int available_sctx_sdk;
    /**
     * Kept as raw text. No code here parses it into a time, so format checks fall to whoever reads
     * the value.
     */
    public String balancehis_begintime;
    /**
     * Null until assigned. Like the other list fields, it is shared by reference with whatever
     * list the setter was given.
     */
    public List<BankUIEntity> bank_list;
    public int beike_judge_enable;
    public int beike_rideinfo_enable;
    public int beike_wallet_enable;
    /**
     * Its getter returns an empty string instead of null, so callers of getBonus_open_payment_msg
     * need no null check. The field itself, read directly, can still be null.
     */
    public String bonus_open_payment_msg;
    public int bonus_open_payment_type;
    /**
     * This field and the next have no accessors in this class and are reachable only as public
     * fields. Both stay null until assigned.
     */
    public String booking_driver_intercity_icon_url;
    public String booking_driver_nearby_icon_url;
    public String car_back_photo_example_desc; // 上传车尾照文案
    public String car_back_photo_example_url; // 车尾照示例图地址
    public String car_check_more_icon_url;
    /**
     * Holds a list of nested entries. The getter returns it by reference, and the setter stores
     * the caller's list without copying it.
     */
    public List<CarColorEntity> car_color_configs;
    public String car_license_example_desc; // 上传行驶证图片文案
    public String car_license_example_url; // 行驶证图片示例地址
    public String car_money_title;
    public String car_photo_example_desc;
    public String car_photo_example_url;
    public String car_shop_url;
    public String carpool_out_time_message;
    public int carpool_submit_ride_ui;
    public String carpool_survey_bad_feedBack;
    public String carpool_survey_good_feedBack;
    /**
     * This field and the next share one nested type but are separate references. Setting one never
     * touches the other, and each is null until assigned.
     */
    public RideStatementEntity catch_ride_statement;
    public RideStatementEntity catch_ride_statement_driver;
    /**
     * List of strings with no accessor in this class. It is accessed only as a public field and is
     * null until assigned.
     */
    public List<String> cheat_app_packages;
    /**
     * Declared as String, although most fields ending in _enable are int. Readers therefore
     * compare its text rather than a number, and must handle null when it was never set.
     */
    public String compensation_feedback_enable;
    public String credit_point_decrease_text;
    public String credit_point_higher_than_text;
    public String credit_point_increase_text;
    /**
     * Holds entries of a type from another package. Both the getter and the setter pass the list
     * reference straight through.
     */
    public List<CreditPointEntity> credit_point_range;
    public String credit_point_rewards_h5;
    public int credit_point_status;
    /**
     * Its accessors are named getCreditPointTaskBonusEntity and setCreditPointTaskBonusEntity
     * rather than after the field. Tools that derive property names from accessor names therefore
     * see a different name from the field's.
     */
    public CreditPointTaskBonusEntity credit_point_task_bonus;
    public GetCreditPointTitle credit_point_title;
    /**
     * No accessors. Reachable only as a public field, as is the p_safety_line_name field further
     * down.
     */
    public String d_safety_line_name;
    /**
     * Kept as String text; no conversion to a time or number happens here.
     */
    public String default_logourl_update_time;
    public int default_payment;
    public String detail_pay_back_block_text;
    /**
     * Nested object, null until assigned. Getter and setter exchange the reference directly.
     */
    public DriverCertifyComment driver_certify_comment;
    public String driver_license_back_example_desc;
    public String driver_license_back_example_url;
    public String driver_license_example_desc;
    public String driver_license_example_url;
    /**
     * Held as an int, while first_get_driver_license_earliest_date below is a String, so the two
     * are read in different ways. It reads 0 until assigned.
     */
    public int driver_license_latest_expiration_date;
    public int driver_subtitle_show;
    public String driver_verify_necessary_condition_text; // 实名认证弹窗--必要条件文案
    public String driver_verify_necessary_condition_title; // 实名认证弹窗--必要条件标题
    /**
     * Because an unset int is 0, an instance that never received this value behaves as the
     * not-skipping case in the note. Values other than 0 and 1 are stored unchecked.
     */
    public int driver_verify_no_local_check;//是否跳过本地校验（0：不跳过、1：跳过）
    public String driver_verify_notice_text; // 实名认证弹窗--重要提示文案
    public String driver_verify_notice_title; // 实名认证弹窗--重要提示标题
    public String driver_verify_prepare_material_text; // 实名认证弹窗--准备材料文案
    public String driver_verify_prepare_material_title; // 实名认证弹窗--准备材料标题
    public int driver_verify_style;
    public String driver_verify_welcome_page_url;
    /**
     * No accessors in this class; it is read and written only as a public field.
     */
    public String dynamic_app_icon;
    public int enterprise_pay_enable;
    /**
     * This field and the normal and super upload rate fields further down have no accessors and
     * are public fields only. Each reads 0 until assigned.
     */
    public int escort_position_upload_rate;
    public EtaStrategy eta_strategy;
    public String everyday_welfare_background_image_url;
    public String everyday_welfare_image_url;
    public String extra_pay_subtext_overtime;
    public String extra_pay_subtext_repeat;
    /**
     * Text field with no accessors, while the related face_verify_method below is an int with both
     * getter and setter.
     */
    public String face_verify_actions;
    public int face_verify_method;
    /**
     * Stored as text rather than an int like the other earliest and latest date fields; nothing
     * here parses it.
     */
    public String first_get_driver_license_earliest_date;
    /**
     * This field and hotfix_platform_enable below have no accessors, so both are reached only as
     * public fields.
     */
    public int flutter_enable;
    public int font_setting_enable;
    public String highway_book_agree;
    public int highway_book_notify_enable;
    public int history_route_enable; // 发单页或附近订单页是否启动历史路线位
    @Deprecated
    public List<EntranceItemConfig> home_page_config_d;
    /**
     * Deprecated in the same way as the _d list above, with unannotated accessors. The two lists
     * are separate and each is null until assigned.
     */
    @Deprecated
    public List<EntranceItemConfig> home_page_config_p;
    public String hongbao_icon_d;
    public String hongbao_icon_p;
    public int hotfix_platform_enable;
    /**
     * One of the six text fields whose getter maps null to an empty string; a direct field read
     * can still return null.
     */
    public String icon_bonus_highlight;
    public String icon_login_bottom;
    public String icon_login_byphone;
    public String icon_login_password;
    public String icon_login_wechat;
    /**
     * Typed by a class from another package. It is held by reference and is null until assigned.
     */
    public IMConfigEntity im_config;
    /**
     * This group of innercity fields mirrors the intercity group below, name for name. Each pair
     * is separate storage, so changing one mode's value leaves the other unchanged. All start at 0
     * except innercity_carpool_day_count, which is initialised to 2 further down.
     */
    public int innercity_carpool_time_delay;
    public String innercity_carpool_time_message;
    public int innercity_differ_earliestTime_and_latestTime;
    public int innercity_farthest_departure_time;
    public int innercity_nearestOrFarthest_BookingTimeLength;
    public int innercity_nearest_departure_time;
    /**
     * This field and the next have no accessors and are read only as public fields.
     */
    public int insurance_list_enable;
    public String insurance_list_subtitle;
    public String intercity_carpool_out_time_message;
    public int intercity_carpool_time_delay;
    public String intercity_carpool_time_message;
    /**
     * Driver and passenger variants of the same nested type, held as two references. They point at
     * the same object only if a caller assigns the same one to both.
     */
    public InterCityConfigs intercity_config_driver;
    public InterCityConfigs intercity_config_passenger;
    public int intercity_contact_notify;
    public int intercity_differ_earliestTime_and_latestTime;
    public int intercity_farthest_departure_time;
    /**
     * Independent of new_intercity_interval_days further down; setting one leaves the other as it
     * was.
     */
    public int intercity_interval_days;
    public int intercity_nearestOrFarthest_BookingTimeLength;
    public int intercity_nearest_departure_time;
    public String intercity_order_notify;
    public String intercity_ride_insurance_text;
    /**
     * The is_ fields are ints, not booleans, so any integer can be stored in them, and an unset
     * one reads 0.
     */
    public int is_bonus_choose;
    public int is_bonus_open_payment;
    public int is_bonus_open_show;
    public int is_credit_point_list_detail_show;
    public int is_new_year_share;
    public int is_ride_agree_on;
    public int is_safety_test_open;
    public int is_sharebook_firstPopupTimeView;
    public int is_show_inner_leave_now;
    public int is_use_new_place_order_mode;
    /**
     * Unlike auto_bidding_match_radius, which holds Integer values, this list holds String values,
     * so numeric use needs parsing. For example, Integer.parseInt("500") gives 500, while a
     * non-numeric element throws NumberFormatException.
     */
    public List<String> m_auto_bidding_match_radius;
    public List<Integer> m_auto_bidding_time_scale;
    /**
     * Stored as text, not a number, so any comparison needs a conversion by the reader.
     */
    public String man_detect_score;
    public int match_percent_min;
    public String match_percent_text;
    public int medal_enable;
    public String message_home_login_prompt;
    public String message_login_title;
    public String message_login_welomce;
    public String message_return_bonus;
    /**
     * Both minimum amounts are separate whole-number fields. An unset one reads 0, and no code
     * here checks that values are non-negative.
     */
    public int min_driv_withdraw_amount; // 司机最小提现金额
    public int min_pass_withdraw_amount; // 乘客最小提现金额
    public String miniProgram_IM_chat_warning;
    public int miniProgram_IM_chat_warning_isShow;
    public int multi_ride_enable;
    public int name_verify_for_withdraw;
    public int navi_warn_enable;
    public int nearby_order_show_count;
    public int netease_apm_open;
    /**
     * The new_intercity_ fields are separate from their intercity_ counterparts.
     * new_intercity_request_days starts at 0, while intercity_request_days starts at 30, so the
     * two differ until something assigns them.
     */
    public int new_intercity_carpool_time_delay;
    public int new_intercity_interval_days;
    public int new_intercity_request_days;
    public int new_intercity_timepicker_enable;
    /**
     * Public field only, with no getter or setter; it reads 0 until assigned.
     */
    public int normal_position_upload_rate;
    public int offline_ad_report_enable;
    public int onekey_login;
    public int onride_face_verify_timer;
    /**
     * Deprecated field with no accessor, so the deprecation warning appears only where other
     * classes read or write it directly.
     */
    @Deprecated
    public String orange_taxi_icon_url;
    /**
     * Text with no accessor; it is null until assigned through the field.
     */
    public String orangestar_research_bottom_text;
    /**
     * Of the four order detail addresses, only the driver cancel and passenger cancel ones have
     * accessors. The itinerary and finish ones are public fields only.
     */
    public String order_detail_driver_cancel_url;
    public String order_detail_passenger_Itinerary_url;
    public String order_detail_passenger_cancel_url;
    public String order_detail_passenger_finish_url;
    /**
     * Plain int, 0 until set. It is stored as given, with no lower bound applied here.
     */
    public int order_list_refresh_interval;
    public String p_safety_line_name;
    /**
     * The passenger_radar_ int flags read 0 until set, except passenger_radar_new_style_enable,
     * which is initialised to 1 at the end of the field list.
     */
    public int passenger_radar_add_contact_enable;
    public int passenger_radar_name_verify_enable;
    public int passenger_radar_notification_enable;
    public String passenger_radar_prepaid_description;
    public int passenger_radar_prepaid_enable;
    public int passenger_radar_wx_notification_enable;
    public int pkg_enable;
    public int post_enable;
    /**
     * Raw Gson JsonObject, kept as a tree rather than mapped to a typed class, so readers look up
     * members by name themselves. The getter returns the same object, so changes made through it
     * alter this instance.
     */
    public JsonObject pushclass_config;
    public String quick_certify_entry;
    public String quick_certify_url;
    public String quick_transfer_dialog_bottom_text;
    public int recommend_point_adsorb_distance;
    public String refresh_background;
    public String refresh_foreground;
    public String review_award_rule_url;
    public String ride_insurance_text;
    /**
     * Raw text, handled the same way as balancehis_begintime; no parsing into a time takes place
     * here.
     */
    public String ridehis_begintime;
    public String sharebook_ride_insurance_url;
    public int sharecar_1plus1_style;
    /**
     * Text with no accessor in this class, reached only as a public field.
     */
    public String sharecar_discountFee_returnWallet;
    public int sharecar_save_notify_enable;
    public SharecarShareOrderEntity sharecar_share_order;
    public String sharecar_share_order_title;
    /**
     * This flag and the _2 variant below are independent ints; setting one leaves the other
     * unchanged.
     */
    public int show_new_coupons;
    public int show_new_coupons_2;
    /**
     * Driver and passenger side menus are two separate lists, each null until assigned and each
     * returned by reference.
     */
    public List<SideMenuEntity> side_menu_driver;
    public List<SideMenuEntity> side_menu_passenger;
    public SlaConfigEntity sla_config;
    /**
     * Third of the upload rate fields without accessors, alongside escort_position_upload_rate and
     * normal_position_upload_rate.
     */
    public int super_position_upload_rate;
    public int taxi_book_route_style;
    public int taxi_enable;
    public int taxi_getOn_enable;
    /**
     * Deprecated like orange_taxi_icon_url, and likewise reachable only through the public field.
     */
    @Deprecated
    public String taxi_icon_url;
    public int taxi_modifyDestination_enable;
    public String taxi_orange_survey_bad_feedBack;
    public String taxi_orange_survey_good_feedBack;
    public int taxi_review_lock_time;
    public String taxi_will_open_url;
    public TextToMatchEntity text_to_match;
    /**
     * Integer list held by reference; element order is whatever the supplier put in it.
     */
    public List<Integer> trip_match_preference;
    public String underage_tips;
    public int upload_sms_delay;
    /**
     * The three user_agree_ values are stored as plain Strings. The version and date are not
     * parsed or compared here.
     */
    public String user_agree_html;
    public String user_agree_updateDate;
    public String user_agree_version;
    public String user_convention_h5;
    public int user_pref_enable;
    public int user_pref_interval_days;
    /**
     * An int like driver_license_latest_expiration_date above; it reads 0 until assigned.
     */
    public int vehicle_registrate_earliest_date;
    /**
     * Plain int, 0 until assigned. Nothing in this class compares or increments it.
     */
    public int version;
    public int wx_push_enable;
    public int wx_push_notify_enable;
    /**
     * From here on, fields carry initialisers, so a newly constructed instance starts with these
     * values instead of 0 or null. Java deserialization does not run these initialisers for this
     * class: a stream that lacks one of these fields leaves it at 0 or null. For example,
     * intercity_request_days would then read 0, not 30.
     */
    public String time_selection_railway_subTitle = "建议比原计划提前2小时出发，避免误点。";
    /**
     * Starts at 30, while the parallel new_intercity_request_days starts at 0.
     */
    public int intercity_request_days = 30;
    /**
     * Starts at 2, the only innercity_ field with a non-zero starting value.
     */
    public int innercity_carpool_day_count = 2;
    /**
     * Starts at 7. It is independent of tourism_request_return_days, and nothing here keeps the
     * two in any fixed relation.
     */
    public int tourism_request_days = 7;
    public int tourism_request_return_days = 3;
    /**
     * Starts at 2, so getDefault_ride_time_option returns 2 on a new instance until the setter
     * changes it.
     */
    public int default_ride_time_option = 2;
    /**
     * This flag and the next start at 1, unlike most int flags, which start at 0.
     */
    public int is_shareDriver_escortService = 1;
    public int is_taxipassenger_escortService = 1;
    /**
     * Starts at 15. The setter stores 0 or a negative number without complaint, since no check is
     * made.
     */
    public int ride_time_scale_mins = 15;
    /**
     * Starts at -1, so an instance whose value was never set differs from one explicitly given 0.
     * It has no accessor.
     */
    public int default_point_tab = -1;
    /**
     * Starts at 0, the same as Java's default, so the initialiser changes nothing at construction.
     * It has no accessor.
     */
    public int point_interval = 0;
    /**
     * Its starting value of 0 lies outside the 1-based range in the note, so 0 can mark that no
     * position was given.
     */
    public int activity_point = 0; // 活动站点顺序（从1开始）
    /**
     * Starts at 0 as well. No check here ties it to activity_point.
     */
    public int activity_point_interval = 0; // 活动站点数量
    /**
     * Starts at -1, the same sentinel style as default_point_tab, rather than Java's default of 0.
     */
    public int enable_free_plan_start_time = -1;
    public int custom_img_enable = 0;
    /**
     * Explicit 0 with no accessor; it is read only as a public field.
     */
    public int driver_position_error_enable = 0;
    /**
     * Starts at 1, while the other passenger_radar_ flags start at 0.
     */
    public int passenger_radar_new_style_enable = 1;

    /**
     * Plain read of the field, so it returns 0 until setActivity_point stores a position.
     */
    public int getActivity_point() {
        return activity_point;
    }

    public int getActivity_point_interval() {
        return activity_point_interval;
    }

    public IndexCloseEntity getAd_closable_configs() {
        return ad_closable_configs;
    }

    public int getAd_represent_thresh() {
        return ad_represent_thresh;
    }

    public int getAi_search_point_enable() {
        return ai_search_point_enable;
    }

    public int getAnti_fraud_sdk_close() {
        return anti_fraud_sdk_close;
    }

    public List<ApConfigItemEntry> getAp_config() {
        return ap_config;
    }

    /**
     * Returns the stored Integer as is, null included. Assigning the result to an int variable
     * unboxes it and throws NullPointerException when it is null.
     */
    public Integer getApis_enable() {
        return apis_enable;
    }

    public int getAuto_bid_driver_note_fever() {
        return auto_bid_driver_note_fever;
    }

    /**
     * Returns the stored list itself. Callers see a later setter call only if they fetch again,
     * since the setter replaces the reference instead of changing the list.
     */
    public List<Integer> getAuto_bidding_match_radius() {
        return auto_bidding_match_radius;
    }

    public List<Integer> getAuto_bidding_time_scale() {
        return auto_bidding_time_scale;
    }

    public int getAutobidding_new_model_enable() {
        return autobidding_new_model_enable;
    }

    public String getAutobidding_select_config_text() {
        return autobidding_select_config_text;
    }

    public String getAutobidding_unselect_config_text() {
        return autobidding_unselect_config_text;
    }

    public int getAvailable_sctx_sdk() {
        return available_sctx_sdk;
    }

    public String getBalancehis_begintime() {
        return balancehis_begintime;
    }

    public List<BankUIEntity> getBank_list() {
        return bank_list;
    }

    public int getBeike_judge_enable() {
        return beike_judge_enable;
    }

    public int getBeike_rideinfo_enable() {
        return beike_rideinfo_enable;
    }

    public int getBeike_wallet_enable() {
        return beike_wallet_enable;
    }

    /**
     * Maps a stored null to an empty string, so a new instance returns "" here. Any stored text is
     * returned unchanged.
     */
    public String getBonus_open_payment_msg() {
        return bonus_open_payment_msg == null ? "" : bonus_open_payment_msg;
    }

    public int getBonus_open_payment_type() {
        return bonus_open_payment_type;
    }

    public String getCar_back_photo_example_desc() {
        return car_back_photo_example_desc;
    }

    public String getCar_back_photo_example_url() {
        return car_back_photo_example_url;
    }

    public String getCar_check_more_icon_url() {
        return car_check_more_icon_url;
    }

    public List<CarColorEntity> getCar_color_configs() {
        return car_color_configs;
    }

    public String getCar_license_example_desc() {
        return car_license_example_desc;
    }

    public String getCar_license_example_url() {
        return car_license_example_url;
    }

    public String getCar_money_title() {
        return car_money_title;
    }

    public String getCar_photo_example_desc() {
        return car_photo_example_desc;
    }

    public String getCar_photo_example_url() {
        return car_photo_example_url;
    }

    public String getCar_shop_url() {
        return car_shop_url;
    }

    public String getCarpool_out_time_message() {
        return carpool_out_time_message;
    }

    public int getCarpool_submit_ride_ui() {
        return carpool_submit_ride_ui;
    }

    public String getCarpool_survey_bad_feedBack() {
        return carpool_survey_bad_feedBack;
    }

    public String getCarpool_survey_good_feedBack() {
        return carpool_survey_good_feedBack;
    }

    public RideStatementEntity getCatch_ride_statement() {
        return catch_ride_statement;
    }

    public RideStatementEntity getCatch_ride_statement_driver() {
        return catch_ride_statement_driver;
    }

    /**
     * Reads credit_point_task_bonus. Its name follows the type rather than the field, so searching
     * for the field name will not find this getter.
     */
    public CreditPointTaskBonusEntity getCreditPointTaskBonusEntity() {
        return credit_point_task_bonus;
    }

    public String getCredit_point_decrease_text() {
        return credit_point_decrease_text;
    }

    public String getCredit_point_higher_than_text() {
        return credit_point_higher_than_text;
    }

    public String getCredit_point_increase_text() {
        return credit_point_increase_text;
    }

    public List<CreditPointEntity> getCredit_point_range() {
        return credit_point_range;
    }

    public String getCredit_point_rewards_h5() {
        return credit_point_rewards_h5;
    }

    public int getCredit_point_status() {
        return credit_point_status;
    }

    public GetCreditPointTitle getCredit_point_title() {
        return credit_point_title;
    }

    public int getCustom_img_enable() {
        return custom_img_enable;
    }

    public String getDefault_logourl_update_time() {
        return default_logourl_update_time;
    }

    public int getDefault_payment() {
        return default_payment;
    }

    /**
     * Returns 2 on a new instance, because of the field's initialiser.
     */
    public int getDefault_ride_time_option() {
        return default_ride_time_option;
    }

    public String getDetail_pay_back_block_text() {
        // Second null-mapped getter: a stored null comes back as an empty string, and other text
        // is passed through unchanged.
        return detail_pay_back_block_text == null ? "" : detail_pay_back_block_text;
    }

    /**
     * There is no matching setter, so any value returned here was written to the public field
     * directly.
     */
    public String getDriverVerify_WelcomePageImg() {
        return DriverVerify_WelcomePageImg;
    }

    public DriverCertifyComment getDriver_certify_comment() {
        return driver_certify_comment;
    }

    public String getDriver_license_back_example_desc() {
        return driver_license_back_example_desc;
    }

    public String getDriver_license_back_example_url() {
        return driver_license_back_example_url;
    }

    public String getDriver_license_example_desc() {
        return driver_license_example_desc;
    }

    public String getDriver_license_example_url() {
        return driver_license_example_url;
    }

    public int getDriver_license_latest_expiration_date() {
        return driver_license_latest_expiration_date;
    }

    public int getDriver_subtitle_show() {
        return driver_subtitle_show;
    }

    public String getDriver_verify_necessary_condition_text() {
        return driver_verify_necessary_condition_text;
    }

    public String getDriver_verify_necessary_condition_title() {
        return driver_verify_necessary_condition_title;
    }

    /**
     * A new instance returns 0 here, which is the not-skipping value given in the field's note.
     */
    public int getDriver_verify_no_local_check() {
        return driver_verify_no_local_check;
    }

    public String getDriver_verify_notice_text() {
        return driver_verify_notice_text;
    }

    public String getDriver_verify_notice_title() {
        return driver_verify_notice_title;
    }

    public String getDriver_verify_prepare_material_text() {
        return driver_verify_prepare_material_text;
    }

    public String getDriver_verify_prepare_material_title() {
        return driver_verify_prepare_material_title;
    }

    public int getDriver_verify_style() {
        return driver_verify_style;
    }

    public String getDriver_verify_welcome_page_url() {
        return driver_verify_welcome_page_url;
    }

    /**
     * Returns -1 on a new instance, so callers comparing against 0 must account for the negative
     * starting value.
     */
    public int getEnable_free_plan_start_time() {
        return enable_free_plan_start_time;
    }

    public int getEnterprise_pay_enable() {
        return enterprise_pay_enable;
    }

    public EtaStrategy getEta_strategy() {
        return eta_strategy;
    }

    public String getEveryday_welfare_background_image_url() {
        return everyday_welfare_background_image_url;
    }

    public String getEveryday_welfare_image_url() {
        return everyday_welfare_image_url;
    }

    /**
     * Null-mapped: returns an empty string when nothing was stored, and otherwise the stored text.
     */
    public String getExtra_pay_subtext_overtime() {
        return extra_pay_subtext_overtime == null ? "" : extra_pay_subtext_overtime;
    }

    /**
     * Null-mapped in the same way as getExtra_pay_subtext_overtime.
     */
    public String getExtra_pay_subtext_repeat() {
        return extra_pay_subtext_repeat == null ? "" : extra_pay_subtext_repeat;
    }

    public int getFaceRecognition_DefaultCheckAgreementEnable() {
        return FaceRecognition_DefaultCheckAgreementEnable;
    }

    public int getFace_verify_method() {
        return face_verify_method;
    }

    public String getFirst_get_driver_license_earliest_date() {
        return first_get_driver_license_earliest_date;
    }

    public int getFont_setting_enable() {
        return font_setting_enable;
    }

    /**
     * Null-mapped: an unset field comes back as an empty string.
     */
    public String getHighway_book_agree() {
        return highway_book_agree == null ? "" : highway_book_agree;
    }

    public int getHighway_book_notify_enable() {
        return highway_book_notify_enable;
    }

    public int getHistory_route_enable() {
        return history_route_enable;
    }

    /**
     * Returns the deprecated list without any deprecation mark of its own.
     */
    public List<EntranceItemConfig> getHome_page_config_d() {
        return home_page_config_d;
    }

    public List<EntranceItemConfig> getHome_page_config_p() {
        return home_page_config_p;
    }

    public String getHongbao_icon_d() {
        return hongbao_icon_d;
    }

    public String getHongbao_icon_p() {
        return hongbao_icon_p;
    }

    /**
     * Null-mapped: an unset field comes back as an empty string.
     */
    public String getIcon_bonus_highlight() {
        return icon_bonus_highlight == null ? "" : icon_bonus_highlight;
    }

    public String getIcon_login_bottom() {
        return icon_login_bottom;
    }

    public String getIcon_login_byphone() {
        return icon_login_byphone;
    }

    public String getIcon_login_password() {
        return icon_login_password;
    }

    public String getIcon_login_wechat() {
        return icon_login_wechat;
    }

    public IMConfigEntity getIm_config() {
        return im_config;
    }

    /**
     * Returns 2 on a new instance, the field's initial value.
     */
    public int getInnercity_carpool_day_count() {
        return innercity_carpool_day_count;
    }

    public int getInnercity_carpool_time_delay() {
        return innercity_carpool_time_delay;
    }

    public String getInnercity_carpool_time_message() {
        return innercity_carpool_time_message;
    }

    public int getInnercity_differ_earliestTime_and_latestTime() {
        return innercity_differ_earliestTime_and_latestTime;
    }

    public int getInnercity_farthest_departure_time() {
        return innercity_farthest_departure_time;
    }

    public int getInnercity_nearestOrFarthest_BookingTimeLength() {
        return innercity_nearestOrFarthest_BookingTimeLength;
    }

    public int getInnercity_nearest_departure_time() {
        return innercity_nearest_departure_time;
    }

    public String getIntercity_carpool_out_time_message() {
        return intercity_carpool_out_time_message;
    }

    public int getIntercity_carpool_time_delay() {
        return intercity_carpool_time_delay;
    }

    public String getIntercity_carpool_time_message() {
        return intercity_carpool_time_message;
    }

    public InterCityConfigs getIntercity_config_driver() {
        return intercity_config_driver;
    }

    public InterCityConfigs getIntercity_config_passenger() {
        return intercity_config_passenger;
    }

    public int getIntercity_contact_notify() {
        return intercity_contact_notify;
    }

    public int getIntercity_differ_earliestTime_and_latestTime() {
        return intercity_differ_earliestTime_and_latestTime;
    }

    public int getIntercity_farthest_departure_time() {
        return intercity_farthest_departure_time;
    }

    public int getIntercity_interval_days() {
        return intercity_interval_days;
    }

    public int getIntercity_nearestOrFarthest_BookingTimeLength() {
        return intercity_nearestOrFarthest_BookingTimeLength;
    }

    public int getIntercity_nearest_departure_time() {
        return intercity_nearest_departure_time;
    }

    public String getIntercity_order_notify() {
        return intercity_order_notify;
    }

    /**
     * Returns 30 on a new instance, while getNew_intercity_request_days returns 0 until set.
     */
    public int getIntercity_request_days() {
        return intercity_request_days;
    }

    public String getIntercity_ride_insurance_text() {
        return intercity_ride_insurance_text;
    }

    public int getIs_bonus_choose() {
        return is_bonus_choose;
    }

    public int getIs_bonus_open_payment() {
        return is_bonus_open_payment;
    }

    public int getIs_bonus_open_show() {
        return is_bonus_open_show;
    }

    public int getIs_credit_point_list_detail_show() {
        return is_credit_point_list_detail_show;
    }

    public int getIs_new_year_share() {
        return is_new_year_share;
    }

    public int getIs_ride_agree_on() {
        return is_ride_agree_on;
    }

    public int getIs_safety_test_open() {
        return is_safety_test_open;
    }

    /**
     * Returns 1 on a new instance, the same as getIs_taxipassenger_escortService.
     */
    public int getIs_shareDriver_escortService() {
        return is_shareDriver_escortService;
    }

    public int getIs_sharebook_firstPopupTimeView() {
        return is_sharebook_firstPopupTimeView;
    }

    public int getIs_show_inner_leave_now() {
        return is_show_inner_leave_now;
    }

    public int getIs_taxipassenger_escortService() {
        return is_taxipassenger_escortService;
    }

    public int getIs_use_new_place_order_mode() {
        return is_use_new_place_order_mode;
    }

    /**
     * Returns String elements, unlike getAuto_bidding_match_radius, which returns Integer
     * elements.
     */
    public List<String> getM_auto_bidding_match_radius() {
        return m_auto_bidding_match_radius;
    }

    public List<Integer> getM_auto_bidding_time_scale() {
        return m_auto_bidding_time_scale;
    }

    public String getMan_detect_score() {
        return man_detect_score;
    }

    public int getMatch_percent_min() {
        return match_percent_min;
    }

    public String getMatch_percent_text() {
        return match_percent_text;
    }

    public int getMedal_enable() {
        return medal_enable;
    }

    public String getMessage_home_login_prompt() {
        return message_home_login_prompt;
    }

    public String getMessage_login_title() {
        return message_login_title;
    }

    public String getMessage_login_welomce() {
        return message_login_welomce;
    }

    public String getMessage_return_bonus() {
        return message_return_bonus;
    }

    public int getMin_driv_withdraw_amount() {
        return min_driv_withdraw_amount;
    }

    public int getMin_pass_withdraw_amount() {
        return min_pass_withdraw_amount;
    }

    public String getMiniProgram_IM_chat_warning() {
        return miniProgram_IM_chat_warning;
    }

    public int getMiniProgram_IM_chat_warning_isShow() {
        return miniProgram_IM_chat_warning_isShow;
    }

    public int getMulti_ride_enable() {
        return multi_ride_enable;
    }

    public int getName_verify_for_withdraw() {
        return name_verify_for_withdraw;
    }

    public int getNavi_warn_enable() {
        return navi_warn_enable;
    }

    public int getNearby_order_show_count() {
        return nearby_order_show_count;
    }

    public int getNetease_apm_open() {
        return netease_apm_open;
    }

    public int getNew_intercity_carpool_time_delay() {
        return new_intercity_carpool_time_delay;
    }

    public int getNew_intercity_interval_days() {
        return new_intercity_interval_days;
    }

    public int getNew_intercity_request_days() {
        return new_intercity_request_days;
    }

    public int getNew_intercity_timepicker_enable() {
        return new_intercity_timepicker_enable;
    }

    public int getOffline_ad_report_enable() {
        return offline_ad_report_enable;
    }

    public int getOnekey_login() {
        return onekey_login;
    }

    public int getOnride_face_verify_timer() {
        return onride_face_verify_timer;
    }

    public String getOrder_detail_driver_cancel_url() {
        return order_detail_driver_cancel_url;
    }

    public String getOrder_detail_passenger_cancel_url() {
        return order_detail_passenger_cancel_url;
    }

    public int getOrder_list_refresh_interval() {
        return order_list_refresh_interval;
    }

    public int getPassenger_radar_add_contact_enable() {
        return passenger_radar_add_contact_enable;
    }

    public int getPassenger_radar_name_verify_enable() {
        return passenger_radar_name_verify_enable;
    }

    /**
     * Returns 1 on a new instance, the field's initial value.
     */
    public int getPassenger_radar_new_style_enable() {
        return passenger_radar_new_style_enable;
    }

    public int getPassenger_radar_notification_enable() {
        return passenger_radar_notification_enable;
    }

    public String getPassenger_radar_prepaid_description() {
        return passenger_radar_prepaid_description;
    }

    public int getPassenger_radar_prepaid_enable() {
        return passenger_radar_prepaid_enable;
    }

    public int getPassenger_radar_wx_notification_enable() {
        return passenger_radar_wx_notification_enable;
    }

    public int getPkg_enable() {
        return pkg_enable;
    }

    public int getPost_enable() {
        return post_enable;
    }

    /**
     * Returns the stored Gson object itself, so members added or removed through the result change
     * this instance.
     */
    public JsonObject getPushclass_config() {
        return pushclass_config;
    }

    public String getQuick_certify_entry() {
        return quick_certify_entry;
    }

    public String getQuick_certify_url() {
        return quick_certify_url;
    }

    public String getQuick_transfer_dialog_bottom_text() {
        return quick_transfer_dialog_bottom_text;
    }

    public int getRecommend_point_adsorb_distance() {
        return recommend_point_adsorb_distance;
    }

    public String getRefresh_background() {
        return refresh_background;
    }

    public String getRefresh_foreground() {
        return refresh_foreground;
    }

    public String getReview_award_rule_url() {
        return review_award_rule_url;
    }

    public String getRide_insurance_text() {
        return ride_insurance_text;
    }

    /**
     * Returns 15 on a new instance, the field's initial value.
     */
    public int getRide_time_scale_mins() {
        return ride_time_scale_mins;
    }

    public String getRidehis_begintime() {
        return ridehis_begintime;
    }

    public String getSharebook_ride_insurance_url() {
        return sharebook_ride_insurance_url;
    }

    public int getSharecar_1plus1_style() {
        return sharecar_1plus1_style;
    }

    public int getSharecar_save_notify_enable() {
        return sharecar_save_notify_enable;
    }

    public SharecarShareOrderEntity getSharecar_share_order() {
        return sharecar_share_order;
    }

    public String getSharecar_share_order_title() {
        return sharecar_share_order_title;
    }

    public int getShow_new_coupons() {
        return show_new_coupons;
    }

    public int getShow_new_coupons_2() {
        return show_new_coupons_2;
    }

    public List<SideMenuEntity> getSide_menu_driver() {
        return side_menu_driver;
    }

    public List<SideMenuEntity> getSide_menu_passenger() {
        return side_menu_passenger;
    }

    public SlaConfigEntity getSla_config() {
        return sla_config;
    }

    public int getTaxi_book_route_style() {
        return taxi_book_route_style;
    }

    public int getTaxi_enable() {
        return taxi_enable;
    }

    public int getTaxi_getOn_enable() {
        return taxi_getOn_enable;
    }

    public int getTaxi_modifyDestination_enable() {
        return taxi_modifyDestination_enable;
    }

    public String getTaxi_orange_survey_bad_feedBack() {
        return taxi_orange_survey_bad_feedBack;
    }

    public String getTaxi_orange_survey_good_feedBack() {
        return taxi_orange_survey_good_feedBack;
    }

    public int getTaxi_review_lock_time() {
        return taxi_review_lock_time;
    }

    public String getTaxi_will_open_url() {
        return taxi_will_open_url;
    }

    public TextToMatchEntity getText_to_match() {
        return text_to_match;
    }

    /**
     * Returns the initial text until the setter replaces it. This getter does not map null to an
     * empty string, so a stored null is returned as null.
     */
    public String getTime_selection_railway_subTitle() {
        return time_selection_railway_subTitle;
    }

    /**
     * Returns 7 on a new instance; getTourism_request_return_days returns 3.
     */
    public int getTourism_request_days() {
        return tourism_request_days;
    }

    public int getTourism_request_return_days() {
        return tourism_request_return_days;
    }

    public List<Integer> getTrip_match_preference() {
        return trip_match_preference;
    }

    public String getUnderage_tips() {
        return underage_tips;
    }

    public int getUpload_sms_delay() {
        return upload_sms_delay;
    }

    public String getUser_agree_html() {
        return user_agree_html;
    }

    public String getUser_agree_updateDate() {
        return user_agree_updateDate;
    }

    public String getUser_agree_version() {
        return user_agree_version;
    }

    public String getUser_convention_h5() {
        return user_convention_h5;
    }

    public int getUser_pref_enable() {
        return user_pref_enable;
    }

    public int getUser_pref_interval_days() {
        return user_pref_interval_days;
    }

    public int getVehicle_registrate_earliest_date() {
        return vehicle_registrate_earliest_date;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Reads the capitalised field. It returns 0 when the value was never assigned.
     */
    public int getWallet_BankCardVerifyEnable() {
        return Wallet_BankCardVerifyEnable;
    }

    public int getWx_push_enable() {
        return wx_push_enable;
    }

    public int getWx_push_notify_enable() {
        return wx_push_notify_enable;
    }

    /**
     * Stores the value without checking it against the 1-based order in the field's note, so 0 or
     * a negative number is kept as given.
     */
    public void setActivity_point(int activity_point) {
        this.activity_point = activity_point;
    }

    public void setActivity_point_interval(int activity_point_interval) {
        this.activity_point_interval = activity_point_interval;
    }

    public void setAd_closable_configs(IndexCloseEntity ad_closable_configs) {
        this.ad_closable_configs = ad_closable_configs;
    }

    public void setAd_represent_thresh(int ad_represent_thresh) {
        this.ad_represent_thresh = ad_represent_thresh;
    }

    public void setAi_search_point_enable(int ai_search_point_enable) {
        this.ai_search_point_enable = ai_search_point_enable;
    }

    public void setAnti_fraud_sdk_close(int anti_fraud_sdk_close) {
        this.anti_fraud_sdk_close = anti_fraud_sdk_close;
    }

    public void setAp_config(List<ApConfigItemEntry> ap_config) {
        this.ap_config = ap_config;
    }

    /**
     * Accepts null, which puts the field back into the state where unboxing it throws.
     */
    public void setApis_enable(Integer apis_enable) {
        this.apis_enable = apis_enable;
    }

    public void setAuto_bid_driver_note_fever(int auto_bid_driver_note_fever) {
        this.auto_bid_driver_note_fever = auto_bid_driver_note_fever;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this instance. Passing null clears the field.
     */
    public void setAuto_bidding_match_radius(List<Integer> auto_bidding_match_radius) {
        this.auto_bidding_match_radius = auto_bidding_match_radius;
    }

    public void setAuto_bidding_time_scale(List<Integer> auto_bidding_time_scale) {
        this.auto_bidding_time_scale = auto_bidding_time_scale;
    }

    public void setAutobidding_new_model_enable(int autobidding_new_model_enable) {
        this.autobidding_new_model_enable = autobidding_new_model_enable;
    }

    public void setAutobidding_select_config_text(String autobidding_select_config_text) {
        this.autobidding_select_config_text = autobidding_select_config_text;
    }

    public void setAutobidding_unselect_config_text(String autobidding_unselect_config_text) {
        this.autobidding_unselect_config_text = autobidding_unselect_config_text;
    }

    public void setAvailable_sctx_sdk(int available_sctx_sdk) {
        this.available_sctx_sdk = available_sctx_sdk;
    }

    public void setBalancehis_begintime(String balancehis_begintime) {
        this.balancehis_begintime = balancehis_begintime;
    }

    public void setBank_list(List<BankUIEntity> bank_list) {
        this.bank_list = bank_list;
    }

    public void setBeike_judge_enable(int beike_judge_enable) {
        this.beike_judge_enable = beike_judge_enable;
    }

    public void setBeike_rideinfo_enable(int beike_rideinfo_enable) {
        this.beike_rideinfo_enable = beike_rideinfo_enable;
    }

    public void setBeike_wallet_enable(int beike_wallet_enable) {
        this.beike_wallet_enable = beike_wallet_enable;
    }

    /**
     * Stores null as given; only the getter turns it into an empty string.
     */
    public void setBonus_open_payment_msg(String bonus_open_payment_msg) {
        this.bonus_open_payment_msg = bonus_open_payment_msg;
    }

    public void setBonus_open_payment_type(int bonus_open_payment_type) {
        this.bonus_open_payment_type = bonus_open_payment_type;
    }

    public void setCar_back_photo_example_desc(String car_back_photo_example_desc) {
        this.car_back_photo_example_desc = car_back_photo_example_desc;
    }

    public void setCar_back_photo_example_url(String car_back_photo_example_url) {
        this.car_back_photo_example_url = car_back_photo_example_url;
    }

    public void setCar_check_more_icon_url(String car_check_more_icon_url) {
        this.car_check_more_icon_url = car_check_more_icon_url;
    }

    public void setCar_color_configs(List<CarColorEntity> car_color_configs) {
        this.car_color_configs = car_color_configs;
    }

    public void setCar_license_example_desc(String car_license_example_desc) {
        this.car_license_example_desc = car_license_example_desc;
    }

    public void setCar_license_example_url(String car_license_example_url) {
        this.car_license_example_url = car_license_example_url;
    }

    public void setCar_money_title(String car_money_title) {
        this.car_money_title = car_money_title;
    }

    public void setCar_photo_example_desc(String car_photo_example_desc) {
        this.car_photo_example_desc = car_photo_example_desc;
    }

    public void setCar_photo_example_url(String car_photo_example_url) {
        this.car_photo_example_url = car_photo_example_url;
    }

    public void setCar_shop_url(String car_shop_url) {
        this.car_shop_url = car_shop_url;
    }

    public void setCarpool_out_time_message(String carpool_out_time_message) {
        this.carpool_out_time_message = carpool_out_time_message;
    }

    public void setCarpool_submit_ride_ui(int carpool_submit_ride_ui) {
        this.carpool_submit_ride_ui = carpool_submit_ride_ui;
    }

    public void setCarpool_survey_bad_feedBack(String carpool_survey_bad_feedBack) {
        this.carpool_survey_bad_feedBack = carpool_survey_bad_feedBack;
    }

    public void setCarpool_survey_good_feedBack(String carpool_survey_good_feedBack) {
        this.carpool_survey_good_feedBack = carpool_survey_good_feedBack;
    }

    public void setCatch_ride_statement(RideStatementEntity catch_ride_statement) {
        this.catch_ride_statement = catch_ride_statement;
    }

    public void setCatch_ride_statement_driver(RideStatementEntity catch_ride_statement_driver) {
        this.catch_ride_statement_driver = catch_ride_statement_driver;
    }

    /**
     * Writes credit_point_task_bonus, even though the setter is named after the type rather than
     * the field.
     */
    public void setCreditPointTaskBonusEntity(CreditPointTaskBonusEntity credit_point_task_bonus) {
        this.credit_point_task_bonus = credit_point_task_bonus;
    }

    public void setCredit_point_decrease_text(String credit_point_decrease_text) {
        this.credit_point_decrease_text = credit_point_decrease_text;
    }

    public void setCredit_point_higher_than_text(String credit_point_higher_than_text) {
        this.credit_point_higher_than_text = credit_point_higher_than_text;
    }

    public void setCredit_point_increase_text(String credit_point_increase_text) {
        this.credit_point_increase_text = credit_point_increase_text;
    }

    public void setCredit_point_range(List<CreditPointEntity> credit_point_range) {
        this.credit_point_range = credit_point_range;
    }

    public void setCredit_point_rewards_h5(String credit_point_rewards_h5) {
        this.credit_point_rewards_h5 = credit_point_rewards_h5;
    }

    public void setCredit_point_status(int credit_point_status) {
        this.credit_point_status = credit_point_status;
    }

    public void setCredit_point_title(GetCreditPointTitle credit_point_title) {
        this.credit_point_title = credit_point_title;
    }

    public void setCustom_img_enable(int custom_img_enable) {
        this.custom_img_enable = custom_img_enable;
    }

    public void setDefault_logourl_update_time(String default_logourl_update_time) {
        this.default_logourl_update_time = default_logourl_update_time;
    }

    public void setDefault_payment(int default_payment) {
        this.default_payment = default_payment;
    }

    public void setDefault_ride_time_option(int default_ride_time_option) {
        this.default_ride_time_option = default_ride_time_option;
    }

    public void setDetail_pay_back_block_text(String detail_pay_back_block_text) {
        this.detail_pay_back_block_text = detail_pay_back_block_text;
    }

    public void setDriver_certify_comment(DriverCertifyComment driver_certify_comment) {
        this.driver_certify_comment = driver_certify_comment;
    }

    public void setDriver_license_back_example_desc(String driver_license_back_example_desc) {
        this.driver_license_back_example_desc = driver_license_back_example_desc;
    }

    public void setDriver_license_back_example_url(String driver_license_back_example_url) {
        this.driver_license_back_example_url = driver_license_back_example_url;
    }

    public void setDriver_license_example_desc(String driver_license_example_desc) {
        this.driver_license_example_desc = driver_license_example_desc;
    }

    public void setDriver_license_example_url(String driver_license_example_url) {
        this.driver_license_example_url = driver_license_example_url;
    }

    public void setDriver_license_latest_expiration_date(int driver_license_latest_expiration_date) {
        this.driver_license_latest_expiration_date = driver_license_latest_expiration_date;
    }

    public void setDriver_subtitle_show(int driver_subtitle_show) {
        this.driver_subtitle_show = driver_subtitle_show;
    }

    public void setDriver_verify_necessary_condition_text(String driver_verify_necessary_condition_text) {
        this.driver_verify_necessary_condition_text = driver_verify_necessary_condition_text;
    }

    public void setDriver_verify_necessary_condition_title(String driver_verify_necessary_condition_title) {
        this.driver_verify_necessary_condition_title = driver_verify_necessary_condition_title;
    }

    /**
     * Stores any int. Only 0 and 1 carry the meanings given in the field's note.
     */
    public void setDriver_verify_no_local_check(int driver_verify_no_local_check) {
        this.driver_verify_no_local_check = driver_verify_no_local_check;
    }

    public void setDriver_verify_notice_text(String driver_verify_notice_text) {
        this.driver_verify_notice_text = driver_verify_notice_text;
    }

    public void setDriver_verify_notice_title(String driver_verify_notice_title) {
        this.driver_verify_notice_title = driver_verify_notice_title;
    }

    public void setDriver_verify_prepare_material_text(String driver_verify_prepare_material_text) {
        this.driver_verify_prepare_material_text = driver_verify_prepare_material_text;
    }

    public void setDriver_verify_prepare_material_title(String driver_verify_prepare_material_title) {
        this.driver_verify_prepare_material_title = driver_verify_prepare_material_title;
    }

    public void setDriver_verify_style(int driver_verify_style) {
        this.driver_verify_style = driver_verify_style;
    }

    public void setDriver_verify_welcome_page_url(String driver_verify_welcome_page_url) {
        this.driver_verify_welcome_page_url = driver_verify_welcome_page_url;
    }

    /**
     * Can restore -1 or set any other value; nothing here validates it.
     */
    public void setEnable_free_plan_start_time(int enable_free_plan_start_time) {
        this.enable_free_plan_start_time = enable_free_plan_start_time;
    }

    public void setEnterprise_pay_enable(int enterprise_pay_enable) {
        this.enterprise_pay_enable = enterprise_pay_enable;
    }

    public void setEta_strategy(EtaStrategy eta_strategy) {
        this.eta_strategy = eta_strategy;
    }

    public void setEveryday_welfare_background_image_url(String everyday_welfare_background_image_url) {
        this.everyday_welfare_background_image_url = everyday_welfare_background_image_url;
    }

    public void setEveryday_welfare_image_url(String everyday_welfare_image_url) {
        this.everyday_welfare_image_url = everyday_welfare_image_url;
    }

    public void setExtra_pay_subtext_overtime(String extra_pay_subtext_overtime) {
        this.extra_pay_subtext_overtime = extra_pay_subtext_overtime;
    }

    public void setExtra_pay_subtext_repeat(String extra_pay_subtext_repeat) {
        this.extra_pay_subtext_repeat = extra_pay_subtext_repeat;
    }

    /**
     * Assigns without this. only because the parameter's lower-case first letter keeps it distinct
     * from the field. If the parameter were renamed to match the field exactly, the assignment
     * would hit the parameter and leave the field unchanged.
     */
    public void setFaceRecognition_DefaultCheckAgreementEnable(int faceRecognition_DefaultCheckAgreementEnable) {
        FaceRecognition_DefaultCheckAgreementEnable = faceRecognition_DefaultCheckAgreementEnable;
    }

    public void setFace_verify_method(int face_verify_method) {
        this.face_verify_method = face_verify_method;
    }

    public void setFirst_get_driver_license_earliest_date(String first_get_driver_license_earliest_date) {
        this.first_get_driver_license_earliest_date = first_get_driver_license_earliest_date;
    }

    public void setFont_setting_enable(int font_setting_enable) {
        this.font_setting_enable = font_setting_enable;
    }

    public void setHighway_book_agree(String highway_book_agree) {
        this.highway_book_agree = highway_book_agree;
    }

    public void setHighway_book_notify_enable(int highway_book_notify_enable) {
        this.highway_book_notify_enable = highway_book_notify_enable;
    }

    public void setHistory_route_enable(int history_route_enable) {
        this.history_route_enable = history_route_enable;
    }

    /**
     * Setter for the deprecated list. It carries no annotation, so calls to it raise no
     * deprecation warning.
     */
    public void setHome_page_config_d(List<EntranceItemConfig> home_page_config_d) {
        this.home_page_config_d = home_page_config_d;
    }

    public void setHome_page_config_p(List<EntranceItemConfig> home_page_config_p) {
        this.home_page_config_p = home_page_config_p;
    }

    public void setHongbao_icon_d(String hongbao_icon_d) {
        this.hongbao_icon_d = hongbao_icon_d;
    }

    public void setHongbao_icon_p(String hongbao_icon_p) {
        this.hongbao_icon_p = hongbao_icon_p;
    }

    public void setIcon_bonus_highlight(String icon_bonus_highlight) {
        this.icon_bonus_highlight = icon_bonus_highlight;
    }

    public void setIcon_login_bottom(String icon_login_bottom) {
        this.icon_login_bottom = icon_login_bottom;
    }

    public void setIcon_login_byphone(String icon_login_byphone) {
        this.icon_login_byphone = icon_login_byphone;
    }

    public void setIcon_login_password(String icon_login_password) {
        this.icon_login_password = icon_login_password;
    }

    public void setIcon_login_wechat(String icon_login_wechat) {
        this.icon_login_wechat = icon_login_wechat;
    }

    public void setIm_config(IMConfigEntity im_config) {
        this.im_config = im_config;
    }

    /**
     * Overwrites the initial value of 2.
     */
    public void setInnercity_carpool_day_count(int innercity_carpool_day_count) {
        this.innercity_carpool_day_count = innercity_carpool_day_count;
    }

    public void setInnercity_carpool_time_delay(int innercity_carpool_time_delay) {
        this.innercity_carpool_time_delay = innercity_carpool_time_delay;
    }

    public void setInnercity_carpool_time_message(String innercity_carpool_time_message) {
        this.innercity_carpool_time_message = innercity_carpool_time_message;
    }

    public void setInnercity_differ_earliestTime_and_latestTime(int innercity_differ_earliestTime_and_latestTime) {
        this.innercity_differ_earliestTime_and_latestTime = innercity_differ_earliestTime_and_latestTime;
    }

    public void setInnercity_farthest_departure_time(int innercity_farthest_departure_time) {
        this.innercity_farthest_departure_time = innercity_farthest_departure_time;
    }

    public void setInnercity_nearestOrFarthest_BookingTimeLength(int innercity_nearestOrFarthest_BookingTimeLength) {
        this.innercity_nearestOrFarthest_BookingTimeLength = innercity_nearestOrFarthest_BookingTimeLength;
    }

    public void setInnercity_nearest_departure_time(int innercity_nearest_departure_time) {
        this.innercity_nearest_departure_time = innercity_nearest_departure_time;
    }

    public void setIntercity_carpool_out_time_message(String intercity_carpool_out_time_message) {
        this.intercity_carpool_out_time_message = intercity_carpool_out_time_message;
    }

    public void setIntercity_carpool_time_delay(int intercity_carpool_time_delay) {
        this.intercity_carpool_time_delay = intercity_carpool_time_delay;
    }

    public void setIntercity_carpool_time_message(String intercity_carpool_time_message) {
        this.intercity_carpool_time_message = intercity_carpool_time_message;
    }

    public void setIntercity_config_driver(InterCityConfigs intercity_config_driver) {
        this.intercity_config_driver = intercity_config_driver;
    }

    public void setIntercity_config_passenger(InterCityConfigs intercity_config_passenger) {
        this.intercity_config_passenger = intercity_config_passenger;
    }

    public void setIntercity_contact_notify(int intercity_contact_notify) {
        this.intercity_contact_notify = intercity_contact_notify;
    }

    public void setIntercity_differ_earliestTime_and_latestTime(int intercity_differ_earliestTime_and_latestTime) {
        this.intercity_differ_earliestTime_and_latestTime = intercity_differ_earliestTime_and_latestTime;
    }

    public void setIntercity_farthest_departure_time(int intercity_farthest_departure_time) {
        this.intercity_farthest_departure_time = intercity_farthest_departure_time;
    }

    public void setIntercity_interval_days(int intercity_interval_days) {
        this.intercity_interval_days = intercity_interval_days;
    }

    public void setIntercity_nearestOrFarthest_BookingTimeLength(int intercity_nearestOrFarthest_BookingTimeLength) {
        this.intercity_nearestOrFarthest_BookingTimeLength = intercity_nearestOrFarthest_BookingTimeLength;
    }

    public void setIntercity_nearest_departure_time(int intercity_nearest_departure_time) {
        this.intercity_nearest_departure_time = intercity_nearest_departure_time;
    }

    public void setIntercity_order_notify(String intercity_order_notify) {
        this.intercity_order_notify = intercity_order_notify;
    }

    /**
     * Overwrites the initial value of 30. new_intercity_request_days is a separate field and is
     * not affected.
     */
    public void setIntercity_request_days(int intercity_request_days) {
        this.intercity_request_days = intercity_request_days;
    }

    public void setIntercity_ride_insurance_text(String intercity_ride_insurance_text) {
        this.intercity_ride_insurance_text = intercity_ride_insurance_text;
    }

    public void setIs_bonus_choose(int is_bonus_choose) {
        this.is_bonus_choose = is_bonus_choose;
    }

    public void setIs_bonus_open_payment(int is_bonus_open_payment) {
        this.is_bonus_open_payment = is_bonus_open_payment;
    }

    public void setIs_bonus_open_show(int is_bonus_open_show) {
        this.is_bonus_open_show = is_bonus_open_show;
    }

    public void setIs_credit_point_list_detail_show(int is_credit_point_list_detail_show) {
        this.is_credit_point_list_detail_show = is_credit_point_list_detail_show;
    }

    public void setIs_new_year_share(int is_new_year_share) {
        this.is_new_year_share = is_new_year_share;
    }

    public void setIs_ride_agree_on(int is_ride_agree_on) {
        this.is_ride_agree_on = is_ride_agree_on;
    }

    public void setIs_safety_test_open(int is_safety_test_open) {
        this.is_safety_test_open = is_safety_test_open;
    }

    public void setIs_shareDriver_escortService(int is_shareDriver_escortService) {
        this.is_shareDriver_escortService = is_shareDriver_escortService;
    }

    public void setIs_sharebook_firstPopupTimeView(int is_sharebook_firstPopupTimeView) {
        this.is_sharebook_firstPopupTimeView = is_sharebook_firstPopupTimeView;
    }

    public void setIs_show_inner_leave_now(int is_show_inner_leave_now) {
        this.is_show_inner_leave_now = is_show_inner_leave_now;
    }

    public void setIs_taxipassenger_escortService(int is_taxipassenger_escortService) {
        this.is_taxipassenger_escortService = is_taxipassenger_escortService;
    }

    public void setIs_use_new_place_order_mode(int is_use_new_place_order_mode) {
        this.is_use_new_place_order_mode = is_use_new_place_order_mode;
    }

    /**
     * Takes a List of String, so numbers must be converted to text first; for example, 500 becomes
     * "500".
     */
    public void setM_auto_bidding_match_radius(List<String> m_auto_bidding_match_radius) {
        this.m_auto_bidding_match_radius = m_auto_bidding_match_radius;
    }

    public void setM_auto_bidding_time_scale(List<Integer> m_auto_bidding_time_scale) {
        this.m_auto_bidding_time_scale = m_auto_bidding_time_scale;
    }

    public void setMan_detect_score(String man_detect_score) {
        this.man_detect_score = man_detect_score;
    }

    public void setMatch_percent_min(int match_percent_min) {
        this.match_percent_min = match_percent_min;
    }

    public void setMatch_percent_text(String match_percent_text) {
        this.match_percent_text = match_percent_text;
    }

    public void setMedal_enable(int medal_enable) {
        this.medal_enable = medal_enable;
    }

    public void setMessage_home_login_prompt(String message_home_login_prompt) {
        this.message_home_login_prompt = message_home_login_prompt;
    }

    public void setMessage_login_title(String message_login_title) {
        this.message_login_title = message_login_title;
    }

    public void setMessage_login_welomce(String message_login_welomce) {
        this.message_login_welomce = message_login_welomce;
    }

    public void setMessage_return_bonus(String message_return_bonus) {
        this.message_return_bonus = message_return_bonus;
    }

    public void setMin_driv_withdraw_amount(int min_driv_withdraw_amount) {
        this.min_driv_withdraw_amount = min_driv_withdraw_amount;
    }

    public void setMin_pass_withdraw_amount(int min_pass_withdraw_amount) {
        this.min_pass_withdraw_amount = min_pass_withdraw_amount;
    }

    public void setMiniProgram_IM_chat_warning(String miniProgram_IM_chat_warning) {
        this.miniProgram_IM_chat_warning = miniProgram_IM_chat_warning;
    }

    public void setMiniProgram_IM_chat_warning_isShow(int miniProgram_IM_chat_warning_isShow) {
        this.miniProgram_IM_chat_warning_isShow = miniProgram_IM_chat_warning_isShow;
    }

    public void setMulti_ride_enable(int multi_ride_enable) {
        this.multi_ride_enable = multi_ride_enable;
    }

    public void setName_verify_for_withdraw(int name_verify_for_withdraw) {
        this.name_verify_for_withdraw = name_verify_for_withdraw;
    }

    public void setNavi_warn_enable(int navi_warn_enable) {
        this.navi_warn_enable = navi_warn_enable;
    }

    public void setNearby_order_show_count(int nearby_order_show_count) {
        this.nearby_order_show_count = nearby_order_show_count;
    }

    public void setNetease_apm_open(int netease_apm_open) {
        this.netease_apm_open = netease_apm_open;
    }

    public void setNew_intercity_carpool_time_delay(int new_intercity_carpool_time_delay) {
        this.new_intercity_carpool_time_delay = new_intercity_carpool_time_delay;
    }

    public void setNew_intercity_interval_days(int new_intercity_interval_days) {
        this.new_intercity_interval_days = new_intercity_interval_days;
    }

    public void setNew_intercity_request_days(int new_intercity_request_days) {
        this.new_intercity_request_days = new_intercity_request_days;
    }

    public void setNew_intercity_timepicker_enable(int new_intercity_timepicker_enable) {
        this.new_intercity_timepicker_enable = new_intercity_timepicker_enable;
    }

    public void setOffline_ad_report_enable(int offline_ad_report_enable) {
        this.offline_ad_report_enable = offline_ad_report_enable;
    }

    public void setOnekey_login(int onekey_login) {
        this.onekey_login = onekey_login;
    }

    public void setOnride_face_verify_timer(int onride_face_verify_timer) {
        this.onride_face_verify_timer = onride_face_verify_timer;
    }

    public void setOrder_detail_driver_cancel_url(String order_detail_driver_cancel_url) {
        this.order_detail_driver_cancel_url = order_detail_driver_cancel_url;
    }

    public void setOrder_detail_passenger_cancel_url(String order_detail_passenger_cancel_url) {
        this.order_detail_passenger_cancel_url = order_detail_passenger_cancel_url;
    }

    public void setOrder_list_refresh_interval(int order_list_refresh_interval) {
        this.order_list_refresh_interval = order_list_refresh_interval;
    }

    public void setPassenger_radar_add_contact_enable(int passenger_radar_add_contact_enable) {
        this.passenger_radar_add_contact_enable = passenger_radar_add_contact_enable;
    }

    public void setPassenger_radar_name_verify_enable(int passenger_radar_name_verify_enable) {
        this.passenger_radar_name_verify_enable = passenger_radar_name_verify_enable;
    }

    public void setPassenger_radar_new_style_enable(int passenger_radar_new_style_enable) {
        this.passenger_radar_new_style_enable = passenger_radar_new_style_enable;
    }

    public void setPassenger_radar_notification_enable(int passenger_radar_notification_enable) {
        this.passenger_radar_notification_enable = passenger_radar_notification_enable;
    }

    public void setPassenger_radar_prepaid_description(String passenger_radar_prepaid_description) {
        this.passenger_radar_prepaid_description = passenger_radar_prepaid_description;
    }

    public void setPassenger_radar_prepaid_enable(int passenger_radar_prepaid_enable) {
        this.passenger_radar_prepaid_enable = passenger_radar_prepaid_enable;
    }

    public void setPassenger_radar_wx_notification_enable(int passenger_radar_wx_notification_enable) {
        this.passenger_radar_wx_notification_enable = passenger_radar_wx_notification_enable;
    }

    public void setPkg_enable(int pkg_enable) {
        this.pkg_enable = pkg_enable;
    }

    public void setPost_enable(int post_enable) {
        this.post_enable = post_enable;
    }

    /**
     * Stores the JsonObject reference without copying it, so later changes to that object show
     * through this instance.
     */
    public void setPushclass_config(JsonObject pushclass_config) {
        this.pushclass_config = pushclass_config;
    }

    public void setQuick_certify_entry(String quick_certify_entry) {
        this.quick_certify_entry = quick_certify_entry;
    }

    public void setQuick_certify_url(String quick_certify_url) {
        this.quick_certify_url = quick_certify_url;
    }

    public void setQuick_transfer_dialog_bottom_text(String quick_transfer_dialog_bottom_text) {
        this.quick_transfer_dialog_bottom_text = quick_transfer_dialog_bottom_text;
    }

    public void setRecommend_point_adsorb_distance(int recommend_point_adsorb_distance) {
        this.recommend_point_adsorb_distance = recommend_point_adsorb_distance;
    }

    public void setRefresh_background(String refresh_background) {
        this.refresh_background = refresh_background;
    }

    public void setRefresh_foreground(String refresh_foreground) {
        this.refresh_foreground = refresh_foreground;
    }

    public void setReview_award_rule_url(String review_award_rule_url) {
        this.review_award_rule_url = review_award_rule_url;
    }

    public void setRide_insurance_text(String ride_insurance_text) {
        this.ride_insurance_text = ride_insurance_text;
    }

    /**
     * Overwrites the initial 15. There is no range check, so 0 is accepted.
     */
    public void setRide_time_scale_mins(int ride_time_scale_mins) {
        this.ride_time_scale_mins = ride_time_scale_mins;
    }

    public void setRidehis_begintime(String ridehis_begintime) {
        this.ridehis_begintime = ridehis_begintime;
    }

    public void setSharebook_ride_insurance_url(String sharebook_ride_insurance_url) {
        this.sharebook_ride_insurance_url = sharebook_ride_insurance_url;
    }

    public void setSharecar_1plus1_style(int sharecar_1plus1_style) {
        this.sharecar_1plus1_style = sharecar_1plus1_style;
    }

    public void setSharecar_save_notify_enable(int sharecar_save_notify_enable) {
        this.sharecar_save_notify_enable = sharecar_save_notify_enable;
    }

    public void setSharecar_share_order(SharecarShareOrderEntity sharecar_share_order) {
        this.sharecar_share_order = sharecar_share_order;
    }

    public void setSharecar_share_order_title(String sharecar_share_order_title) {
        this.sharecar_share_order_title = sharecar_share_order_title;
    }

    public void setShow_new_coupons(int show_new_coupons) {
        this.show_new_coupons = show_new_coupons;
    }

    public void setShow_new_coupons_2(int show_new_coupons_2) {
        this.show_new_coupons_2 = show_new_coupons_2;
    }

    public void setSide_menu_driver(List<SideMenuEntity> side_menu_driver) {
        this.side_menu_driver = side_menu_driver;
    }

    public void setSide_menu_passenger(List<SideMenuEntity> side_menu_passenger) {
        this.side_menu_passenger = side_menu_passenger;
    }

    public void setSla_config(SlaConfigEntity sla_config) {
        this.sla_config = sla_config;
    }

    public void setTaxi_book_route_style(int taxi_book_route_style) {
        this.taxi_book_route_style = taxi_book_route_style;
    }

    public void setTaxi_enable(int taxi_enable) {
        this.taxi_enable = taxi_enable;
    }

    public void setTaxi_getOn_enable(int taxi_getOn_enable) {
        this.taxi_getOn_enable = taxi_getOn_enable;
    }

    public void setTaxi_modifyDestination_enable(int taxi_modifyDestination_enable) {
        this.taxi_modifyDestination_enable = taxi_modifyDestination_enable;
    }

    public void setTaxi_orange_survey_bad_feedBack(String taxi_orange_survey_bad_feedBack) {
        this.taxi_orange_survey_bad_feedBack = taxi_orange_survey_bad_feedBack;
    }

    public void setTaxi_orange_survey_good_feedBack(String taxi_orange_survey_good_feedBack) {
        this.taxi_orange_survey_good_feedBack = taxi_orange_survey_good_feedBack;
    }

    public void setTaxi_review_lock_time(int taxi_review_lock_time) {
        this.taxi_review_lock_time = taxi_review_lock_time;
    }

    public void setTaxi_will_open_url(String taxi_will_open_url) {
        this.taxi_will_open_url = taxi_will_open_url;
    }

    public void setText_to_match(TextToMatchEntity text_to_match) {
        this.text_to_match = text_to_match;
    }

    /**
     * Null is allowed here, and the getter will then return null, since it does no mapping.
     */
    public void setTime_selection_railway_subTitle(String time_selection_railway_subTitle) {
        this.time_selection_railway_subTitle = time_selection_railway_subTitle;
    }

    public void setTourism_request_days(int tourism_request_days) {
        this.tourism_request_days = tourism_request_days;
    }

    public void setTourism_request_return_days(int tourism_request_return_days) {
        this.tourism_request_return_days = tourism_request_return_days;
    }

    public void setTrip_match_preference(List<Integer> trip_match_preference) {
        this.trip_match_preference = trip_match_preference;
    }

    public void setUnderage_tips(String underage_tips) {
        this.underage_tips = underage_tips;
    }

    public void setUpload_sms_delay(int upload_sms_delay) {
        this.upload_sms_delay = upload_sms_delay;
    }

    public void setUser_agree_html(String user_agree_html) {
        this.user_agree_html = user_agree_html;
    }

    public void setUser_agree_updateDate(String user_agree_updateDate) {
        this.user_agree_updateDate = user_agree_updateDate;
    }

    public void setUser_agree_version(String user_agree_version) {
        this.user_agree_version = user_agree_version;
    }

    public void setUser_convention_h5(String user_convention_h5) {
        this.user_convention_h5 = user_convention_h5;
    }

    public void setUser_pref_enable(int user_pref_enable) {
        this.user_pref_enable = user_pref_enable;
    }

    public void setUser_pref_interval_days(int user_pref_interval_days) {
        this.user_pref_interval_days = user_pref_interval_days;
    }

    public void setVehicle_registrate_earliest_date(int vehicle_registrate_earliest_date) {
        this.vehicle_registrate_earliest_date = vehicle_registrate_earliest_date;
    }

    /**
     * Stores any int, with no comparison against the current version.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Uses this. to reach the capitalised field from a lower-case parameter.
     */
    public void setWallet_BankCardVerifyEnable(int wallet_BankCardVerifyEnable) {
        this.Wallet_BankCardVerifyEnable = wallet_BankCardVerifyEnable;
    }

    public void setWx_push_enable(int wx_push_enable) {
        this.wx_push_enable = wx_push_enable;
    }

    public void setWx_push_notify_enable(int wx_push_notify_enable) {
        this.wx_push_notify_enable = wx_push_notify_enable;
    }
}
