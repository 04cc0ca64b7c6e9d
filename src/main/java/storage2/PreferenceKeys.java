/*
 * Declares string key constants as public static final fields, with no methods or mutable state,
 * so every use is a direct reference to one of these values. Most values are complete keys.
 * SEPARATOR and the four values that end in an underscore have a form suited to joining with a
 * suffix. Values mix a lower-case 'sp_' prefix, an upper-case 'SP_' prefix and no prefix at all,
 * and since string comparison is case-sensitive each spelling is its own key. Several constants
 * share one value, so a write through any of those names reaches the same entry.
 */
package storage2;

/**
 * Every field is a compile-time constant, so javac copies the string into each class that reads
 * it. A changed value reaches another class only after that class is recompiled; until then the
 * old string is still what it uses.
 */
public class PreferenceKeys {

    /**
     * A single underscore for joining a key to a suffix. For example, PLACE_ORDER_USERID +
     * SEPARATOR + 42 evaluates to 'sp_place_order_userid_42'. Adding it after a value that already
     * ends in '_' doubles the underscore: TEMP_ROUTE_PREFIX + SEPARATOR + 7 gives
     * 'sp_temp_route__7', not 'sp_temp_route_7'.
     */
    public static final String SEPARATOR = "_";

    /**
     * These values use the lower-case 'sp_' prefix, while PUSH_NEW uses upper-case 'SP_'. A
     * retyped 'sp_push_new' would not match 'SP_PUSH_NEW', so lookups need the constant itself
     * rather than a rewritten string.
     */
    public static final String PRE_UPLOAD_USERPREF_TIME = "sp_pre_upload_userpref_time";
    public static final String SHOW_REAL_NAME_AUTH_NUMBER = "sp_show_real_name_auth_number";
    public static final String PLACE_ORDER_USERID = "sp_place_order_userid";
    public static final String PUSH_NEW = "SP_PUSH_NEW";

    public static final String TAXI_ORDER_DETAIL_UP = "taxi_order_detail_up";

    /**
     * INNER_BUSINESS_HISTORY + SEPARATOR + "completely" produces
     * 'inner_business_history_completely', which is exactly the value of
     * INNER_BUSINESS_HISTORY_COMPLETELY further down. INTER_CITY_HISTORY and its _COMPLETELY
     * partner line up the same way. A key built from the shorter stem with that suffix therefore
     * reaches the other entry.
     */
    public static final String INNER_BUSINESS_HISTORY = "inner_business_history";
    public static final String INTER_CITY_HISTORY = "inter_city_history";
    public static final String INTER_CITY_HISTORY_COMPLETELY = "inter_city_history_completely";


    public static final String LOCAL_VERIFY_INFO = "sp_local_verify_info";

    public static final String DHOME_USUAL_ROUTE_LIST = "dhome_usual_route_list";
    public static final String DHOME_USUAL_ROUTE_REMAIN = "dhome_usual_route_remain";

    public static final String INDEX_TAXI_AD = "sp_index_taxi_ad";
    public static final String CLICK_IM_CANCEL = "sp_click_im_cancel";
    public static final String CLICK_IM_CHANGE_TIME = "sp_click_im_change_time";

    public static final String INNER_BUSINESS_HISTORY_COMPLETELY = "inner_business_history_completely";
    public static final String INNER_TEMP_BUSINESS_ALL = "inner_temp_business_all";

    public static final String SEARCH_BUSINESS_HISTORY = "search_business_history";
    /**
     * The two values share the stem 'sp_pack_slide_up_show_time_' and differ only in the last word
     * ('default' or 'recommend'), so each keeps a separate stored value.
     */
    public static final String PACK_SLIDE_UP_SHOW_TIME_DEFAULT = "sp_pack_slide_up_show_time_default";
    public static final String PACK_SLIDE_UP_SHOW_TIME_RECOMMEND = "sp_pack_slide_up_show_time_recommend";
    public static final String IS_SHOW_PICK_UP_PASSENGER = "sp_is_show_pick_up_passenger";

    public static final String INDEX_RIDE_AD = "sp_index_ride_ad";

    public static final String TAXI_IS_SHOW_WE_CHAT = "taxi_is_show_we_chat";
    public static final String RIDE_IS_SHOW_WE_CHAT = "ride_is_show_we_chat";

    @Deprecated
    public static final String FIRST_VERIFY_DRIVER = "sp_first_verify_driver";


    public static final String PASSENGER_CACHE_DRIVER_POSITION = "sp_passenger_cache_driver_position";

    /**
     * The four RECORD_ values are upper case and RECORDING_OCCUPY is lower case. 'SP_RECORD_TOTAL'
     * and 'sp_record_total' are different strings, so case has to be kept exactly when a key is
     * written out by hand.
     */
    public static final String RECORD_SEQUENCE = "SP_RECORD_SEQUENCE";
    public static final String RECORD_TOTAL = "SP_RECORD_TOTAL";
    public static final String RECORD_EMPTY = "SP_RECORD_EMPTY";
    public static final String RECORD_START_TIME = "SP_RECORD_START_TIME";
    public static final String RECORDING_OCCUPY = "sp_recording_occupy";

    public static final String LOCAL_CITY_ID = "SP_LOCAL_CITY_ID";
    public static final String DRIVER_STATUS = "SP_DRIVER_STATUS";

    public static final String DRIVER_SERVICE_TAG = "SP_DRIVER_SERVICE_TAG";

    public static final String DRIVER_COUPON_COUNT = "SP_DRIVER_COUPON_COUNT";
    public static final String DRIVER_COUPON_TIME = "SP_DRIVER_COUPON_TIME";
    public static final String DRIVER_WEEKLY_CARD_TIME = "SP_DRIVER_WEEKLY_CARD_TIME";


    /**
     * 'SP_DRIVER_COUPON' is the leading part of the other upper-case coupon values. DRIVER_COUPON
     * + SEPARATOR + "COUNT" gives 'SP_DRIVER_COUPON_COUNT', the value of DRIVER_COUPON_COUNT.
     * DRIVER_COUPON_TIP_EXTRA below is lower case, so it does not share that stem.
     */
    public static final String DRIVER_COUPON = "SP_DRIVER_COUPON";
    public static final String DRIVER_WEEKLY_CARD_PRE_BID_TIME = "SP_DRIVER_WEEKLY_CARD_PRE_BID_TIME";


    public static final String DRIVER_COUPON_BUBBLE_CLOSE = "SP_DRIVER_COUPON_BUBBLE_CLOSE";
    public static final String DRIVER_COUPON_TIP_EXTRA = "sp_driver_coupon_tip_extra";


    public static final String IS_WE_CHAT_LOGIN = "is_we_chat_login";

    public static final String PASSENGER_BUSINESS = "sp_passenger_business";
    public static final String DRIVER_BUSINESS = "sp_driver_business";

    public static final String QI_YU_TAGS = "qi_yu_tags";
    public static final String QI_YU_ROLE = "qi_yu_role";

    /**
     * Both values begin with 'is_' although the constant names do not. Matching depends only on
     * the value, so a key typed from the name alone would miss.
     */
    public static final String SELECTED_ALL_POI_LAST_TIME = "is_selected_all_poi_last_time";
    public static final String SELECTED_ALL_POI_LAST_TIME_FOR_INTER = "is_selected_all_poi_last_time_for_inter";


