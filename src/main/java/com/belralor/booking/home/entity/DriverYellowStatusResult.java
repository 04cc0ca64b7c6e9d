/*
 * Models the driver's yellow/red status response and turns it into display decisions for the home
 * page. The payload nests as data (DriverYellowStatusEntity), then display (Display), then four
 * blocks: ban_home, home_status, unban_popup and warning_popup. The top-level getters walk that
 * chain and return null, 0, an empty list or an empty string when any link is missing, so callers
 * do not dereference nulls themselves. The shouldShow methods combine current_state, compared with
 * the STATE constants, with the presence or content of those blocks to pick which warning, dialog,
 * page or popup appears.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.StringUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 司机黄红状态接口返回
 */
public class DriverYellowStatusResult extends BaseEntity {
    /**
     * Values of current_state. A missing data block reads as 0, which matches none of them.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_YELLOW = 2;
    public static final int STATE_RED = 3;

    /**
     * Root of the payload; each accessor below null-checks it first.
     */
    private DriverYellowStatusEntity data;

    /**
     * Returns null when data, display or ban_home is absent.
     */
    public BanHome getBanHome() {
        Display display = getDisplay();
        return display == null ? null : display.getBan_home();
    }

    /**
     * Returns 0 when data is absent, so such a response never triggers a yellow or red decision.
     */
    public int getCurrent_state() {
        return data == null ? 0 : data.getCurrent_state();
    }

    public String getCurrent_state_start_time() {
        return data == null ? null : data.getCurrent_state_start_time();
    }

    public DriverYellowStatusEntity getData() {
        return data;
    }

    public Display getDisplay() {
        return data == null ? null : data.getDisplay();
    }

    public HomeWarningTips getHomeWarningTips() {
        Display display = getDisplay();
        return display == null ? null : display.getHome_status();
    }

    public UnbanPopup getUnbanPopup() {
        Display display = getDisplay();
        return display == null ? null : display.getUnban_popup();
    }

    public WarningPopup getWarningPopup() {
        Display display = getDisplay();
        return display == null ? null : display.getWarning_popup();
    }

    /**
     * Never returns null: yields an immutable empty list when the popup or its contents list is
     * missing, so callers can loop directly. A present list is returned as is and may hold null
     * items.
     */
    public List<WarningContent> getWarningPopupContents() {
        WarningPopup warningPopup = getWarningPopup();
        if (warningPopup == null || warningPopup.getContents() == null) {
            return Collections.emptyList();
        }
        return warningPopup.getContents();
    }

    /**
     * Returns an empty string rather than null when the popup or its link is missing.
     */
    public String getWarningPopupLink() {
        WarningPopup warningPopup = getWarningPopup();
        if (warningPopup == null || warningPopup.getLink() == null) {
            return "";
        }
        return warningPopup.getLink();
    }

    public int getYellow_coupon() {
        return data == null ? 0 : data.getYellow_coupon();
    }

    public String getYellow_coupon_time() {
        return data == null ? null : data.getYellow_coupon_time();
    }

    public void setData(DriverYellowStatusEntity data) {
        this.data = data;
    }

    /**
     * Needs both a yellow or red state and home_status tips with a non-blank title or subtitle.
     * Example: state 3 with tips whose title and subtitle are both blank gives false; state 1
     * gives false without reading the tips.
     */
    public boolean shouldShowHomeWarning() {
        int state = getCurrent_state();
        if (state != STATE_YELLOW && state != STATE_RED) {
            return false;
        }
        HomeWarningTips tips = getHomeWarningTips();
        return tips != null && tips.hasDisplayContent();
    }

    /**
     * Depends on state alone. The ban_home block may still be null, so the page must handle
     * getBanHome returning null.
     */
    public boolean shouldShowRedBanPage() {
        return getCurrent_state() == STATE_RED;
    }

    /**
     * Independent of current_state: only yellow_coupon equal to 1 plus a non-null unban_popup
     * matter. Any other yellow_coupon value, for example 2, gives false.
     */
    public boolean shouldShowUnbanPopup() {
        return getYellow_coupon() == 1 && getUnbanPopup() != null;
    }

