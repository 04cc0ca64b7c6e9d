/*
 * Serializable model of one driver coupon: identity, prices as text, validity times, status and
 * why it cannot be used, plus a nested DriverCouponSetEntity holding the coupon's definition.
 * isSelected marks a chosen batch. A second group of fields describes an accelerator card and its
 * list of AcceleratePeriodDetail periods. Accessors read and write fields directly; only toString
 * consults the Robust patch hook before building its text.
 */
package com.belralor.booking.entity;

import com.belralor.booking.me.entity.BaseCouponEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriverCouponEntity extends BaseCouponEntity implements Serializable {
    /**
     * Robust patch hook shared by all instances; being static, it is not written when a coupon is
     * serialized.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String available_price;
    public int available_type;
    public String cid;
    public String code;
    /**
     * Its type also implements Serializable, so serializing a coupon carries its set definition
     * without a NotSerializableException.
     */
    public DriverCouponSetEntity coupon_set_info;
    public String create_time;
    public String enable;
    //用于标记某一批优惠券是否被选中了
    public boolean isSelected;
    public String enable_by_time;
    public String expire_desc;
    public String expire_time;
    /**
     * id is a long while cid is a String; they are separate fields and nothing here keeps them in
     * step.
     */
    public long id;
    public String price;
    public String real_unit_price;
    //优惠券状态
    public String status;
    public String valid_begin_time;
    public String valid_time_desc;
    //标签
    public String tag;
    //不可用原因
    public String unable_reason;
    /**
     * Starts at 0 and is only what setUnavailableSize last stored; nothing in this class counts
     * any list to fill it.
     */
    public int unavailableSize;

    public String getAvailable_price() {
        return available_price;
    }

    public int getAvailable_type() {
        return available_type;
    }

    public String getCid() {
        return cid;
    }

    public String getCode() {
        return code;
    }

    public DriverCouponSetEntity getCoupon_set_info() {
        return coupon_set_info;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEnable() {
        return enable;
    }

    public String getEnable_by_time() {
        return enable_by_time;
    }

    public String getExpire_desc() {
        return expire_desc;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public long getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getReal_unit_price() {
        return real_unit_price;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getUnable_reason() {
        return unable_reason;
    }

    public int getUnavailableSize() {
        return unavailableSize;
    }

    public String getValid_begin_time() {
        return valid_begin_time;
    }

    public String getValid_time_desc() {
        return valid_time_desc;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAvailable_price(String available_price) {
        this.available_price = available_price;
    }

    public void setAvailable_type(int available_type) {
        this.available_type = available_type;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }


    public void setCoupon_set_info(DriverCouponSetEntity coupon_set_info) {
        this.coupon_set_info = coupon_set_info;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setEnable_by_time(String enable_by_time) {
        this.enable_by_time = enable_by_time;
    }

    public void setExpire_desc(String expire_desc) {
        this.expire_desc = expire_desc;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReal_unit_price(String real_unit_price) {
        this.real_unit_price = real_unit_price;
    }

    /**
     * Changes only this coupon; no other coupon's flag is cleared, so keeping a single selection
     * across a batch is left to callers.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUnable_reason(String unable_reason) {
        this.unable_reason = unable_reason;
    }

    public void setUnavailableSize(int unavailableSize) {
        this.unavailableSize = unavailableSize;
    }

    public void setValid_begin_time(String valid_begin_time) {
        this.valid_begin_time = valid_begin_time;
    }

    public void setValid_time_desc(String valid_time_desc) {
        this.valid_time_desc = valid_time_desc;
    }


    @Override
    public String toString() {
        // If a Robust patch installed in changeQuickRedirect supports this method, its String is
        // returned and the text below is never built.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11250, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Covers cid, coupon_set_info, times, prices and status only; available_price,
        // available_type, code, enable_by_time, isSelected, tag, unavailableSize and the
        // accelerator fields are left out, so two coupons differing only there print alike.
        return "DriverCouponEntity{" +
                "cid='" + cid + '\'' +
                ", coupon_set_info=" + coupon_set_info +
                ", create_time='" + create_time + '\'' +
                ", enable='" + enable + '\'' +
                ", expire_desc='" + expire_desc + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", id=" + id +
                ", price='" + price + '\'' +
                ", real_unit_price='" + real_unit_price + '\'' +
                ", status='" + status + '\'' +
                ", unable_reason='" + unable_reason + '\'' +
                ", valid_begin_time='" + valid_begin_time + '\'' +
                ", valid_time_desc='" + valid_time_desc + '\'' +
                '}';
    }
    /*
     * Accelerator card (加速卡) fields: the card's name, its rule page, the rain standard, the day it
     * is valid and its accelerate periods.
     */
    public String rightName;
    /**
     * The accelerator fields have getters but no setters here; they change only when the public
     * fields are written directly.
     */
    public String ruleInfo;
    /**
     * Starts as an empty string, so getAcceleratorStandardStr returns non-null unless the field is
     * later set to null.
     */
    public String acceleratorStandardStr = "";
    public String validateDate;
    /**
     * Each instance gets its own empty ArrayList, and the getter hands back this same list, so
     * adding to the result changes the coupon itself.
     */
    public List<AcceleratePeriodDetail> acceleratePeriodDetailList = new ArrayList<>();

    public String getRightName() {
        return rightName;
    }

    public String getRuleInfo() {
        return ruleInfo;
    }

    public String getAcceleratorStandardStr() {
        return acceleratorStandardStr;
    }

    public String getValidateDate() {
        return validateDate;
    }

    public List<AcceleratePeriodDetail> getAcceleratePeriodDetailList() {
        return acceleratePeriodDetailList;
    }

    /**
     * One accelerate period of an accelerator card: start and end time, the rain measured in it and
     * the time it took effect.
     */
    public static class AcceleratePeriodDetail implements Serializable {
        /**
         * The class implements Serializable because the outer coupon's list holds these; a
         * non-serializable element would make serializing a coupon with periods throw
         * NotSerializableException. All four values stay as strings; nothing here parses them as
         * times or checks that start precedes end.
         */
        public String accelerateStartTime;
        public String accelerateEndTime;
        public String realityPrecipStr;
        public String validateTime;

        public String getAccelerateStartTime() {
            return accelerateStartTime;
        }

        public String getAccelerateEndTime() {
            return accelerateEndTime;
        }

        public String getRealityPrecipStr() {
            return realityPrecipStr;
        }

        public String getValidateTime() {
            return validateTime;
        }
    }
}
