/*
 * Holds a coupon list response: a total count and a list of ThirdCouponBean items, each with a
 * code, amounts, validity times and display text. The outer class extends BaseEntity and only
 * stores these two values. The nested bean is a Serializable value holder of getters and setters
 * whose toString prints every field.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ThirdCouponEntity extends BaseEntity {

    /**
     * Stored as a double, so a count of 3 reads back as 3.0 here and in any text built from it.
     */
    private double total_count;

    /**
     * setList keeps the caller's list reference as it is, and a null list stays null.
     */
    private List<ThirdCouponBean> list;

    public List<ThirdCouponBean> getList() {
        return list;
    }

    public double getTotal_count() {
        return total_count;
    }

    public void setList(List<ThirdCouponBean> list) {
        this.list = list;
    }

    public void setTotal_count(double total_count) {
        this.total_count = total_count;
    }

    /**
     * Static, so a bean holds no reference to an enclosing ThirdCouponEntity and can be created
     * and serialized on its own.
     */
    public static class ThirdCouponBean implements Serializable {

        private String code;
        /**
         * money is a float while condition_money and discount are doubles; comparing money with
         * them widens it to double, so 0.1f compares unequal to 0.1.
         */
        private double condition_money;
        private String description;
        private double discount;
        private String id;
        private float money;
        /**
         * Kept as text, while type below is an int; neither is checked against a set of allowed
         * values.
         */
        private String status;
        private String url;
        /**
         * The validity times and their descriptions are plain strings; nothing here parses them or
         * checks that the begin time comes before the end time.
         */
        private String valid_begin_time;
        private String valid_end_time;
        private String valid_time_desc;
        private String expire_desc;
        private String value_max_desc;
        private String value_min_desc;
        private String sub_title;
        private String superscript;
        private String title;
        private int type;

        /**
         * Exposes the code field under the name CodeX; setCodeX writes the same field.
         */
        public String getCodeX() {
            return code;
        }

        public double getCondition_money() {
            return condition_money;
        }

        public String getDescription() {
            return description;
        }

        public double getDiscount() {
            return discount;
        }

        public String getExpire_desc() {
            return expire_desc;
        }

        public String getId() {
            return id;
        }

        public float getMoney() {
            return money;
        }

        public String getStatus() {
            return status;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getSuperscript() {
            return superscript;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getValid_begin_time() {
            return valid_begin_time;
        }

        public String getValid_end_time() {
            return valid_end_time;
        }

        public String getValid_time_desc() {
            return valid_time_desc;
        }

        public String getValue_max_desc() {
            return value_max_desc;
        }

        public String getValue_min_desc() {
            return value_min_desc;
        }

        public void setCodeX(String codeX) {
            this.code = codeX;
        }

        public void setCondition_money(double condition_money) {
            this.condition_money = condition_money;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public void setExpire_desc(String expire_desc) {
            this.expire_desc = expire_desc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setSuperscript(String superscript) {
            this.superscript = superscript;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setValid_begin_time(String valid_begin_time) {
            this.valid_begin_time = valid_begin_time;
        }

        public void setValid_end_time(String valid_end_time) {
            this.valid_end_time = valid_end_time;
        }

        public void setValid_time_desc(String valid_time_desc) {
            this.valid_time_desc = valid_time_desc;
        }

        /**
         * Concatenates all eighteen fields into one string, wrapping String fields in single
         * quotes, so a null one prints as 'null'. The order differs from the declarations:
         * sub_title, superscript, title and type come right after status, and value_min_desc comes
         * before value_max_desc. For example, code "A1" and money 5 start the result with
         * ThirdCouponBean{code='A1', and show money=5.0 further on.
         */
        @Override
        public String toString() {
            return "ThirdCouponBean{" +
                    "code='" + code + '\'' +
                    ", condition_money=" + condition_money +
                    ", description='" + description + '\'' +
                    ", discount=" + discount +
                    ", id='" + id + '\'' +
                    ", money=" + money +
                    ", status='" + status + '\'' +
                    ", sub_title='" + sub_title + '\'' +
                    ", superscript='" + superscript + '\'' +
                    ", title='" + title + '\'' +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    ", valid_begin_time='" + valid_begin_time + '\'' +
                    ", valid_end_time='" + valid_end_time + '\'' +
                    ", valid_time_desc='" + valid_time_desc + '\'' +
                    ", expire_desc='" + expire_desc + '\'' +
                    ", value_min_desc='" + value_min_desc + '\'' +
                    ", value_max_desc='" + value_max_desc + '\'' +
                    '}';
        }

    }


}
