/*
 * Plain data holder for a finance promotion block: a title, a position key and one nested
 * FinanceBean describing three entries. Unlike its sibling entities it neither extends BaseEntity
 * nor implements Serializable. Field names mirror the keys of the sample payload in the comment
 * below, so keep them in step with that payload.
 */
package com.belralor.booking.passenger.entity;

public class FinancialEntity {

    /**
     * template_title : 抢红包，先抢位置
     * appear_position2 : b07_mobilephonesmall
     * finance : {"borrow_business_type":"/main/borrow_money","borrow_pic":"/service/2018072201/95b8c44332a9f70226f2d814b3e496fa.png","borrow_url":"","credit_business_type":"/main/credit_card","credit_pic":"/service/2018072201/a6f00ce2564bb75877d4faa7d0adc1ae.png","credit_url":"","manage_business_type":"/main/manage_money","manage_pic":"/service/2018072201/93880a25340afce463d5e05b9e85a712.png","manage_url":""}
     */

    public String template_title;
    /**
     * Free text with no validation here; the getter returns whatever was stored, including null.
     */
    public String appear_position2;
    /**
     * Nested object for the finance key of the payload; it stays null until set, so check the
     * result of getFinance() for null before touching its fields.
     */
    public FinanceBean finance;

    public String getTemplate_title() {
        return template_title;
    }

    public void setTemplate_title(String template_title) {
        this.template_title = template_title;
    }

    public String getAppear_position2() {
        return appear_position2;
    }

    public void setAppear_position2(String appear_position2) {
        this.appear_position2 = appear_position2;
    }

    public FinanceBean getFinance() {
        return finance;
    }

    public void setFinance(FinanceBean finance) {
        this.finance = finance;
    }

    /**
     * Static nested, so it can be created without a FinancialEntity instance. Its fields form
     * three parallel groups of business type, picture and url, one group per entry; in the sample
     * the url fields are empty strings while type and picture carry relative paths, so an empty
     * url is an expected value rather than an error.
     */
    public static class FinanceBean {
        /**
         * borrow_business_type : /main/borrow_money
         * borrow_pic : /service/2018072201/95b8c44332a9f70226f2d814b3e496fa.png
         * borrow_url :
         * credit_business_type : /main/credit_card
         * credit_pic : /service/2018072201/a6f00ce2564bb75877d4faa7d0adc1ae.png
         * credit_url :
         * manage_business_type : /main/manage_money
         * manage_pic : /service/2018072201/93880a25340afce463d5e05b9e85a712.png
         * manage_url :
         */

        public String borrow_business_type;
        /**
         * Picture values in the sample are relative paths rather than full addresses, so they need
         * a base to be resolved against before loading.
         */
        public String borrow_pic;
        public String borrow_url;
        public String credit_business_type;
        public String credit_pic;
        public String credit_url;
        /**
         * The credit and manage groups repeat the borrow group's layout exactly; adding an entry
         * means adding all three of its fields along with their accessors.
         */
        public String manage_business_type;
        public String manage_pic;
        public String manage_url;

        public String getBorrow_business_type() {
            return borrow_business_type;
        }

        public void setBorrow_business_type(String borrow_business_type) {
            this.borrow_business_type = borrow_business_type;
        }

        public String getBorrow_pic() {
            return borrow_pic;
        }

        public void setBorrow_pic(String borrow_pic) {
            this.borrow_pic = borrow_pic;
        }

        public String getBorrow_url() {
            return borrow_url;
        }

        public void setBorrow_url(String borrow_url) {
            this.borrow_url = borrow_url;
        }

        public String getCredit_business_type() {
            return credit_business_type;
        }

        public void setCredit_business_type(String credit_business_type) {
            this.credit_business_type = credit_business_type;
        }

        public String getCredit_pic() {
            return credit_pic;
        }

        public void setCredit_pic(String credit_pic) {
            this.credit_pic = credit_pic;
        }

        public String getCredit_url() {
            return credit_url;
        }

        public void setCredit_url(String credit_url) {
            this.credit_url = credit_url;
        }

        public String getManage_business_type() {
            return manage_business_type;
        }

        public void setManage_business_type(String manage_business_type) {
            this.manage_business_type = manage_business_type;
        }

        public String getManage_pic() {
            return manage_pic;
        }

        public void setManage_pic(String manage_pic) {
            this.manage_pic = manage_pic;
        }

        public String getManage_url() {
            return manage_url;
        }

        public void setManage_url(String manage_url) {
            this.manage_url = manage_url;
        }
    }
}