    /**
     * Three values here begin with 'key_' instead of 'sp_'. 'sp_taxi_icon_url' and 'key_taxi_icon'
     * are unrelated strings even though both names mention the taxi icon, so they hold separate
     * entries.
     */
    public static final String TAXI_ICON_URL = "sp_taxi_icon_url";
    public static final String TAXI_ICON_KEY = "key_taxi_icon";
    public static final String ORANGE_TAXI_ICON_KEY = "key_orange_taxi_icon";
    public static final String CARPOOL_ICON_KEY = "key_carpool_icon";
    public static final String PERSONAL_TAXI_ICON = "sp_personal_taxi_icon";
    public static final String PERSONAL_ORANGE_TAXI_ICON = "sp_personal_orange_taxi_icon";
    public static final String NEARBY_MAP_GUIDE_KEY = "key_nearby_map_guide";

    public static final String FIRST_IN = "sp_first_in";
    public static final String PUSH_SDKS_LIST = "sp_push_sdks_list";
    public static final String CURRENT_PUSH_REGISTER_ID = "sp_current_push_register_id";
    public static final String CURRENT_PUSH_ALIAS = "sp_current_push_alias";
    /**
     * GET_OAID and OAID ('sp_oaid') have different values, so they name two separate entries even
     * though their names share the stem.
     */
    public static final String GET_OAID = "dida_get_oaid";
    public static final String AVAILABLE_SCTX_SDK = "SP_AVAILABLE_SCTX_SDK";
    public static final String LAST_SCTX_ID = "SP_LAST_SCTX_ID";
    public static final String USER_ACCOUNT_HIDE_INFO_ENABLE="sp_user_account_hide_info_enable";
    public static final String COMMON_ACCOUNT_HIDE_INFO_GUIDE = "sp_common_account_hide_info_guide";

    public static final String CARPOOL_HAS_SHOWN_DRIVER_VERIFY_WELCOME_PAGE = "sp_carpool_has_shown_driver_verify_welcome_page";
    public static final String CARPOOL_HAD_SHOW_GUIDE_COPY = "sp_carpool_had_show_guide_copy";
    public static final String SAVE_H5_EMAIL = "sp_save_h5_email";
    public static final String GIT_COMMIT_ID_ACTIVED = "sp_git_commit_id_actived";
    /**
     * 'sp_env' and 'sp_current_config_env' are separate keys. Neither value is a prefix of the
     * other, so a value written under one is never read through the other.
     */
    public static final String ENV = "sp_env";
    public static final String CURRENT_CONFIG_ENV = "sp_current_config_env";
    /**
     * There are two parallel sets of eight keys, one under the stem 'sp_go_off_work_' and one
     * under 'sp_goto_work_', with the same eight endings. Swapping the stem maps each key to its
     * partner, e.g. 'sp_go_off_work_remarks' and 'sp_goto_work_remarks'. In each set, REMARKS +
     * SEPARATOR + "select" equals REMARKS_SELECT.
     */
    public static final String GO_OFF_WORK_NUMBER = "sp_go_off_work_number";
    public static final String GO_OFF_WORK_ACCEPT = "sp_go_off_work_accept";
    public static final String GO_OFF_WORK_ADULT_NUMBER = "sp_go_off_work_adult_number";
    public static final String GO_OFF_WORK_CHILD_NUMBER = "sp_go_off_work_child_number";
    public static final String GO_OFF_WORK_JUNIOR_NUMBER = "sp_go_off_work_junior_number";
    public static final String GO_OFF_WORK_BABY_NUMBER = "sp_go_off_work_baby_number";
    public static final String GO_OFF_WORK_REMARKS = "sp_go_off_work_remarks";
    public static final String GO_OFF_WORK_REMARKS_SELECT = "sp_go_off_work_remarks_select";
    public static final String GOTO_WORK_NUMBER = "sp_goto_work_number";
    public static final String GOTO_WORK_ACCEPT = "sp_goto_work_accept";
    public static final String GOTO_WORK_ADULT_NUMBER = "sp_goto_work_adult_number";
    public static final String GOTO_WORK_CHILD_NUMBER = "sp_goto_work_child_number";
    public static final String GOTO_WORK_JUNIOR_NUMBER = "sp_goto_work_junior_number";
    public static final String GOTO_WORK_BABY_NUMBER = "sp_goto_work_baby_number";
    public static final String GOTO_WORK_REMARKS = "sp_goto_work_remarks";
    public static final String GOTO_WORK_REMARKS_SELECT = "sp_goto_work_remarks_select";
    public static final String LIST_INNER_REMARKS = "sp_list_inner_remarks";
    public static final String LIST_INTER_REMARKS = "sp_list_inter_remarks";
    public static final String EXTRA_TEXT = "sp_extra_text";
    public static final String DYNAMIC_TKS = "sp_dynamic_tks";

    @Deprecated
    public static final String LAST_APK_DONE = "sp_last_apk_done";
    public static final String DOWNLOAD_APK_REQUEST_ID = "sp_download_apk_request_id";
    public static final String AUTODOWN_FROM_WIFI = "sp_autodown_from_wifi";
    public static final String DYNAMIC_APP_ICON = "sp_dynamic_app_icon";
    public static final String TINKER_PATCH_ID = "sp_tinker_patch_id";
    public static final String TINKER_PATCH_SUCCESSED = "sp_tinker_patch_successed";
    public static final String HOTFIX_PLATFORM_ENABLE = "sp_hotfix_platform_enable";
    public static final String AUTO_TRACKEREDIT_ENABLE = "sp_auto_trackeredit_enable";

