/*
 * Holds one user coupon: server fields such as ids, prices, validity and expiry times, status and
 * availability, plus boolean flags for selection and display state. Type, title and unit cost or
 * price are not stored here but read through the nested coupon_set_info, and each of those getters
 * falls back to a default when it is null. Identity rests on id: equals and hashCode treat two
 * instances with the same non-empty id as one coupon, while an instance without an id equals only
 * itself. The class is Serializable, so the objects held in coupon_set_info and goods_info must
 * also be serializable for writing an instance to succeed.
 */
package com.belralor.booking.entity;

import android.text.TextUtils;

import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import com.belralor.booking.me.entity.BaseCouponEntity;

import java.io.Serializable;

public class UserCouponEntity extends BaseCouponEntity implements Serializable {
    /**
     * Pinned so that an instance serialized by one build can still be read by another while this
     * value stays unchanged.
     */
    private static final long serialVersionUID = 3637708319375119130L;


    /**
     * Codes compared with getCouponType; because that getter returns 1 when coupon_set_info is
     * null, a coupon without set info reads as CASH_COUPON.
     */
    public static final int CASH_COUPON = 1;
    public static final int DISCOUNT_COUPON = 2;

    /**
     * None of these five flags takes part in equals, hashCode or toString, so changing a selection
     * or display flag never moves an instance within a HashSet or HashMap.
     */
    private boolean isCouponCard;
    private boolean isWorryCardSelected;
    private boolean isWeeklyCardSelected;
    private boolean isWorryFree;//是否有无忧卡
    private boolean isShowUnableTitle=false;//是否展示不可用的标题文字

    private String id;
    private String cid;
    private String code;
    private String coupon_id;
    private CouponSetEntity coupon_set_info;
    private float price;
    private String valid_begin_time;
    private String valid_time_desc;
    private String expire_time;
    private String expire_desc;
    private String status;
    private String create_time;
    private float real_unit_price;
    private int enable;//是否可用
    private int layout_type=0;//布局样式
    private String fail_reason;
    private int to_expire;
    private PaymentGoodsInfoEntity goods_info;
    private String order_id;
    private String order_type;
    private String ride_id;
    private String tag;


    public String getCid() {
        return cid;
    }

    public String getCode() {
        return code;
    }