    /**
     * Applies only in the yellow state, and only if at least one warning item is non-null and has
     * displayable text. The loop stops at the first such item, and an empty or missing contents
     * list gives false.
     */
    public boolean shouldShowYellowWarningDialog() {
        if (getCurrent_state() != STATE_YELLOW) {
            return false;
        }
        for (WarningContent item : getWarningPopupContents()) {
            if (item != null && item.hasDisplayContent()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Content for the red-state ban page: violation reason, handling result, two links and the
     * auto-unban time as colored text segments.
     */
    public static class BanHome implements Serializable {
        /**
         * Segments, each with its own color, that together form the auto-unban time text.
         */
        private List<ColoredContent> auto_unban_time;
        private String detail_link;
        private String handle_result;
        private String rule_link;
        private String violation_reason;

        public List<ColoredContent> getAuto_unban_time() {
            return auto_unban_time;
        }

        public String getDetail_link() {
            return detail_link;
        }

        public String getHandle_result() {
            return handle_result;
        }

        public String getRule_link() {
            return rule_link;
        }

        public String getViolation_reason() {
            return violation_reason;
        }

        public void setAuto_unban_time(List<ColoredContent> auto_unban_time) {
            this.auto_unban_time = auto_unban_time;
        }

        public void setDetail_link(String detail_link) {
            this.detail_link = detail_link;
        }

        public void setHandle_result(String handle_result) {
            this.handle_result = handle_result;
        }

        public void setRule_link(String rule_link) {
            this.rule_link = rule_link;
        }

        public void setViolation_reason(String violation_reason) {
            this.violation_reason = violation_reason;
        }
    }

    /**
     * A text fragment paired with a color string.
     */
    public static class ColoredContent implements Serializable {
        private String color;
        private String content;

        public String getColor() {
            return color;
        }

        public String getContent() {
            return content;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Raw status block holding the current state code and its start time, the yellow_coupon value
     * with its time, and the display blocks.
     */
    public static class DriverYellowStatusEntity {
        private int current_state;
        private String current_state_start_time;
        private Display display;
        /**
         * Read as a flag by shouldShowUnbanPopup, where only 1 enables the popup.
         */
        private int yellow_coupon;
        private String yellow_coupon_time;

        public int getCurrent_state() {
            return current_state;
        }

        public String getCurrent_state_start_time() {
            return current_state_start_time;
        }

        public Display getDisplay() {
            return display;
        }

        public int getYellow_coupon() {
            return yellow_coupon;
        }

        public String getYellow_coupon_time() {
            return yellow_coupon_time;
        }

        public void setCurrent_state(int current_state) {
            this.current_state = current_state;
        }

        public void setCurrent_state_start_time(String current_state_start_time) {
            this.current_state_start_time = current_state_start_time;
        }

        public void setDisplay(Display display) {
            this.display = display;
        }

        public void setYellow_coupon(int yellow_coupon) {
            this.yellow_coupon = yellow_coupon;
        }

        public void setYellow_coupon_time(String yellow_coupon_time) {
            this.yellow_coupon_time = yellow_coupon_time;
        }
    }

    /**
     * Groups the four optional UI blocks. Any of them may be null, and the result's getters pass
     * that null through.
     */
    public static class Display {
        private BanHome ban_home;
        private HomeWarningTips home_status;
        private UnbanPopup unban_popup;
        private WarningPopup warning_popup;

        public BanHome getBan_home() {
            return ban_home;
        }

        public HomeWarningTips getHome_status() {
            return home_status;
        }

        public UnbanPopup getUnban_popup() {
            return unban_popup;
        }

        public WarningPopup getWarning_popup() {
            return warning_popup;
        }

        public void setBan_home(BanHome ban_home) {
            this.ban_home = ban_home;
        }

        public void setHome_status(HomeWarningTips home_status) {
            this.home_status = home_status;
        }

        public void setUnban_popup(UnbanPopup unban_popup) {
            this.unban_popup = unban_popup;
        }

        public void setWarning_popup(WarningPopup warning_popup) {
            this.warning_popup = warning_popup;
        }
    }

    /**
     * Home-page warning tips for the yellow and red states. hasDisplayContent does not consider
     * the link.
     */
    public static class HomeWarningTips {
        private String link;
        private String subtitle;
        private String title;

        public String getLink() {
            return link;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        /**
         * True when title or subtitle is not blank.
         */
        public boolean hasDisplayContent() {
            return !StringUtils.isBlank(title) || !StringUtils.isBlank(subtitle);
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Unban popup text, link and reward amount; reward_amount is kept as a string.
     */
    public static class UnbanPopup implements Serializable {
        private String content;
        private String link;
        private String reward_amount;

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }

        public String getReward_amount() {
            return reward_amount;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setReward_amount(String reward_amount) {
            this.reward_amount = reward_amount;
        }
    }

    /**
     * One entry of the yellow warning dialog.
     */
    public static class WarningContent implements Serializable {
        /**
         * Values for type. hasDisplayContent ignores type, so an entry of either kind shows only
         * if it has text.
         */
        public static final int TYPE_PASS = 2;
        public static final int TYPE_RISK = 1;

        private String content;
        private String tag;
        private String title1;
        private String title2;
        private int type;

        public String getContent() {
            return content;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle1() {
            return title1;
        }

        public String getTitle2() {
            return title2;
        }

        public int getType() {
            return type;
        }

        /**
         * True when any of tag, title1, title2 or content is not blank.
         */
        public boolean hasDisplayContent() {
            return !StringUtils.isBlank(tag) || !StringUtils.isBlank(title1) || !StringUtils.isBlank(title2) || !StringUtils.isBlank(content);
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Yellow warning dialog: its entries plus one shared link, read through
     * getWarningPopupContents and getWarningPopupLink.
     */
    public static class WarningPopup implements Serializable {
        private List<WarningContent> contents;
        private String link;

        public List<WarningContent> getContents() {
            return contents;
        }

        public String getLink() {
            return link;
        }

        public void setContents(List<WarningContent> contents) {
            this.contents = contents;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