    /**
     * 'sp_ip_update_time' and 'sp_force_ip_update_time' are distinct values, so the two times are
     * stored and read independently.
     */
    public static final String IP_UPDATE_TIME = "sp_ip_update_time";
    public static final String FORCE_IP_UPDATE_TIME = "sp_force_ip_update_time";
    public static final String DNS_SETTING_OPEN = "sp_dns_setting_open";
    public static final String H5_NO_WHITELIST_OPEN = "sp_h5_no_whitelist_open";
    /**
     * The eighteen PUSH_V2_ROUTE_EXCEPTION_ values share the stem 'push_v2_route_exception_' and
     * have no 'sp_' prefix. PUSH_V2_ROUTE_EXCEPTION_ROUTE_ID + SEPARATOR + "for_dialog" equals
     * this value, so that suffix on ROUTE_ID lands on the dialog entry.
     */
    public static final String PUSH_V2_ROUTE_EXCEPTION_ROUTE_ID_FOR_DIALOG = "push_v2_route_exception_route_id_for_dialog";
    public static final String PUSH_V2_ROUTE_EXCEPTION_PERMISSION_ROUTE_TAG = "push_v2_route_exception_permission_route_tag";
    public static final String PUSH_V2_ROUTE_EXCEPTION_NETWORK_STATE_ROUTE_TAG = "push_v2_route_exception_network_state_route_tag";
    public static final String PUSH_V2_ROUTE_EXCEPTION_CAR_TYPE = "push_v2_route_exception_car_type";
    public static final String PUSH_V2_ROUTE_EXCEPTION_USER_TYPE = "push_v2_route_exception_user_type";
    public static final String PUSH_V2_ROUTE_EXCEPTION_ROUTE_ID = "push_v2_route_exception_route_id";
    public static final String PUSH_V2_ROUTE_EXCEPTION_TITLE = "push_v2_route_exception_title";
    public static final String PUSH_V2_ROUTE_EXCEPTION_CONTENT = "push_v2_route_exception_content";
    public static final String PUSH_V2_ROUTE_EXCEPTION_LEFT_BTN_TYPE = "push_v2_route_exception_left_btn_type";
    public static final String PUSH_V2_ROUTE_EXCEPTION_LEFT_BTN_CAPTION = "push_v2_route_exception_left_btn_caption";
    public static final String PUSH_V2_ROUTE_EXCEPTION_RIGHT_BTN_TYPE = "push_v2_route_exception_right_btn_type";
    public static final String PUSH_V2_ROUTE_EXCEPTION_RIGHT_BTN_CAPTION = "push_v2_route_exception_right_btn_caption";
    public static final String PUSH_V2_ROUTE_EXCEPTION_ITEM_TYPE = "push_v2_route_exception_item_type";
    public static final String PUSH_V2_ROUTE_EXCEPTION_ITEM_CLICK_HANDLE_TIP = "push_v2_route_exception_item_click_handle_tip";
    public static final String PUSH_V2_ROUTE_EXCEPTION_ITEM_CLICK_HANDLE_TROUBLE = "push_v2_route_exception_item_click_handle_trouble";
    public static final String PUSH_V2_ROUTE_EXCEPTION_START_TIME = "push_v2_route_exception_start_time";
    public static final String PUSH_V2_ROUTE_EXCEPTION_END_TIME = "push_v2_route_exception_end_time";
    public static final String PUSH_V2_ROUTE_EXCEPTION_WEB_URL = "push_v2_route_exception_web_url";
    public static final String REAL_TIME_DISTRACTED_RECORD = "sp_real_time_distracted_record";
    /**
     * Six stems come in '_all' and '_current' pairs: ip_cloud_fs and the five iplist stems.
     * Changing the ending moves between partners, e.g. 'sp_http_iplist_all' to
     * 'sp_http_iplist_current'. CHAT_AD_ALL sits among them without a '_current' partner.
     */
    public static final String IP_CLOUD_FS_ALL = "sp_ip_cloud_fs_all";
    public static final String IP_CLOUD_FS_CURRENT = "sp_ip_cloud_fs_current";
    public static final String CHAT_AD_ALL = "sp_chat_ad_all";
    public static final String HTTP_IPLIST_ALL = "sp_http_iplist_all";
    public static final String HTTP_IPLIST_CURRENT = "sp_http_iplist_current";
    public static final String H5_IPLIST_ALL = "sp_h5_iplist_all";
    public static final String H5_IPLIST_CURRENT = "sp_h5_iplist_current";
    public static final String IM_IPLIST_ALL = "sp_im_iplist_all";
    public static final String IM_IPLIST_CURRENT = "sp_im_iplist_current";
    public static final String PLUTO_IPLIST_ALL = "sp_pluto_iplist_all";
    public static final String PLUTO_IPLIST_CURRENT = "sp_pluto_iplist_current";
    public static final String REST_IPLIST_ALL = "sp_rest_iplist_all";
    public static final String REST_IPLIST_CURRENT = "sp_rest_iplist_current";
    /**
     * Java treats 'public final static' and 'public static final' the same, so these fields are
     * compile-time constants exactly like the rest.
     */
    public final static String LEAK_MONITOR_ENABLE = "sp_leak_monitor_enable";
    public final static String NET_DATA_MONITOR_ENABLE = "sp_net_data_monitor_enable";
    public final static String VOICE_NOTIFY_OPEN = "sp_voice_notify_open";
    public static final String SERVER_REQUEST_RECALL_LOGS = "sp_server_request_recall_logs";

    public static final String IGNORE_NOTICE_PERMISSION = "sp_ignore_notice_permission";

    public static final String LAST_IGNORE_NOTICE_PERMISSION = "sp_last_ignore_notice_permission";

    /**
     * LAST_IGNORE_NOTICE_PERMISSION + SEPARATOR + "index" gives
     * 'sp_last_ignore_notice_permission_index', the value here. IGNORE_NOTICE_PERMISSION is not
     * part of this family, because its value lacks 'last_' after 'sp_'.
     */
    public static final String LAST_IGNORE_NOTICE_PERMISSION_INDEX = "sp_last_ignore_notice_permission_index";

    public static final String LAST_IGNORE_NOTICE_GZH = "sp_last_ignore_notice_gzh";

    public static final String CARPOOL_PASSENGER_NAVIGATION_GUIDE = "sp_carpool_passenger_navigation_guide";

    public static final String USER_AGREE_IS_POP_AGREE = "sp_user_agree_is_pop_agree";


    /**
     * These two values have no 'sp_' prefix, unlike most neighbouring keys. Only the exact strings
     * shown match.
     */
    public static final String LAST_TIME_DENIED_READ_PHONE_STATE_PERMISSION = "last_time_denied_read_phone_state_permission";

    public static final String LAST_TIME_DENIED_ACCESS_FINE_LOCATION_PERMISSION = "last_time_denied_access_fine_location_permission";

    public static final String SAVED_LAST_LOCATION = "sp_saved_last_location";
    public static final String LATITUDE = "sp_latitude";
    public static final String LONGITUDE = "sp_longitude";
    public static final String CURRENT_LANE = "sp_current_lane";

    public static final String COMMENT_VERSION = "comment_version";
    public static final String MESSAGE_BOX_GUIDE = "sp_message_box_guide";


    /**
     * NEWLY is 'sp_newly', while NEWLY_MAP_SEARCH_HISTORY_MAPPOINT starts with plain 'newly_'. The
     * latter is therefore not NEWLY plus a suffix.
     */
    public static final String NEWLY = "sp_newly";
    public static final String OLD_USER = "old_user";
    public static final String IS_GUIDE_MASK_DRIVER_NEED = "is_guide_mask_driver_need";
    public static final String IS_GUIDE_MASK_PERSON_INFO_NEED = "is_guide_mask_person_info_need";
    public static final String CUSTOM_GD_SETTING = "sp_custom_gd_setting";
    public static final String USER_UNLOGIN_REC_COUPON_POPUP_DATE = "sp_user_unlogin_rec_coupon_popup_date";
    public static final String FIRST_LOCATION = "sp_first_location";
    /**
     * This deprecated key and the two below have similar names but different values. The spellings
     * differ, for example 'un_login' against 'unlogin', so each date is stored under its own key
     * and moving off this one does not carry its value over.
     */
    @Deprecated
    public static final String USER_INDEX_COUPON_POPUP_DATE = "sp_user_index_coupon_popup_date";
    public static final String UN_LOGIN_INDEX_COUPON_POPUP_DATE = "sp_un_login_index_coupon_popup_date";
    public static final String USER_UNLOGIN_COUPON_POPUP_DATE = "sp_user_unlogin_coupon_popup_date";

    public static final String NEED_GUIDE_INT = "need_guide_int";
    /**
     * CAR_TYPE_DATA + SEPARATOR + "city_id" and CAR_TYPE_DATA + SEPARATOR + "update_time" equal
     * the next two values. CAR_TYPE_DATA_NEW further down is 'new_car_type_list' and is not part
     * of this family.
     */
    public static final String CAR_TYPE_DATA = "sp_car_type_data";
    public static final String CAR_TYPE_DATA_CITY_ID = "sp_car_type_data_city_id";
    public static final String CAR_TYPE_DATA_UPDATE_TIME = "sp_car_type_data_update_time";
    public static final String CITY_LIST_DATA = "city_list_data";

