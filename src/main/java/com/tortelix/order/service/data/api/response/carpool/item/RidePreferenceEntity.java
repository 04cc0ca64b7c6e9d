/*
 * Holds a passenger's ride preferences for carpooling: a preference on/off flag, a match strategy
 * number, custom tags and text, string values for highway fee and time sensitivity, pet and
 * luggage entries, and a start-time negotiability label. Each getter returns its field as stored,
 * so lists, strings and the label may be null when unset.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;
import java.util.List;

/**
 * 成员：乘客拼车：偏好、标签 实体类
 */
public class RidePreferenceEntity implements Serializable {

    private boolean is_ride_preference;

    /**
     * Typed as LabelEntity rather than boolean, so the enable flag and its display label travel
     * together; its getter isIs_start_time_negotiable returns this object, or null.
     */
    private LabelEntity is_start_time_negotiable;
    private int match_strategy;
    private List<String> custom_tags;
    private String custom_content;
    private String highway_fee_negotiation;
    /**
     * Held as a string despite the is_ prefix, unlike is_ride_preference, which is a boolean.
     */
    private String is_time_sensitive;
    private List<String> has_pets_and_luggage;//宠物、大件行李

    public String getCustom_content() {
        return custom_content;
    }

    public List<String> getCustom_tags() {
        return custom_tags;
    }

    public List<String> getHas_pets_and_luggage() {
        return has_pets_and_luggage;
    }

    public String getHighway_fee_negotiation() {
        return highway_fee_negotiation;
    }

    public String getIs_time_sensitive() {
        return is_time_sensitive;
    }

    public int getMatch_strategy() {
        return match_strategy;
    }

    public boolean isIs_ride_preference() {
        return is_ride_preference;
    }

    public LabelEntity isIs_start_time_negotiable() {
        return is_start_time_negotiable;
    }

    public void setCustom_content(String custom_content) {
        this.custom_content = custom_content;
    }

    public void setCustom_tags(List<String> custom_tags) {
        this.custom_tags = custom_tags;
    }

    public void setHas_pets_and_luggage(List<String> has_pets_and_luggage) {
        this.has_pets_and_luggage = has_pets_and_luggage;
    }

    public void setHighway_fee_negotiation(String highway_fee_negotiation) {
        this.highway_fee_negotiation = highway_fee_negotiation;
    }

    public void setIs_ride_preference(boolean is_ride_preference) {
        this.is_ride_preference = is_ride_preference;
    }

    public void setIs_start_time_negotiable(LabelEntity is_start_time_negotiable) {
        this.is_start_time_negotiable = is_start_time_negotiable;
    }

    public void setIs_time_sensitive(String is_time_sensitive) {
        this.is_time_sensitive = is_time_sensitive;
    }

    public void setMatch_strategy(int match_strategy) {
        this.match_strategy = match_strategy;
    }

    /**
     * Non-static inner class: every instance keeps a reference to an enclosing
     * RidePreferenceEntity and must be created through one, as in outer.new LabelEntity(), and
     * serializing it also serializes that enclosing object.
     */
    public class LabelEntity implements Serializable {

        private boolean enable;

        private String label;

        public String getLabel() {
            return label;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
