/*
 * Describes a user's no-password and pay-after-use payment state: a list of switch entries, a bt_
 * group with an int enable flag, an open status, a content text and two URLs, and per-channel
 * String flags. The bt_ content and URL getters map null to "", while the channel flag getters and
 * getFreepay_switch return whatever is stored. The ali and wx flags are deprecated but still have
 * accessors.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.FreePayEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class FreepayInfo extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until set; the getter passes null through.
     */
    public List<FreePayEntity> freepay_switch ;  // 当前免密支付开关列表； 信用免密，微信分账

    /**
     * An int, unlike the String channel flags below, so compare it as a number; it reads 0 when
     * never set.
     */
    public int bt_freepay_enable;
    public String bt_freepay_open_content;
    public String bt_freepay_url;

    @Deprecated
    public String ali_freepay_enable;
    @Deprecated
    public String wx_freepay_enable;

    /**
     * Compared as text; the getter returns null when the field was never set.
     */
    public String weixin_pau_enable;

    public String zhima_pau_enable;
    public String zhima_pau2_enable;
    /** Douyin pay-after-ride: "1" open, "0" not open. */
    public String douyinpay_pau_enable;

    // 用户的签约状态
    // 0 弹窗首次签约
    // 1 已经签约
    // 2 弹窗可关闭 , 提示开启键身“免密支付”后可免密退款。
    // 3 开通中。他有20分钟的签约时间去完善信息。
    // 4 正在解约中
    // 5 超过签约时间。 无法进行修改手机 身份证 等信息。
    public int bt_open_status;

    //对于4，5 只需进入网页用户即可选择是立即签约 还是立刻解除 。所以字符后台直接返回。有跳转链接即可
    public String bt_open_url;




    public List<FreePayEntity> getFreepay_switch() {
        return freepay_switch;
    }

    public void setFreepay_switch(List<FreePayEntity> freepay_switch) {
        this.freepay_switch = freepay_switch;
    }


    public String getWeixin_pau_enable() {
        return weixin_pau_enable;
    }

    public void setWeixin_pau_enable(String weixin_pau_enable) {
        this.weixin_pau_enable = weixin_pau_enable;
    }

    public String getBt_freepay_open_content() {
        return bt_freepay_open_content == null ? "" : bt_freepay_open_content;
    }

    public void setBt_freepay_open_content(String bt_freepay_open_content) {
        this.bt_freepay_open_content = bt_freepay_open_content;
    }


    public int getBt_freepay_enable() {
        return bt_freepay_enable;
    }

    public void setBt_freepay_enable(int bt_freepay_enable) {
        this.bt_freepay_enable = bt_freepay_enable;
    }

    public String getBt_freepay_url() {
        return bt_freepay_url == null ? "" : bt_freepay_url;
    }

    public void setBt_freepay_url(String bt_freepay_url) {
        this.bt_freepay_url = bt_freepay_url;
    }

    /**
     * Reads 0 when never set, and the status list maps 0 to the first-signing popup.
     */
    public int getBt_open_status() {
        return bt_open_status;
    }

    public void setBt_open_status(int bt_open_status) {
        this.bt_open_status = bt_open_status;
    }

    /**
     * Maps null to "", so a caller can pass the result straight to a loader without a null check.
     */
    public String getBt_open_url() {
        return bt_open_url == null ? "" : bt_open_url;
    }

    public void setBt_open_url(String bt_open_url) {
        this.bt_open_url = bt_open_url;
    }

    /**
     * Has no setter, so the value can only be set by writing the public field.
     */
    public String getDouyinpay_pau_enable() {
        return douyinpay_pau_enable;
    }

    public String getZhima_pau_enable() {
        return zhima_pau_enable;
    }

    public void setZhima_pau_enable(String zhima_pau_enable) {
        this.zhima_pau_enable = zhima_pau_enable;
    }

    public String getZhima_pau2_enable() {
        return zhima_pau2_enable;
    }

    public void setZhima_pau2_enable(String zhima_pau2_enable) {
        this.zhima_pau2_enable = zhima_pau2_enable;
    }

    public String getAli_freepay_enable() {
        return ali_freepay_enable;
    }

    public void setAli_freepay_enable(String ali_freepay_enable) {
        this.ali_freepay_enable = ali_freepay_enable;
    }

    public String getWx_freepay_enable() {
        return wx_freepay_enable;
    }

    public void setWx_freepay_enable(String wx_freepay_enable) {
        this.wx_freepay_enable = wx_freepay_enable;
    }
}