    public static final String VICARIOUS_CALL_DIALOG_PHONES = "sp_vicarious_call_dialog_phones";
    /**
     * The date and autobidstate keys each come as an inner/inter pair that differs only in the
     * word 'inner' or 'inter'.
     */
    public static final String DRIVER_PUBLISH_ORDER_INNER_DATE = "sp_driver_publish_order_inner_date";
    public static final String DRIVER_PUBLISH_ORDER_INTER_DATE = "sp_driver_publish_order_inter_date";
    public static final String DRIVER_PUBLISH_ORDER_INNER_AUTOBIDSTATE = "sp_driver_publish_order_inner_autobidstate";
    public static final String DRIVER_PUBLISH_ORDER_INTER_AUTOBIDSTATE = "sp_driver_publish_order_inter_autobidstate";

    public static final String SELF_DRIVE_ASSISTANT_GUIDE_DIALOG_SHOWN = "has_self_drive_assistant_guide_dialog_shown";
    public static final String CLICK_GO_TO_OPEN = "sp_click_go_to_open";
    public static final String CLICK_WX = "sp_click_wx";


    public static final String SHOW_DRIVER_WECHAT = "sp_show_driver_wechat";

    public static final String GUIDE_QUICK_PAY = "sp_guide_quick_pay";
    /**
     * These two values are upper case with the 'SP_' prefix, unlike the lower-case GUIDE_QUICK_PAY
     * just above.
     */
    public static final String PSG_QUICK_PAT_GUIDE_SHOW_TIME = "SP_PSG_QUICK_PAT_GUIDE_SHOW_TIME";
    public static final String PSG_RADAR_PAY_GUIDE_SHOW_TIME = "SP_PSG_RADAR_PAY_GUIDE_SHOW_TIME";

    public static final String LAST_SELECT_PAY_TYPE = "sp_last_select_pay_type";
    public static final String LAST_PAY_TIME = "sp_last_pay_time";
    public static final String BANK_INFO = "sp_bank_info";


    /**
     * Red-dot keys mix 'SP_' upper case and 'sp_' lower case, and RED_DOT_KEY_INVITE_ACTIVITY
     * further down has no prefix at all. There is no single pattern that derives them from one
     * another.
     */
    public static final String RED_DOT_RED_FLOWER = "SP_RED_DOT_RED_FLOWER";
    public static final String RED_DOT_ENTERPRISE_ENTRANCE = "sp_red_dot_enterprise_entrance";

    public static final String RED_DOT_PSG_BEIKE = "SP_RED_DOT_PSG_BEIKE";

    public static final String GUIDE_LOCATION = "sp_guide_location";
    public static final String GUIDE_ROUTES = "sp_guide_routes";
    public static final String GUIDE_SEQUENCE = "sp_guide_sequence";
    public static final String GUIDE_NAVIGATION = "sp_guide_navigation";
    public static final String GUIDE_INVITE_IM = "sp_guide_invite_im";
    public static final String DRAG_GUIDE_INNER = "sp_drag_guide_inner";
    public static final String DRAG_GUIDE_INTER = "sp_drag_guide_inter";

    /**
     * The value contains mixed case, 'NearRoute', in the middle. A fully lower-case retyping would
     * be a different key.
     */
    public static final String SHOW_NEAR_ROUTE_TIME = "sp_show_NearRoute_time";
    public static final String DRIVER_YELLOW_WARNING_START_TIME = "sp_driver_yellow_warning_start_time";
    public static final String DRIVER_REMIND_PAY_GUIDE = "sp_driver_remind_pay_guide";
    public static final String DRIVER_YELLOW_COUPON_TIME = "sp_driver_yellow_coupon_time";
    public static final String DRIVER_ONTIME_RATE = "driver_ontime_rate";
    public static final String ADD_TO_BLACKLIST_TIME = "sp_add_to_blacklist_time";

    public static final String RED_DOT_DRIVER_BEIKE = "SP_RED_DOT_DRIVER_BEIKE";

    public static final String USUAL_ROUTE_LIST = "sp_usual_route_list";
    /**
     * A stem ending in '_' for appending an identifier directly: TEMP_ROUTE_PREFIX + 7 gives
     * 'sp_temp_route_7'. USUAL_ROUTE_BUBBLE_PREFIX works the same way, and its stem
     * 'sp_usual_route_bubble_' cannot produce USUAL_ROUTE_LIST.
     */
    public static final String TEMP_ROUTE_PREFIX = "sp_temp_route_";
    public static final String USUAL_ROUTE_GUIDE_BUBBLE_TIME = "sp_usual_route_guide_bubble_time";
    public static final String NEW_USUAL_ROUTE_GUIDE_BUBBLE_TIME = "sp_new_usual_route_guide_bubble_time";
    public static final String USUAL_ROUTE_BUBBLE_PREFIX = "sp_usual_route_bubble_";
    public static final String USUAL_ROUTE_GUIDE_DIALOG_SHOW_TIMES_PREFIX = "sp_usual_route_guide_dialog_show_times_";
    /**
     * This value is a leading part of USUAL_ROUTE_GUIDE_DIALOG_SHOW_TIMES_PREFIX. A suffix
     * beginning with 'times_' here, such as USUAL_ROUTE_GUIDE_DIALOG_SHOW_PREFIX + "times_5",
     * yields 'sp_usual_route_guide_dialog_show_times_5', the same string as
     * USUAL_ROUTE_GUIDE_DIALOG_SHOW_TIMES_PREFIX + 5.
     */
    public static final String USUAL_ROUTE_GUIDE_DIALOG_SHOW_PREFIX = "sp_usual_route_guide_dialog_show_";
    public static final String PASSENGER_USUAL_ROUTE_TIME = "sp_passenger_usual_route_time";

    public static final String LAST_TIME = "sp_last_time";
    public static final String LOGIN_OUT_TIME = "sp_login_out_time";

    /**
     * The values begin with 'IS_' and lack any 'SP_' or 'sp_' prefix, so they do not follow the
     * name-to-value pattern used by most keys.
     */
    public static final String SHOW_TODO_GUIDE_TAXI = "IS_SHOW_TODO_GUIDE_TAXI";
    public static final String SHOW_TODO_GUIDE_CARPOOL = "IS_SHOW_TODO_GUIDE_CARPOOL";

    public static final String PHOME_BUSINESS_TO_SHOW_BASED_URL = "sp_phome_business_to_show_based_url";
    public static final String USER_AGREE_CONSENTED = "sp_user_agree_consented";
    public static final String AD_FIRST_TIME_OF_A_DAY = "sp_ad_first_time_of_a_day";

    public static final String PHOME_BUSINESS_TO_SHOW_BASED_LAST_ORDER = "sp_phome_business_to_show_based_last_order";
    public static final String ORDER_TYPE_SELECTED_BASED_LAST_ORDER = "sp_order_type_selected_based_last_order";
    public static final String LAST_CLICK_ORDER = "sp_last_click_order";

    public static final String BACKGROUND_TIME = "sp_background_time";

    /**
     * The value is identical to the constant name, upper case with no prefix.
     */
    public static final String NAVIGATION_SELECT_TIME = "NAVIGATION_SELECT_TIME";

    public static final String SHOW_INDEX_NEW_TAXI_GUIDE = "sp_show_index_new_taxi_guide";
    public static final String SHOW_INDEX_NEW_CARPOOL_GUIDE = "sp_show_index_new_carpool_guide";


    public static final String CREDIT_ACTIVE_PUBLISH_TIME = "sp_credit_active_publish_time";
    public static final String CREDIT_POINT_UPDATE_DATE = "sp_credit_point_update_date";
    public static final String CREDIT_DIALOG_TIMES = "sp_credit_dialog_times";

