/*
 * Serializable model of one payment option, carrying display strings, flags, a balance in cents
 * and an optional nested PauPaymentEntity. Identity rests on the int id alone: equals and hashCode
 * both use only id, so two options with the same id are equal whatever their other fields.
 * compareTo puts higher state values first, so sorting a list brings higher-state options to the
 * front. Several fields are public and can be written directly as well as through their setters.
 */
package com.belralor.booking.entity;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PaymentEntity implements Serializable, Comparable<PaymentEntity> {
    private static final long serialVersionUID = -8259373312454311605L;

    /**
     * Source-retention annotation used as a holder for int constants, read as PayItemType.WE_CHAT
     * and so on. The annotation itself is not available at run time, but its constants are.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayItemType {
        int A_LI_PAY = 2;
        int WE_CHAT = 1;
        int JD_PAY = 5;
        int UNION_PAY = 7;
        int CMB = 6;
    }

    /**
     * Defaults to false, and only setCheck changes it.
     */
    private boolean check = false;
    private int state;
    /**
     * These string flags default to "0" and the two price texts below default to "". Their getters
     * therefore return non-null values until a setter passes null.
     */
    private String is_suggest = "0";
    private String has_discount = "0";
    private String origin_price = "";
    private String show_price = "";
    private String recommend_content;
    private String mask_bank_card_no;
    private String description;
    private String bank_url;
    /**
     * Public fields like this one can be read or written directly, bypassing the setter, so
     * searching for setter calls does not find every write.
     */
    public String paymentChannelCid; // 支付渠道id
    private String name;
    private int id;
    private int enable_free_payment;
    private int fold;
    /**
     * Amount in cents, held as an int and 0 until assigned.
     */
    public int balanceAmountCents; // 余额
    private int selected;
    private int show_only;
    private String specific_active_toast;
    private String selected_uptime;

    private boolean isShowPau; //是否显示PAU支付
    public PauPaymentEntity payment_entity;
    private List<String> activity_titles;

    public String zhiMaPaymentType;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        // Only id is compared; name, state, prices and all other fields are ignored. For example,
        // two entities with id 7 but different names are equal.
        PaymentEntity aPay = (PaymentEntity) o;
        return id == aPay.id;
    }

    @Override
    public int hashCode() {
        // Depends on id only, matching equals. For example, id 5 gives 31 + 5 = 36.
        final int prime = 31;
        return prime + id;
    }

    public List<String> getActivity_titles() {
        return activity_titles;
    }

    public int getBalanceAmountCents() {
        return balanceAmountCents;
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

    public String getHas_discount() {
        return has_discount;
    }

    public int getId() {
        return id;
    }

    public String getIs_suggest() {
        return is_suggest;
    }

    public String getMask_bank_card_no() {
        return mask_bank_card_no;
    }

    public String getName() {
        return name;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public String getPaymentChannelCid() {
        return paymentChannelCid;
    }

    public PauPaymentEntity getPayment_entity() {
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

    public String getShow_price() {
        return show_price;
    }

    public String getSpecific_active_toast() {
        return specific_active_toast;
    }

    public int getState() {
        return state;
    }

    public String getZhiMaPaymentType() {
        return zhiMaPaymentType;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * True only when fold is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isFold() {
        return fold == 1;
    }

    public boolean isShowPau() {
        return isShowPau;
    }

    public void setActivity_titles(List<String> activity_titles) {
        this.activity_titles = activity_titles;
    }

    public void setBalanceAmountCents(int balanceAmountCents) {
        this.balanceAmountCents = balanceAmountCents;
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

    public void setHas_discount(String has_discount) {
        this.has_discount = has_discount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_suggest(String is_suggest) {
        this.is_suggest = is_suggest;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public void setPaymentChannelCid(String paymentChannelCid) {
        this.paymentChannelCid = paymentChannelCid;
    }

    public void setPayment_entity(PauPaymentEntity payment_entity) {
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

    /**
     * Writes the isShowPau field that isShowPau() reads.
     */
    public void setShowPau(boolean isShowPau) {
        this.isShowPau = isShowPau;
    }

    public void setShow_only(int show_only) {
        this.show_only = show_only;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public void setSpecific_active_toast(String specific_active_toast) {
        this.specific_active_toast = specific_active_toast;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setZhiMaPaymentType(String zhiMaPaymentType) {
        this.zhiMaPaymentType = zhiMaPaymentType;
    }

    @Override
    public int compareTo(PaymentEntity entity) {
        // The sign of the state difference is mapped to -1, 0 or 1 in reverse, so higher states
        // sort first. For example, state 3 against state 1 gives value 2 and returns -1, placing
        // the state-3 entity ahead. Equal states return 0 whatever the ids are.
        int value = state - entity.getState();
        if (value > 0) {
            return -1;
        } else if (value == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Nested serializable holder for the PAU details attached through payment_entity. It only
     * stores plain values, and its state is a String, unlike the outer int state.
     */
    public static class PauPaymentEntity implements Serializable {
        private String state;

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

        /**
         * Sets the flag that isOpen() reads, which defaults to false.
         */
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

        private String paymentComment;
        private String paymentType;
        private String pauScore;
        private String stateComment;
        private int selected;
        private boolean isOpen;
    }
}
