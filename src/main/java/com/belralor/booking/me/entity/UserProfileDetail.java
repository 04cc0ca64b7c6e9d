/*
 * Response bean on BaseEntity that wraps a nested ProfileDetailBean of int counters and status
 * values. The counters come in a current pair and a his pair, and the bean turns each pair into a
 * percentage string. getRatioNow divides order_completion by order_volume, and getRatioHis divides
 * order_completion_his by order_volume_his. Both return 0% for a zero volume, and a Robust patch
 * can supply either result before any arithmetic runs.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 用户资料详情: 订单量, 完单数, 评价数等
 */
public class UserProfileDetail extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ProfileDetailBean profile_detail;

    /**
     * Returns the stored bean with no null check, so it is null until set.
     */
    public ProfileDetailBean getProfile_detail() {
        return profile_detail;
    }

    public void setProfile_detail(ProfileDetailBean profile_detail) {
        this.profile_detail = profile_detail;
    }

    /**
     * Static nested class, so it can be created without an outer UserProfileDetail; all its
     * counters default to 0.
     */
    public static class ProfileDetailBean {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * order_volume is the denominator of getRatioNow and order_completion its numerator, so a
         * zero order_volume triggers the 0% case.
         */
        public int order_volume;
        public int order_completion;
        /**
         * The his counters feed getRatioHis in the same way, with order_volume_his as the
         * denominator.
         */
        public int order_volume_his;
        public int order_completion_his;
        public int safety_contacts_enable;
        public int real_name_verification;
        public int driver_verify;
        /**
         * The comment counts take no part in either ratio.
         */
        public int good_comment_number;
        public int bad_comment_number;

        public int getBad_comment_number() {
            return bad_comment_number;
        }

        public int getDriver_verify() {
            return driver_verify;
        }

        public int getGood_comment_number() {
            return good_comment_number;
        }

        public int getHas_ride_status() {
            return has_ride_status;
        }

        /**
         * Declared after its getter; Java lets methods use fields declared later, so the order has
         * no effect.
         */
        public int has_ride_status;
        public int pass_safety_exam;

        public int getOrder_completion() {
            return order_completion;
        }

        public void setOrder_completion(int order_completion) {
            this.order_completion = order_completion;
        }

        public int getOrder_volume() {
            return order_volume;
        }

        public void setOrder_volume(int order_volume) {
            this.order_volume = order_volume;
        }

        public int getOrder_completion_his() {
            return order_completion_his;
        }

        public void setOrder_completion_his(int order_completion_his) {
            this.order_completion_his = order_completion_his;
        }

        public int getOrder_volume_his() {
            return order_volume_his;
        }

        public void setOrder_volume_his(int order_volume_his) {
            this.order_volume_his = order_volume_his;
        }

        public String getRatioNow() {
            // If a Robust patch handles getRatioNow, its string is returned and nothing below
            // runs.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21007, new Class[]{}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // The zero check avoids float division by zero, which would give NaN or an infinity.
            // The 0% it returns has no decimal point, whereas zero completions over a non-zero
            // volume, such as 0 of 4, give 0.0%.
            if (order_volume == 0) {
                return 0 + "%";
            }
            // Divides order_completion by order_volume as floats and scales by 100. For example, 3
            // and 4 give "75.0%", and the result is not rounded.
            return ((float) order_completion / (float)order_volume) * 100 + "%";
        }

        public String getRatioHis() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21008, new Class[]{}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            if (order_volume_his == 0) {
                return 0 + "%";
            }
            // Same float arithmetic on the his pair: 1 completion of 3 gives 33.333336%, the float
            // nearest to one third times 100.
            return ((float) order_completion_his / (float)order_volume_his) * 100 + "%";
        }

        public int getSafety_contacts_enable() {
            return safety_contacts_enable;
        }

        public void setSafety_contacts_enable(int safety_contacts_enable) {
            this.safety_contacts_enable = safety_contacts_enable;        }

        public int getReal_name_verification() {
            return real_name_verification;
        }

        public void setReal_name_verification(int real_name_verification) {
            this.real_name_verification = real_name_verification;
        }

        public int getPass_safety_exam() {
            return pass_safety_exam;
        }

        public void setPass_safety_exam(int pass_safety_exam) {
            this.pass_safety_exam = pass_safety_exam;
        }

        public void setDriver_verify(int driver_verify) {
            this.driver_verify = driver_verify;
        }

        public void setHas_ride_status(int hasRideStatus) {
            this.has_ride_status = hasRideStatus;
        }

        public void setBad_comment_number(int bad_comment_number) {
            this.bad_comment_number = bad_comment_number;
        }

        public void setGood_comment_number(int good_comment_number) {
            this.good_comment_number = good_comment_number;
        }
    }
}