    public static final String PERMISSION_DENIED = "sp_permission_denied";
    public static final String NOT_HINT = "sp_not_hint";

    public static final String DRIVER_INFO_ADD_CAR = "sp_driver_info_add_car";
    public static final String CARINFO_SHOW_DATE = "sp_carinfo_show_date";

    public static final String DRIVER_SERVICE_CAE_NUM = "sp_driver_service_cae_num";

    public static final String WEAK_NET_ENABLE = "sp_weak_net_enable";
    /**
     * This has the same value as WEAK_NET_ENABLE, so both names read and write one entry.
     */
    public static final String WEAK_NET_ENABLE_2 = "sp_weak_net_enable";
    public static final String DEVELOP_SERVER_ENABLE = "sp_develop_server_enable";
    public static final String PERFORMANCE_DATA_ENABLE = "sp_performance_data_enable";

    public static final String UI_TOOL_ENABLE = "sp_ui_tool_enable";
    public static final String REQUEST_PRIORITY_ENABLE = "sp_request_priority_enable";
    public static final String ALIYUN_NET_TIME_OUT = "sp_aliyun_net_time_out";

    public static final String HELP_PAY_TYPE = "help_pay_type";


    public static final String GLOBAL_TRAFFIC_ENABLE = "sp_global_traffic_enable";
    public static final String TAXI_NEARBY_ENABLE = "sp_taxi_nearby_enable";

    public static final String INTER_TEMP_CITY_ALL = "inter_temp_city_all";
    public static final String IS_SHOW_LOCATION_REQUEST = "sp_is_show_location_request";
    public static final String ECO_TOP_CARD = "sp_eco_top_card";
    public static final String ECO_DES_TIPS = "sp_eco_des_tips";
    /**
     * These keys share the stem 'sp_carpool_new_driver_guide_' and differ only in their endings.
     * CARPOOL_DRIVER_VERIFY_TIPS_DIALOG_DATE among them uses a different stem.
     */
    public static final String CARPOOL_NEW_DRIVER_GUIDE_USUAL_ROUTE_LIST = "sp_carpool_new_driver_guide_usual_route_list";
    public static final String CARPOOL_NEW_DRIVER_GUIDE_TEMP_ROUTE_LIST = "sp_carpool_new_driver_guide_temp_route_list";
    public static final String CARPOOL_NEW_DRIVER_GUIDE_MAIN_PAGE = "sp_carpool_new_driver_guide_main_page";
    public static final String CARPOOL_NEW_DRIVER_GUIDE_LOOK_OTHER_PASSENGER = "sp_carpool_new_driver_guide_look_other_passenger";
    public static final String CARPOOL_NEW_DRIVER_GUIDE_MULTI_ORDER_LIST = "sp_carpool_new_driver_guide_multi_order_list";
    public static final String CARPOOL_DRIVER_VERIFY_TIPS_DIALOG_DATE = "sp_carpool_driver_verify_tips_dialog_date";
    public static final String CARPOOL_NEW_DRIVER_GUIDE_ORDER_COUNT = "sp_carpool_new_driver_guide_order_count";

    public static final String CARPOOL_DRIVER_NAVI_FIRST_GO_GUIDE_MAIN_PAGE = "sp_carpool_driver_navi_first_go_guide_main_page";
    public static final String CARPOOL_NEW_PASSENGER_GUIDE_ORDER_DETAIL_CONFIRM_ON = "sp_carpool_new_passenger_guide_order_detail_confirm_on";
    public static final String CARPOOL_NEW_PASSENGER_GUIDE_ORDER_DETAIL_UNPAID = "sp_carpool_new_passenger_guide_order_detail_unpaid";
    public static final String CARPOOL_NEW_PASSENGER_GUIDE_ENJOY_MULTI_RIDE = "sp_carpool_new_passenger_guide_enjoy_multi_ride";
    public static final String CARPOOL_NEW_PASSENGER_GUIDE_ADD_MORE_PLACE = "sp_carpool_new_passenger_guide_add_more_place";
    public static final String CARPOOL_NEW_PASSENGER_GUIDE_PLACE_ORDER = "sp_carpool_new_passenger_guide_place_order";
    public static final String CARPOOL_NEW_PASSENGER_GUIDE_CALL_PHONE = "sp_carpool_new_passenger_guide_call_phone";

    public static final String CARPOOL_NEW_PASSENGER_RECOMMEND_CANCEL_NUMBER = "sp_carpool_new_passenger_recommend_cancel_number";

    /**
     * The value omits the 'guide_' that appears in the name.
     * CARPOOL_NEW_PASSENGER_GUIDE_PLACE_ORDER + "_part3_select_map_hint" gives
     * 'sp_carpool_new_passenger_guide_place_order_part3_select_map_hint', which is not this key.
     */
    public static final String CARPOOL_NEW_PASSENGER_GUIDE_PLACE_ORDER_PART3_SELECT_MAP_HINT = "sp_carpool_new_passenger_place_order_part3_select_map_hint";
    public static final String CARPOOL_NEW_PASSENGER_PLACE_ORDER_PART3_AD_URL = "sp_carpool_new_passenger_place_order_part3_ad_url";

    /**
     * 'sp_carpool_cash_coupon_auto_bidding' is the leading part of the next two values. Appending
     * SEPARATOR and "place_order" or "gray" reproduces them exactly.
     */
    public static final String CARPOOL_CASH_COUPON_AUTO_BIDDING = "sp_carpool_cash_coupon_auto_bidding";
    public static final String CARPOOL_CASH_COUPON_AUTO_BIDDING_PLACE_ORDER = "sp_carpool_cash_coupon_auto_bidding_place_order";
    public static final String CARPOOL_CASH_COUPON_AUTO_BIDDING_GRAY = "sp_carpool_cash_coupon_auto_bidding_gray";
    public static final String CARPOOL_CACHE = "SP_CARPOOL_CACHE";
    public static final String READ_CARPOOL_CONTRACT = "SP_READ_CARPOOL_CONTRACT";

    public static final String OAID = "sp_oaid";
    /**
     * AUTO_BIDING_MULTI_RIDE_BUBBLE + SEPARATOR + "prefrence" equals the next value, spelled as it
     * stands.
     */
    public static final String AUTO_BIDING_MULTI_RIDE_BUBBLE = "sp_auto_biding_multi_ride_bubble";
    public static final String AUTO_BIDING_MULTI_RIDE_BUBBLE_PREFRENCE = "sp_auto_biding_multi_ride_bubble_prefrence";
    public static final String CARPOOL_AUTOBID_RECOGNITION_GRAY = "sp_carpool_autobid_recognition_gray";
    public static final String CARPOOL_RIDE_AUTO_DEDUCT = "sp_carpool_ride_auto_deduct";
    public static final String LIST_RIDE_AUTO_DEDUCT_DRIVER = "list_ride_auto_deduct_driver";
    public static final String CARPOOL_AUTOBIDDING_LIST = "sp_carpool_autobidding_list";
    /**
     * 'list_carpool_autobidding_list' and CARPOOL_AUTOBIDDING_LIST ('sp_carpool_autobidding_list')
     * differ only in their leading 'list_' or 'sp_', so they are separate entries.
     */
    public static final String LIST_CARPOOL_AUTOBIDDING_LIST = "list_carpool_autobidding_list";

