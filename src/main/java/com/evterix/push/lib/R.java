package com.evterix.push.lib;

public final class R {

    public static final class color {
        public static final int emui_color_gray_1=0x7f06034f;
        public static final int emui_color_gray_10=0x7f060350;
        public static final int emui_color_gray_7=0x7f060351;
        public static final int transparent_background=0x7f06053c;
        public static final int um_union_download_bg=0x7f06055f;
        public static final int um_union_download_btn_bg_color=0x7f060560;
        public static final int um_union_download_btn_text_color=0x7f060561;
        public static final int um_union_download_content_color=0x7f060562;
        public static final int um_union_download_divider_color=0x7f060563;
        public static final int um_union_download_notification_bg_color=0x7f060564;
        public static final int um_union_download_notification_content_color=0x7f060565;
        public static final int um_union_download_notification_content_error_color=0x7f060566;
        public static final int um_union_download_notification_title_color=0x7f060567;
        public static final int um_union_download_title_color=0x7f060568;
        public static final int um_union_download_transparent_divider_color=0x7f060569;
        public static final int upush_notification_content_color=0x7f06056a;
        public static final int upush_notification_title_color=0x7f06056b;
    }
    public static final class drawable {
        public static final int umeng_union_close=0x7f08169c;
        public static final int umeng_union_close2=0x7f08169d;
        public static final int umeng_union_download_bg_shape=0x7f08169e;
        public static final int umeng_union_download_btn_bg_shape=0x7f08169f;
        public static final int umeng_union_download_done=0x7f0816a0;
        public static final int umeng_union_download_down_arrow=0x7f0816a1;
        public static final int umeng_union_download_icon=0x7f0816a2;
        public static final int umeng_union_download_pause=0x7f0816a3;
        public static final int umeng_union_download_refresh=0x7f0816a4;
        public static final int umeng_union_download_resume=0x7f0816a5;
        public static final int umeng_union_error=0x7f0816a6;
        public static final int umeng_union_floating_admark=0x7f0816a7;
        public static final int umeng_union_floating_close=0x7f0816a8;
        public static final int umeng_union_lp_back=0x7f0816a9;
        public static final int umeng_union_lp_close=0x7f0816aa;
        public static final int umeng_union_mark=0x7f0816ab;
        public static final int umeng_union_mark2=0x7f0816ac;
        public static final int umeng_union_mark3=0x7f0816ad;
        public static final int umeng_union_mark4=0x7f0816ae;
        public static final int umeng_union_notification_pgbar=0x7f0816af;
        public static final int umeng_union_pgbar=0x7f0816b0;
        public static final int umeng_union_sound_off=0x7f0816b1;
        public static final int umeng_union_sound_on=0x7f0816b2;
        public static final int umeng_union_splash_action=0x7f0816b3;
        public static final int umeng_union_splash_shake=0x7f0816b4;
        public static final int umeng_union_splash_skip_shape=0x7f0816b5;
    }
    public static final class id {
        public static final int enable_service_text=0x7f0a0521;
        public static final int u_push_notification_banner_image=0x7f0a2147;
        public static final int u_push_notification_content=0x7f0a2148;
        public static final int u_push_notification_icon=0x7f0a2149;
        public static final int u_push_notification_title=0x7f0a214a;
        public static final int u_push_notification_top=0x7f0a214b;
        public static final int um_download_notification_btn=0x7f0a2150;
        public static final int um_download_notification_btn_rl=0x7f0a2151;
        public static final int um_download_notification_iv=0x7f0a2152;
        public static final int um_download_notification_pg_tv=0x7f0a2153;
        public static final int um_download_notification_pgbar=0x7f0a2154;
        public static final int um_download_notification_rl=0x7f0a2155;
        public static final int um_download_notification_title=0x7f0a2156;
        public static final int um_landingpage_backbtn=0x7f0a2157;
        public static final int um_landingpage_closebtn=0x7f0a2158;
        public static final int um_landingpage_error_iv=0x7f0a2159;
        public static final int um_landingpage_pgbar=0x7f0a215a;
        public static final int um_landingpage_title=0x7f0a215b;
        public static final int um_landingpage_webview=0x7f0a215c;
        public static final int um_layout_titlebar=0x7f0a215d;
        public static final int um_union_download_app_developer_tv=0x7f0a215e;
        public static final int um_union_download_app_down_btn=0x7f0a215f;
        public static final int um_union_download_app_icon=0x7f0a2160;
        public static final int um_union_download_app_info_rl=0x7f0a2161;
        public static final int um_union_download_app_name_tv=0x7f0a2162;
        public static final int um_union_download_app_permission_privacy_rl=0x7f0a2163;
        public static final int um_union_download_app_permissions_tv=0x7f0a2164;
        public static final int um_union_download_app_privacy_tv=0x7f0a2165;
        public static final int um_union_download_app_update_time_tv=0x7f0a2166;
        public static final int um_union_download_app_version_tv=0x7f0a2167;
        public static final int um_union_download_backbtn=0x7f0a2168;
        public static final int um_union_download_closebtn=0x7f0a2169;
        public static final int um_union_download_divider_view=0x7f0a216a;
        public static final int um_union_download_placeholder_view=0x7f0a216b;
        public static final int um_union_download_web_divider_line=0x7f0a216c;
        public static final int um_union_download_webview=0x7f0a216d;
        public static final int um_union_download_webview_ll=0x7f0a216e;
        public static final int umeng_ad_close=0x7f0a216f;
        public static final int umeng_ad_img=0x7f0a2170;
        public static final int umeng_ad_mark=0x7f0a2171;
        public static final int umeng_splash_action=0x7f0a217e;
        public static final int umeng_splash_action_layout=0x7f0a217f;
        public static final int umeng_splash_content=0x7f0a2180;
        public static final int umeng_splash_countdown_tv=0x7f0a2181;
        public static final int umeng_splash_mark=0x7f0a2182;
        public static final int umeng_splash_shake=0x7f0a2183;
        public static final int upush_notification_app_name=0x7f0a2190;
        public static final int upush_notification_banner=0x7f0a2191;
        public static final int upush_notification_content=0x7f0a2192;
        public static final int upush_notification_content_layout=0x7f0a2193;
        public static final int upush_notification_date=0x7f0a2194;
        public static final int upush_notification_large_iv=0x7f0a2195;
        public static final int upush_notification_shade_iv=0x7f0a2196;
        public static final int upush_notification_small_icon=0x7f0a2197;
        public static final int upush_notification_title=0x7f0a2198;
        public static final int upush_notification_top_layout=0x7f0a2199;
    }
    public static final class layout {
        public static final int activity_endisable_service=0x7f0d0074;
        public static final int hwpush_trans_activity=0x7f0d02ef;
        public static final int umeng_union_download_layout=0x7f0d064c;
        public static final int umeng_union_download_multielement_layout=0x7f0d064d;
        public static final int umeng_union_download_notification_layout=0x7f0d064e;
        public static final int umeng_union_floaticon_layout=0x7f0d064f;
        public static final int umeng_union_notification_layout=0x7f0d0650;
        public static final int umeng_union_splash_layout=0x7f0d0651;
        public static final int umeng_union_web_layout=0x7f0d0652;
        public static final int upush_notification_banner_layout=0x7f0d0656;
        public static final int upush_notification_shade_layout=0x7f0d0657;
    }
    public static final class string {
        public static final int app_name=0x7f1200d7;
        public static final int hms_apk_not_installed_hints=0x7f12057a;
        public static final int hms_bindfaildlg_message=0x7f12057b;
        public static final int hms_bindfaildlg_title=0x7f12057c;
        public static final int hms_confirm=0x7f12057d;
        public static final int hms_is_spoof=0x7f12057e;
        public static final int hms_push_channel=0x7f12057f;
        public static final int hms_push_google=0x7f120580;
        public static final int hms_push_vmall=0x7f120581;
        public static final int hms_spoof_hints=0x7f120582;
        public static final int push_cat_body=0x7f1207b9;
        public static final int push_cat_head=0x7f1207ba;
        public static final int umeng_splash_skip_countdown=0x7f120942;
        public static final int umeng_union_download_app_permissions=0x7f120943;
        public static final int umeng_union_download_app_privacy=0x7f120944;
        public static final int umeng_union_download_complete_tips=0x7f120945;
        public static final int umeng_union_download_delete_dialog_msg=0x7f120946;
        public static final int umeng_union_download_delete_dialog_tips=0x7f120947;
        public static final int umeng_union_download_dialog_cancel=0x7f120948;
        public static final int umeng_union_download_dialog_sure=0x7f120949;
        public static final int umeng_union_download_download_task_is_full=0x7f12094a;
        public static final int umeng_union_download_error_tips=0x7f12094b;
        public static final int umeng_union_download_error_toast=0x7f12094c;
        public static final int umeng_union_download_install_no_permission_tips=0x7f12094d;
        public static final int umeng_union_download_pause_toast=0x7f12094e;
        public static final int umeng_union_download_paused_tips=0x7f12094f;
        public static final int umeng_union_download_right_now=0x7f120950;
        public static final int umeng_union_download_start_toast=0x7f120951;
    }
    public static final class style {
        public static final int Base_Translucent=0x7f1300e4;
        public static final int transparent_activity=0x7f13038b;
    }
    public static final class xml {
        public static final int um_union_file_paths=0x7f150012;
    }
}
