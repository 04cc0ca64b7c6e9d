/*
 * Holds one payment option as a plain data object whose public fields can be read and written
 * directly or through getters and setters that only read or assign them. Identity is the numeric
 * id alone, since equals and hashCode ignore every other field, while sort order comes from state.
 * A nested entry type fills its fields from a JSON string, and a source-only annotation type
 * groups int constants.
 */
package com.tortelix.order.service.data.api.response.pay;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comparable, so a list of options can be sorted directly, and Serializable together with its
 * nested entry type.
 */
public class PaymentInfoEntity implements Serializable, Comparable<PaymentInfoEntity> {
    public static final long serialVersionUID = -8259373312454311605L;
    public int id;
    public String name;
    public String description;
    public int selected;
    public String guidePaymentType;
    public String paymentChannelCid;
    /**
     * Starts false on every new instance and takes no part in equals, hashCode or ordering.
     */
    public boolean check = false;
    public int state;
    public String bank_url;
    public String mask_bank_card_no;   // 银行卡后四位
    public String recommend_content;   //活动预添加文案
    public String selected_uptime;     //上次更新时间
    public String specific_active_toast; //指定活动提示信息
    public int enable_free_payment;      //是否支持小额免密 1:支持 0:不支持
    public int show_only;
    public int fold;   //是否折叠，0不折叠，1折叠；

    public PayLaterPaymentEntity payment_entity;
    /**
     * Requires the exact same class and then compares only id, so a subclass instance never equals
     * a base one; two options with id 7 but different names are equal and collapse to one entry in
     * a hash set.
     */
    public boolean equals(Object o) {
        if(this==o)
            return true;
        if(o==null)
            return false;
        if(PaymentInfoEntity.class!=o.getClass())
            return false;
        final PaymentInfoEntity payment=(PaymentInfoEntity)o;
        if(this.id!=payment.id)
            return false;
        return true;
    }

    public String getBank_url() {
        return bank_url;
    }

    public String getDescription() {
        return description;
    }

    public int getEnable_free_payment() {
        return enable_free_payment;
    }

    public int getFold() {
        return fold;
    }

    public String getGuidePaymentType() {
        return guidePaymentType;
    }

    public int getId() {
        return id;
    }

    public String getMask_bank_card_no() {
        return mask_bank_card_no;
    }

    public String getName() {
        return name;
    }

    public String getPaymentChannelCid() {
        return paymentChannelCid;
    }

    public PayLaterPaymentEntity getPaymentEntity() {
        return payment_entity;
    }

    public String getRecommend_content() {
        return recommend_content;
    }

    public int getSelected() {
        return selected;
    }

    public String getSelected_uptime() {
        return selected_uptime;
    }

    public int getShow_only() {
        return show_only;
    }

    public String getSpecific_active_toast() {
        return specific_active_toast;
    }

    public int getState() {
        return state;
    }

    /**
     * Built from id alone to stay consistent with equals: any two options with id 7 hash to 38
     * whatever their other fields hold.
     */
    public int hashCode() {
        return 31+id;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Only the value 1 returns true, so 0 and any other number count as not folded.
     */
    public boolean isFold() {
        return this.fold==1;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnable_free_payment(int enable_free_payment) {
        this.enable_free_payment = enable_free_payment;
    }

    public void setFold(int fold) {
        this.fold = fold;
    }

    public void setGuidePaymentType(String guidePaymentType) {
        this.guidePaymentType = guidePaymentType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentChannelCid(String paymentChannelCid) {
        this.paymentChannelCid = paymentChannelCid;
    }

    public void setPaymentEntity(PayLaterPaymentEntity payment_entity) {
        this.payment_entity = payment_entity;
    }

    public void setRecommend_content(String recommend_content) {
        this.recommend_content = recommend_content;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSelected_uptime(String selected_uptime) {
        this.selected_uptime = selected_uptime;
    }

    public void setShow_only(int show_only) {
        this.show_only = show_only;
    }

    public void setSpecific_active_toast(String specific_active_toast) {
        this.specific_active_toast = specific_active_toast;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Kept in source only, so nothing reads it at run time; its members are int constants,
     * implicitly public static final, referenced as PayItemType.WE_CHAT and so on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface  PayItemType {
        int WE_CHAT = 1;
        int A_LI_PAY = 2;
        int JD_PAY = 5;
        int CMB  = 6;
        int UNION_PAY = 7;
    }

    // Higher state sorts first
    @Override
    public int compareTo(PaymentInfoEntity o) {
        // The difference is reduced to -1, 0 or 1 with the sign reversed: this.state 3 against
        // o.state 1 gives 2 and returns -1, so this option comes first. Equal states return 0 even
        // when ids differ, so compareTo can be zero for objects that equals treats as different.
        int result = this.getState() - o.getState();
        if(result > 0) {
            return -1;
        } else if(result == 0) {
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * Its string fields are filled from JSON by the constructor, while isOpen is never read from
     * the JSON and changes only through setOpen.
     */
    public static class PayLaterPaymentEntity implements Serializable {
        public String paymentType; // 分期类型
        public String paymentComment;  // 分期的说明
        public String state;   // 状态值
        public String stateComment;    // 状体说明
        public int selected;
        public String pauScore;
        public boolean isOpen;

        public PayLaterPaymentEntity(String jsonStr){
            // A null string returns at once, leaving every field at its Java default of null, 0 or
            // false.
            if(jsonStr == null) {
                return;
            }
            try {
                // Parsing is the only step here that throws; if the text is not a JSON object the
                // exception is caught and printed, no field is assigned, and the object is still
                // built with defaults.
                JSONObject object = new JSONObject(jsonStr);
                // A missing or JSON-null key gives an empty string here and in the other string
                // reads below, and selected gives 0 when absent or not convertible, so after a
                // successful parse none of these strings is null.
                paymentType = object.optString("paymentType", "");
                paymentComment = object.optString("paymentComment", "");
                state = object.optString("state", "");
                stateComment = object.optString("stateComment", "");
                selected = object.optInt("selected", 0);
                pauScore = object.optString("pauScore", "");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getPauScore() {
            return pauScore;
        }

        public String getPaymentComment() {
            return paymentComment;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public int getSelected() {
            return selected;
        }

        public String getState() {
            return state;
        }

        public String getStateComment() {
            return stateComment;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public void setPauScore(String pauScore) {
            this.pauScore = pauScore;
        }

        public void setPaymentComment(String paymentComment) {
            this.paymentComment = paymentComment;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStateComment(String stateComment) {
            this.stateComment = stateComment;
        }
    }
}