    /**
     * The BID_MULTI_RIDE, FORBID, FORBID_SUBTITLE and SCORE keys each form an inner/inter pair.
     * FORBID_INNER is not a prefix of FORBID_SUBTITLE_INNER, because 'inner' comes last.
     */
    public static final String DVR_AUTOBID_BID_MULTI_RIDE_INNER = "sp_dvr_autobid_bid_multi_ride_inner";
    public static final String DVR_AUTOBID_BID_MULTI_RIDE_INTER = "sp_dvr_autobid_bid_multi_ride_inter";
    public static final String DVR_AUTOBID_GUIDE_TIME_RADAR = "sp_dvr_autobid_guide_time_radar";
    public static final String DVR_AUTOBID_GUIDE_TIME_USUAL = "sp_dvr_autobid_guide_time_usual";
    public static final String DVR_AUTOBID_FORBID_INNER = "sp_dvr_autobid_forbid_inner";
    public static final String DVR_AUTOBID_FORBID_INTER = "sp_dvr_autobid_forbid_inter";
    public static final String DVR_AUTOBID_FORBID_SUBTITLE_INNER = "sp_dvr_autobid_forbid_subtitle_inner";
    public static final String DVR_AUTOBID_FORBID_SUBTITLE_INTER = "sp_dvr_autobid_forbid_subtitle_inter";
    public static final String DVR_AUTOBID_SCORE_INNER = "sp_dvr_autobid_score_inner";
    public static final String DVR_AUTOBID_SCORE_INTER = "sp_dvr_autobid_score_inter";
    public static final String DVR_CREDIT_SCORE = "sp_dvr_credit_score";
    public static final String DVR_ROUTE_USUAL = "sp_dvr_route_usual";


    public static final String APPUNI_CONFIG_NAME = "sp_appuni_config_name";
    public static final String APPUNI_CONFIG_SIGN = "sp_appuni_config_sign";
    public static final String CARPOOL_RIDE_GROUP_GRAY = "sp_carpool_ride_group_gray";

    public static final String OPEN_APP_BY_DEEP_LINK = "sp_open_app_by_deep_link";

    /**
     * The two boot-ad keys differ only in their final word, so each is stored separately.
     */
    public final static String BOOT_AD_CARPOOL = "sp_boot_ad_carpool";
    public final static String BOOT_AD_TAXI = "sp_boot_ad_taxi";
    public final static String TAXI_SLIDE_UP_SHOW = "sp_taxi_slide_up_show";
    public static final String IS_SHOW_JD_AD_VIEW = "sp_is_show_jd_ad_view";


    public final static String CHECK_PERMISSION_LOW_VERSION = "sp_check_permission_low_version";
    public final static String CHECK_PERMISSION_AGREED = "sp_check_permission_agreed";
    public final static String FIRST_ENTER_APP = "sp_first_enter_app";
    public static final String ONE_CLICK_LOGIN_BEFORE_LOGIN = "sp_one_click_login_before_login";
    /**
     * The value keeps the mixed-case 'getToken' in the middle, and matching depends on that exact
     * case.
     */
    public static final String ONE_CLICK_LOGIN_GET_TOKEN_SUCCEED = "sp_one_click_login_getToken_succeed";
    public static final String IS_ONE_KEY_LOGIN = "sp_is_one_key_login";
    public static final String FIRST_LOGIN_APP = "sp_first_login_app";
    public static final String GUIDE_SHARE_DRIVER = "sp_guide_share_driver";
    public static final String GUIDE_SHARE_PASSENGER = "sp_guide_share_passenger";

    /**
     * The value starts with 'is_', which the constant name leaves out.
     */
    public static final String EXECUTE_JU_HE_TEST_TWO = "is_execute_ju_he_test_two";

    public static final String FREE_PAY_TIPS_SHOWED = "sp_free_pay_tips_showed";

    public static final String CLICK_THINK_ABOUT = "sp_click_think_about";
    public static final String DRIVER_NEW_USER_GUIDE_DIALOG_HAS_SHOWED = "sp_driver_new_user_guide_dialog_has_showed";
    /**
     * IS_NOT_FIRST_START_OPEN + SEPARATOR + "time" reproduces IS_NOT_FIRST_START_OPEN_TIME, so the
     * flag and its time share a stem.
     */
    public static final String IS_NOT_FIRST_START_OPEN = "sp_is_not_first_start_open";
    public static final String IS_NOT_FIRST_START_OPEN_TIME = "sp_is_not_first_start_open_time";
    public static final String PASSENGER_NEW_USER_GUIDE_DIALOG_HAS_SHOWED = "sp_passenger_new_user_guide_dialog_has_showed";

    public static final String USER_GUIDE_USER_CENTER = "sp_user_guide_user_center";
    public static final String USER_GUIDE_DRAWER_SWITCH_ROLE = "sp_user_guide_drawer_switch_role";
    public static final String USER_GUIDE_TAXI_SHOWED = "sp_user_guide_taxi_showed";
    public static final String USER_GUIDE_CARPOOL = "sp_user_guide_carpool";

    public static final String SHOW_START_LOGIN_TYPE = "sp_show_start_login_type";
    public static final String SHOW_START_PRIVACY = "sp_show_start_privacy";
    public static final String SAVE_LOGIN_PHONE = "sp_save_login_phone";


    public static final String OPEN_LIMIT_LAST = "sp_open_limit_last";
    public static final String USER_CURRENT_ROLE = "user_current_role";

    public static final String LAST_SHOW_START_UP_AD_TIME = "sp_last_show_start_up_ad_time";

    public static final String USER_AGREE_UPDATE_DATE = "sp_user_agree_update_date";
    public static final String MORE_PACT_CLICK = "sp_more_pact_click";
    public static final String ALIYUN_IS_CHECKED = "sp_aliyun_isChecked";
    public static final String LAST_NOTIFY_UPDATE_DATE = "last_notify_update_date";
    public static final String UPDATE_CITY_TIME = "update_city_time";


