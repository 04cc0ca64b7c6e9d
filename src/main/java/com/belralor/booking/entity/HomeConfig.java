/*
 * Carries a home-screen configuration response whose three public string fields each hold a JSON
 * document. Each getter checks its string with TextUtils.isEmpty. A blank string returns null.
 * Otherwise the getter parses the string through one private helper into a SystemConfig on every
 * call, with no caching. All three documents share the SystemConfig shape. All but one of its
 * getters turn a missing value into an empty string.
 */
package com.belralor.booking.entity;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.google.gson.Gson;

/**
 * 首页配置
 */
public class HomeConfig extends BaseEntity {
    public String atmosphere_color_config;//气氛颜色配置列表
    public String icon_config;//首页Icon配置列表
    public String cx_sidebar_config;//首页侧边栏配置列表

    /**
     * Builds a new Gson per call and maps content onto SystemConfig. Any exception, such as
     * malformed JSON, is caught and gives null, so callers cannot tell a parse failure from a
     * blank field.
     */
    private SystemConfig toJson(String content) {
        Gson gson = new Gson();
        SystemConfig systemConfig = null;
        try {
            // Keys absent from the JSON leave the matching SystemConfig fields null. Unknown keys
            // are ignored by Gson.
            systemConfig = gson.fromJson(content, SystemConfig.class);
        } catch (Exception e) {
            systemConfig = null;
        }
        return systemConfig;
    }

    public SystemConfig getAtmosphereColorConfig() {
        // A null or empty string returns null without touching Gson. A non-empty one is parsed
        // again on each call.
        if (TextUtils.isEmpty(atmosphere_color_config)) {
            return null;
        } else {
            return toJson(atmosphere_color_config);
        }
    }

    public SystemConfig getIconConfig() {
        if (TextUtils.isEmpty(icon_config)) {
            return null;
        } else {
            return toJson(icon_config);
        }
    }

    /**
     * The sidebar document is parsed into the same SystemConfig class, so only the keys it shares
     * with that class are kept.
     */
    public SystemConfig getSidebarConfig() {
        if (TextUtils.isEmpty(cx_sidebar_config)) {
            return null;
        } else {
            return toJson(cx_sidebar_config);
        }
    }

    /**
     * 首页颜色与图标配置
     */
    public static class SystemConfig {
        /**
         * Gson matches JSON keys to these field names by default, so renaming a field stops its
         * value from being filled.
         */
        private String upSliding_background_color;//上滑背景色
        private String msg_avatar_red_dot_color;//消息列表页面头像小红点颜色
        private String msgbox_num_circle_color;//消息列表页面概要信息的右上角的小圆圈的颜色
        private String home_location_img;//首页定位icon图标
        private String checked_tab_color;//首页顶部tab选中颜色
        private String circle_point_color;//立即出行页面中间圆点颜色
        private String add_common_place_icon;//添加常用地址icon
        private String sidebar_switch_btn_icon;//首页侧边栏切换按钮icon
        private String sidebar_switch_btn_undertone;//首页侧边栏切换按钮底色
        private String message_icon_image;//消息Icon
        private String recommend_icon;//发单推荐模块的Icon
        private String go_home_icon;//回家Icon
        private String go_company_icon;//回公司Icon
        private String start_position_circle_color;//出发地点的小圆点背景色

        public String getAdd_common_place_icon() {
            // A null value becomes an empty string, so callers can hand it to views without a null
            // check. They still have to treat an empty string as not configured.
            return add_common_place_icon == null ? "" : add_common_place_icon;
        }

        public String getChecked_tab_color() {
            return checked_tab_color == null ? "" : checked_tab_color;
        }

        public String getCircle_point_color() {
            return circle_point_color == null ? "" : circle_point_color;
        }

        public String getGo_company_icon() {
            return go_company_icon == null ? "" : go_company_icon;
        }

        public String getGo_home_icon() {
            return go_home_icon == null ? "" : go_home_icon;
        }

        public String getHome_location_img() {
            return home_location_img == null ? "" : home_location_img;
        }

        public String getMessage_icon_image() {
            // This getter returns the raw value, so unlike the other getters here it can return
            // null.
            return message_icon_image;
        }

        public String getMsg_avatar_red_dot_color() {
            return msg_avatar_red_dot_color == null ? "" : msg_avatar_red_dot_color;
        }

        public String getMsgbox_num_circle_color() {
            return msgbox_num_circle_color == null ? "" : msgbox_num_circle_color;
        }

        public String getRecommend_icon() {
            return recommend_icon == null ? "" : recommend_icon;
        }

        public String getSidebar_switch_btn_icon() {
            return sidebar_switch_btn_icon == null ? "" : sidebar_switch_btn_icon;
        }

        public String getSidebar_switch_btn_undertone() {
            return sidebar_switch_btn_undertone == null ? "" : sidebar_switch_btn_undertone;
        }

        public String getStart_position_circle_color() {
            return start_position_circle_color == null ? "" : start_position_circle_color;
        }

        public String getUpSliding_background_color() {
            return upSliding_background_color == null ? "" : upSliding_background_color;
        }
    }
}