    /**
     * Delegates to coupon_set_info; with no set info it returns 1, the CASH_COUPON value, instead
     * of failing.
     */
    public int getCouponType(){
        return coupon_set_info==null?1:coupon_set_info.getCoupon_type();
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public CouponSetEntity getCoupon_set_info() {
        return coupon_set_info;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getEnable() {
        return enable;
    }

    public String getExpire_desc() {
        return expire_desc;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public PaymentGoodsInfoEntity getGoods_info() {
        return goods_info;
    }

    public String getId() {
        return id;
    }

    public int getLayout_type() {
        return layout_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public float getPrice() {
        return price;
    }

    public float getReal_unit_price() {
        return real_unit_price;
    }

    public String getRide_id() {
        return ride_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns an empty string rather than null when coupon_set_info is absent, so the result can
     * be shown directly.
     */
    public String getTitle() {
        return coupon_set_info!=null?coupon_set_info.getTitle():"";
    }

    public int getTo_expire() {
        return to_expire;
    }

    /**
     * Reads the set info's getType, which is separate from the getCoupon_type used by
     * getCouponType; both default to 1 when the set info is missing.
     */
    public int getType(){
        return coupon_set_info==null?1:coupon_set_info.getType();
    }
    /**
     * Taken from coupon_set_info, not from this object's price or real_unit_price; returns 0 when
     * the set info is missing, which a caller cannot tell apart from a real zero cost.
     */
    public float getUnit_cost() {
        return coupon_set_info!=null?coupon_set_info.getUnit_cost():0;
    }

    /**
     * Like getUnit_cost, this reads the set info, returns 0 without it, and does not depend on the
     * real_unit_price stored on this object.
     */
    public float getUnit_price() {
        return coupon_set_info!=null?coupon_set_info.getUnit_price():0;
    }

    public String getValid_begin_time() {
        return valid_begin_time;
    }

    public String getValid_time_desc() {
        return valid_time_desc;
    }


    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_set_info(CouponSetEntity coupon_set_info) {
        this.coupon_set_info = coupon_set_info;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setExpire_desc(String expire_desc) {
        this.expire_desc = expire_desc;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }

    public void setGoods_info(PaymentGoodsInfoEntity goods_info) {
        this.goods_info = goods_info;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLayout_type(int layout_type) {
        this.layout_type = layout_type;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setReal_unit_price(float real_unit_price) {
        this.real_unit_price = real_unit_price;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTo_expire(int to_expire) {
        this.to_expire = to_expire;
    }

    public void setValid_begin_time(String valid_begin_time) {
        this.valid_begin_time = valid_begin_time;
    }

    public void setValid_time_desc(String valid_time_desc) {
        this.valid_time_desc = valid_time_desc;
    }




    /**
     * An object of another class, including a subclass, is never equal. When this id is null or
     * empty, the check falls back to reference identity, so two coupons that both lack an id
     * differ unless they are the same object. Otherwise the ids are compared as strings: ids "a"
     * and "a" match whatever the other fields hold, and a non-empty id never matches a null or
     * empty one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        UserCouponEntity couponEntity = (UserCouponEntity) obj;
        if(TextUtils.isEmpty(id)){
            return this == obj;
        }
        return TextUtils.equals(id,couponEntity.id);
    }

    /**
     * Uses only id when id is non-empty; otherwise combines id, cid, code, coupon_set_info, times,
     * status and numeric fields. Floats enter by
     * their bit pattern through Float.floatToIntBits. goods_info, order_id, order_type, ride_id,
     * tag and the boolean flags are not included.
     */
    @Override
    public int hashCode() {
        // A non-empty id alone decides the hash, which agrees with equals, since equals also
        // compares only ids in that case; objects that reach the mix below have no id and equal
        // only themselves, so any hash they get stays consistent.
        if (!TextUtils.isEmpty(id)) return id.hashCode();
        // Each field multiplies the running result by 31 before adding its own hash; coupon_id is
        // also left out of this mix.
        final int prime = 31;
        int result = 17;
        // Here id is null or empty, and "".hashCode() is 0, so this term adds nothing in either
        // case.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((cid == null) ? 0 : cid.hashCode());
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        result = prime * result + ((coupon_set_info == null) ? 0 : coupon_set_info.hashCode());
        // floatToIntBits gives 0.0f and -0.0f different values and maps every NaN to one value, so
        // two prices that look equal can still hash differently.
        result = prime * result + Float.floatToIntBits(price);
        result = prime * result + ((valid_begin_time == null) ? 0 : valid_begin_time.hashCode());
        result = prime * result + ((expire_time == null) ? 0 : expire_time.hashCode());
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        result = prime * result + ((create_time == null) ? 0 : create_time.hashCode());
        result = prime * result + Float.floatToIntBits(real_unit_price);
        result = prime * result + enable;
        result = prime * result + layout_type;
        result = prime * result + ((fail_reason == null) ? 0 : fail_reason.hashCode());
        result = prime * result + to_expire;
        result = prime * result + ((valid_time_desc == null) ? 0 : valid_time_desc.hashCode());
        result = prime * result + ((expire_desc == null) ? 0 : expire_desc.hashCode());
        return result;
    }

    /**
     * Prints only the server fields; coupon_id, valid_time_desc, expire_desc, goods_info,
     * order_id, order_type, ride_id, tag and the flags are omitted, so two coupons can print alike
     * yet differ.
     */
    @Override
    public String toString() {
        return "UserCouponEntity{" +
                "id='" + id + '\'' +
                ", cid='" + cid + '\'' +
                ", code='" + code + '\'' +
                ", coupon_set_info=" + coupon_set_info +
                ", price=" + price +
                ", valid_begin_time='" + valid_begin_time + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", status='" + status + '\'' +
                ", create_time='" + create_time + '\'' +
                ", real_unit_price=" + real_unit_price +
                ", enable=" + enable +
                ", layout_type=" + layout_type +
                ", fail_reason='" + fail_reason + '\'' +
                ", to_expire=" + to_expire +
                '}';
    }

    public boolean isCouponCard() {
        return isCouponCard;
    }

    public void setCouponCard(boolean couponCard) {
        isCouponCard = couponCard;
    }

    public boolean isWorryCardSelected() {
        return isWorryCardSelected;
    }

    public void setWorryCardSelected(boolean worryCardSelected) {
        isWorryCardSelected = worryCardSelected;
    }

    public boolean isWeeklyCardSelected() {
        return isWeeklyCardSelected;
    }

    public void setWeeklyCardSelected(boolean weeklyCardSelected) {
        isWeeklyCardSelected = weeklyCardSelected;
    }

    public boolean isWorryFree() {
        return isWorryFree;
    }

    public void setWorryFree(boolean worryFree) {
        isWorryFree = worryFree;
    }

    public boolean isShowUnableTitle() {
        return isShowUnableTitle;
    }

    public void setShowUnableTitle(boolean showUnableTitle) {
        isShowUnableTitle = showUnableTitle;
    }
}