    public static final String LAST_COLD_START_DAY = "sp_last_cold_start_day";
    public static final String SAVED_CACHE_VERSION = "sp_saved_cache_version";
    public static final String NOTIFICATION_OPEN_DIALOG_SHOW = "sp_notification_open_dialog_show";
    public static final String TODAY_NOTIFICATION_ID = "sp_today_notification_id";
    public static final String V2_GUID_IM_BEFORE_START = "sp_v2_guid_im_before_start";
    public static final String V2_GUID_NOTIFY_OPEN = "sp_v2_guid_notify_open";
    public static final String SEARCH_CITY_HISTORY = "search_city_history";
    public static final String HOME_DRIVER_SELECT_CITY = "home_driver_select_city";
    public static final String SELECT_POINT_START_HISTORY = "select_point_start_history";
    public static final String MAP_SEARCH_HISTORY_MAPPOIENTITY = "map_search_history_mappoientity";
    public static final String NEWLY_MAP_SEARCH_HISTORY_MAPPOINT = "newly_map_search_history_mappoint";
    public static final String V2_GUID_AUTO_BIDDING_OPEN_RADAR = "sp_v2_guid_auto_bidding_open_radar";
    public static final String V2_GUID_AUTO_BIDDING_OPEN_USUAL = "sp_v2_guid_auto_bidding_open_usual";
    /**
     * These values have no prefix. 'record_business_id' is a leading part of
     * 'record_business_ids', so the two keys differ by one trailing character. Both also differ
     * from the upper-case 'SP_RECORD_' keys.
     */
    public static final String RECORD_ROLE = "record_role";
    public static final String RECORD_BUSINESS_TYPE = "record_business_type";
    public static final String RECORD_BUSINESS_ID = "record_business_id";
    public static final String RECORD_BUSINESS_IDS = "record_business_ids";
    public static final String RELEASE_ORDER_BUBBLE_SHOW = "sp_release_order_bubble_show";
    // The following SLIDE_UP_SHOW_DRIVER_TIME keys all share one stored value
    public static final String SLIDE_UP_SHOW_DRIVER_TIME = "sp_slide_up_show_driver_time";
    public static final String SLIDE_UP_SHOW_DRIVER_TIME_2 = "sp_slide_up_show_driver_time";
    public static final String SLIDE_UP_SHOW_DRIVER_TIME_3 = "sp_slide_up_show_driver_time";
    public static final String SLIDE_UP_SHOW_DRIVER_TIME_4 = "sp_slide_up_show_driver_time";
    public static final String SLIDE_UP_SHOW_DRIVER_TIME_5 = "sp_slide_up_show_driver_time";
    public static final String SLIDE_UP_SHOW_DRIVER_TIME_6 = "sp_slide_up_show_driver_time";
    public static final String SLIDE_UP_SHOW_DRIVER_TIME_7 = "sp_slide_up_show_driver_time";
    public static final String SLIDE_UP_SHOW_DRIVER_TIME_8 = "sp_slide_up_show_driver_time";
    public static final String SLIDE_UP_SHOW_DRIVER_TIME_9 = "sp_slide_up_show_driver_time";

    /**
     * The last-show date and the show count are two separate keys sharing the stem
     * 'sp_nps_survey_'.
     */
    public static final String NPS_SURVEY_LAST_SHOW_DATE = "sp_nps_survey_last_show_date";
    public static final String NPS_SURVEY_SHOW_COUNT = "sp_nps_survey_show_count";

    /**
     * The value is spelled 'welfre', unlike the name. Lookups match only that exact string.
     */
    public static final String WELFARE_CENTER_NOTIFY_TIPS_SHOW = "sp_welfre_center_notify_tips_show";
    public static final String REWARD_TASK_FINISH_PUSH_MAG = "sp_reward_task_finish_push_mag";
    /**
     * Both values are camel case with no prefix, unlike the lower-case underscore style of the
     * surrounding keys.
     */
    public static final String SHOW_CHANGE_RIDE_TYPE_DIALOG_RIDES = "ShowChangeRideTypeDialogRides";
    public static final String SHOW_FRIEND_CHAT_TAG_TIPS = "ShowFriendChatTagTips";

    public static final String FACE_DETECTION_AGREE = "sp_face_detection_agree";
    public static final String KEY_HAD_CHECK_FACE = "sp_key_had_check_face";

    public static final String DEFAULT_LOGOURL_UPDATE = "sp_default_logourl_update";
    public static final String PERSONAL_HOME_UPDATE = "sp_personal_home_update";

    public static final String IS_FIRST_ACTIVITY = "sp_is_first_activity";
    /**
     * This run of keys carries no 'sp_' prefix, apart from the two red-dot values.
     */
    public static final String PREVIOUS_USER_CID = "previous_user_cid";
    public static final String PREVIOUS_GET_FRIENDS_TIMESTAMP = "previous_get_friends_timestamp";
    public static final String FRIEND_REQUEST_HISTORY = "friend_request_history";
    public static final String SYSTEM_NOTICE_UNREAD_COUNT = "system_notice_unread_count";
    public static final String SYSTEM_MSG_UNREAD_COUNT = "system_msg_unread_count";
    public static final String USER_FRIEND_REQUEST_RED_DOT = "sp_user_friend_request_red_dot";
    public static final String USER_CAR_INFO_RED_DOT = "sp_user_car_info_red_dot";
    public static final String BLACK_LIST_REMOVE = "black_list_remove";

    public static final String NAVIGATION_TYPE_NEW = "navigation_type_new";
    public static final String COMMON_TIME_DIALOG_INNER_DELAY = "common_time_dialog_inner_delay";
    public static final String COMMON_TIME_DIALOG_INTER_DELAY = "common_time_dialog_inter_delay";
    public static final String ONE_LOGIN_ENABLE = "IS_ONE_LOGIN_ENABLE";
    public static final String FINISH_WEB_VIEW = "finish_web_view";

    public static final String IS_FIRST_ENTER_MAIN_UNVERIFIED_DRIVER_NEW_FRAGMENT_V2 = "sp_is_first_enter_MainUnverifiedDriverNewFragmentV2";
    /**
     * The time key drops the 'is_' found in the value above it, so it cannot be produced by
     * appending '_time' to IS_FIRST_ENTER_MAIN_UNVERIFIED_DRIVER_NEW_FRAGMENT_V2.
     */
    public static final String FIRST_ENTER_MAIN_UNVERIFIED_DRIVER_NEW_FRAGMENT_V2_TIME = "sp_first_enter_MainUnverifiedDriverNewFragmentV2_time";

    /**
     * The value starts with 'NEW_SP_', so it is not an 'SP_' key with something added.
     */
    public static final String NEW_RECORD_AUTHORIZATION = "NEW_SP_RECORD_AUTHORIZATION";

    public static final String DRIVER_DETAIL_VIRTUAL_NUMBER_CHECK = "sp_driver_detail_virtual_number_check";
    public static final String DRIVER_HOME_VIRTUAL_NUMBER_CHECK = "sp_driver_home_virtual_number_check";

    public static final String DRIVER_HOME_PAGE_PUBLISH_GUIDE = "sp_driver_home_page_publish_guide";
    public static final String DRIVER_HOME_NEAR_TAB_SELECTED = "sp_driver_home_near_tab_selected";
    /**
     * DRIVER_ECO_MODE + SEPARATOR + "TIP_DIALOG_SHOW" equals DRIVER_ECO_MODE_TIP_DIALOG_SHOW,
     * because the single underscore joins upper-case stems as well.
     */
    public static final String DRIVER_ECO_MODE = "SP_DRIVER_ECO_MODE";
    public static final String DRIVER_ECO_MODE_TIP_DIALOG_SHOW = "SP_DRIVER_ECO_MODE_TIP_DIALOG_SHOW";

    public static final String FIRST_SHOW_DAILY_WELFARE = "sp_first_show_daily_welfare";
    /**
     * The value contains the mixed-case segment 'isNewDay', which has to match exactly.
     */
    public static final String IS_NEW_DAY_DAILY_WELFARE = "sp_isNewDay_daily_welfare";
    public static final String SHOW_RADAR_CREDIT_TIME = "show_radar_credit_time";

    public static final String IS_ANDROID_LIVE_WINDOW = "sp_is_android_live_window";


    public static final String DRIVER_RIDE_ROUTE_GUIDE = "sp_driver_ride_route_guide";

    public static final String CARPOOL_FACE_DETECTION_BEFORE_RIDE_INFO = "sp_carpool_face_detection_before_ride_info";

    public static final String PERMISSION_GRAY_MASK_SHOWED = "SP_PERMISSION_GRAY_MASK_SHOWED";


    public static final String SLIDE_UP_SHOW_PASSENGER = "sp_slide_up_show_passenger";

    /**
     * The passenger trio here parallels the 'sp_dvr_ride_statement_' trio below. The two stems
     * differ only in 'psg' and 'dvr'.
     */
    public static final String PSG_RIDE_STATEMENT_SHOW_TIME = "sp_psg_ride_statement_show_time";
    public static final String PSG_RIDE_STATEMENT_SHOW_COUNT = "sp_psg_ride_statement_show_count";
    public static final String PSG_RIDE_STATEMENT_UPDATE_TIME = "sp_psg_ride_statement_update_time";

    public static final String DVR_RIDE_STATEMENT_SHOW_TIME = "sp_dvr_ride_statement_show_time";
    public static final String DVR_RIDE_STATEMENT_SHOW_COUNT = "sp_dvr_ride_statement_show_count";
    public static final String DVR_RIDE_STATEMENT_UPDATE_TIME = "sp_dvr_ride_statement_update_time";

    public static final String PSG_HOME_DRIVER_TODO_RIDE_COUNT = "sp_psg_home_driver_todo_ride_count";
    public static final String DVR_HOME_PASSENGER_TODO_RIDE_COUNT = "sp_dvr_home_passenger_todo_ride_count";

    public static final String GLOBAL_CAR_MANAGER_GUIDE = "sp_global_car_manager_guide";
    /**
     * 'sp_global_home_car_manager_guide' and the value of GLOBAL_CAR_MANAGER_GUIDE are different
     * strings, so the deprecated key does not share its stored value.
     */
    @Deprecated
    public static final String GLOBAL_HOME_CAR_MANAGER_GUIDE = "sp_global_home_car_manager_guide";

    public static final String CAR_MANAGER_TIP_BUBBLE_SHOW_DATE = "sp_car_manager_tip_bubble_show_date";


    public static final String DRIVER_CACHE_PSG_DISTANCE = "sp_driver_cache_psg_distance";


    /**
     * The three failure keys share the stem 'sp_user_withdraw_failure_' and differ in status, type
     * and tip.
     */
    public static final String IS_WITHDRAW_OPEN = "sp_is_withdraw_open";
    public static final String USER_WITHDRAW_FAILURE_STATUS = "sp_user_withdraw_failure_status";
    public static final String USER_WITHDRAW_FAILURE_TYPE = "sp_user_withdraw_failure_type";
    public static final String USER_WITHDRAW_FAILURE_TIP = "sp_user_withdraw_failure_tip";

    public static final String IS_ON_MAIN_DRIVER_UNVERIFIED_PAGE = "sp_is_on_main_driver_unverified_page";
    public static final String DRIVER_VERIFY_LIST_PAGE_HEADER_TIPS_LAST_SHOW_TIME = "sp_driver_verify_list_page_header_tips_last_show_time";
    public static final String USER_VERIFY_CAR_AGREE_NAME = "sp_user_verify_car_agree_name";
    public static final String POST_DRIVER_INTENTION = "sp_post_driver_intention";
    public static final String DRIVER_ONLINE_GUIDE = "sp_driver_online_guide";
    public static final String RED_DOT_KEY_INVITE_ACTIVITY = "RED_DOT_KEY_INVITE_ACTIVITY";


    public static final String DRIVER_VIDEO_GUIDE_DIALOG_SHOWN = "has_driver_video_guide_dialog_shown";
    /**
     * The value contains 'verify', which the name omits.
     */
    public static final String DRIVER_OCR_AGREE_CONFIRM = "sp_driver_verify_ocr_agree_confirm";
    public static final String DRIVER_AUTO_BINDING_CANCEL = "sp_driver_auto_binding_cancel";
    public static final String DRIVER_CASH_COUPON_SELECTED = "sp_driver_cash_coupon_selected";

    /**
     * The value lacks the 'IS_USE' found in the name.
     */
    public static final String IS_USE_MORE_HIGHWAY_PAY = "SP_MORE_HIGHWAY_PAY";

    public static final String PASSENGER_ORDER_BE_TAKEN = "SP_PASSENGER_ORDER_BE_TAKEN";

    public static final String PASSENGER_CONFIRM_RIDE_ON = "SP_PASSENGER_CONFIRM_RIDE_ON";
    public static final String PASSENGER_ON_RIDE_RECORD_TIP = "sp_passenger_on_ride_record_tip";
    public static final String PASSENGER_RADAR_ALTER_TIPS = "SP_PASSENGER_RADAR_ALTER_TIPS";
    public static final String PASSENGER_NOTICE_UPDATE_STAMP = "sp_passenger_notice_update_stamp";
    public static final String PASSENGER_INDEX_CONFIG = "sp_passenger_index_config";
    public static final String DRIVER_INDEX_CONFIG = "sp_driver_index_config";
    /**
     * The value writes 'iscoming' as one word with no underscore.
     */
    public static final String TAXI_DRIVER_IS_COMING = "sp_taxi_driver_iscoming";
    public static final String RIDE_TEMP_IDS_CACHE = "SP_RIDE_TEMP_IDS_CACHE";

    public static final String DRIVER_ORDER_START = "sp_driver_order_start";

    public static final String FORCE_USE_TX_MAP = "SP_FORCE_USE_TX_MAP";

    public static final String AUTO_GRAB_ORDER_STATU = "sp_auto_grab_order_statu";

    public static final String DRIVER_LAST_EMERGENCY_SHOW_TIME = "SP_DRIVER_LAST_EMERGENCY_SHOW_TIME";

    public static final String IS_FIRST_AUTO_GRAB_ORDER = "sp_is_first_auto_grab_order";

    public static final String LOCATION_PROTECT_IS_OPEN = "location_protect_is_open";

    /**
     * This value has no 'sp_' prefix and is unrelated to 'sp_car_type_data'.
     */
    public static final String CAR_TYPE_DATA_NEW = "new_car_type_list";
    public static final String AUTO_GRAB_ORDER_SETTINGS = "sp_auto_grab_order_settings";

    /**
     * 'sp_ride_statement_update_time', 'sp_driver_ride_statement_update_time' and the 'sp_dvr_'
     * and 'sp_psg_' statement keys above are four distinct strings.
     */
    public static final String RIDE_STATEMENT_UPDATE_TIME = "sp_ride_statement_update_time";
    public static final String DRIVER_RIDE_STATEMENT_UPDATE_TIME = "sp_driver_ride_statement_update_time";

    /**
     * The inner-city, usual-route and inter-city flags each have a partner whose value is the
     * flag's value with '_time' appended. The all-route time key has no matching flag.
     */
    public static final String OPEN_WECHAT_NOTIFICATION_INNER_CITY = "sp_open_wechat_notification_inner_city";
    public static final String OPEN_WECHAT_NOTIFICATION_USUAL_ROUTE = "sp_open_wechat_notification_usual_route";
    public static final String OPEN_WECHAT_NOTIFICATION_ALL_ROUTE_TIME = "sp_open_wechat_notification_all_route_time";
    public static final String OPEN_WECHAT_NOTIFICATION_USUAL_ROUTE_TIME = "sp_open_wechat_notification_usual_route_time";
    public static final String OPEN_WECHAT_NOTIFICATION_INNER_CITY_TIME = "sp_open_wechat_notification_inner_city_time";

    public static final String OPEN_WECHAT_NOTIFICATION_INTER_CITY = "sp_open_wechat_notification_inter_city";
    public static final String OPEN_WECHAT_NOTIFICATION_INTER_CITY_TIME = "sp_open_wechat_notification_inter_city_time";

    /**
     * The value names no particular screen, so every use of this constant shares one entry.
     */
    public static final String HAS_SHOW_DIALOG = "sp_has_show_dialog";
}
