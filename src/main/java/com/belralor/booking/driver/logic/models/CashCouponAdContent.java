/*
 * Parses an ad's rich-content JSON into the display and purchase fields of a cash-coupon card. The
 * constructor reads top-level keys first. When a nested goodsInfo value is present, its values
 * override the goods type and both prices, and fill the coupon set ids if those are still empty.
 * Getters for button text, goods type and prices turn null into an empty string; the others return
 * fields as parsed or set. A JSON error stops parsing midway, so fields read before it keep their
 * values and the rest stay null or at their defaults.
 */
package com.belralor.booking.driver.logic.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.Goods;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.report.AppLogger;

/**
 * 现金券广告解析实体
 */
public class CashCouponAdContent implements Serializable {

    private String sellPrice;
    private String originalPrice;
    private String buttonText;
    private String cardId;
    private String couponSetIds;
    private String sign;
    private Boolean newGoodsFlag;
    /**
     * Starts empty rather than null, so getDetail returns an empty string even when the ad has no
     * rich content.
     */
    private String detail = "";
    private String weeklyCardDescription;
    private String goodsDiscountMoney;
    private String couponText;
    private String goodsType;
    private AdEntityVO adInfo;
    /**
     * 是否显示先用后付button
     */
    private boolean payLaterShowFlag;
    /**
     * Read from the payLaterOpenFlag key; stays false when the key is absent or parsing never
     * reached it.
     */
    private boolean payLaterOpenFlag;
    /**
     * 商品标识
     */
    private String goodsSign;
    /**
     * 商品码
     */
    private String goodsCode;
    /**
     * 商品描述
     */
    private String goodsDesc;
    /**
     * 商品列表
     */
    private List<Goods> goodsList;

    public CashCouponAdContent(AdEntityVO adInfo) {
        this(adInfo, false);
    }

    /**
     * homeWeekCard changes two things: goodsType ignores the top-level key, and nested prices that
     * are missing or JSON null become empty strings instead of being formatted from -1.
     */
    public CashCouponAdContent(AdEntityVO adInfo, boolean homeWeekCard) {
        this.adInfo = adInfo;
        // With no ad or no rich content, only adInfo is set and every other field keeps its
        // default.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getRichContent())) {
            return;
        }
        try {
            String richContent = adInfo.getRichContent();
            JSONObject object = new JSONObject(richContent);
            sellPrice = object.optString("selling_price", "");
            originalPrice = object.optString("original_price", "");
            buttonText = object.optString("button_text", "");
            cardId = object.optString("card_id", "");
            // Accepts either couponSetIds or coupon_set_ids; numbers are stringified, and blank or
            // null-like values give an empty string.
            couponSetIds = readCouponSetIds(object);
            newGoodsFlag = object.optBoolean("newGoodsFlag", false);
            sign = object.optString("sign", "");
            detail = object.optString("detail", "");
            weeklyCardDescription = object.optString("weekly_card_description", "");
            goodsDiscountMoney = object.optString("goodsDiscountMoney", "");
            couponText = object.optString("couponText", "");
            goodsType = homeWeekCard ? "" : object.optString("goodsType", "");
            payLaterOpenFlag = object.optBoolean("payLaterOpenFlag", false);
            payLaterShowFlag = object.optBoolean("payLaterShowFlag", false);

            // optString yields goodsInfo's text, which is parsed as a second JSON object; an empty
            // value ends parsing here, so the top-level prices and goods type stay as read.
            String goodsInfo = object.optString("goodsInfo", "");
            if (TextUtils.isEmpty(goodsInfo)) {
                return;
            }
            JSONObject goodsJSONObject = new JSONObject(goodsInfo);
            goodsSign = goodsJSONObject.optString("goodsSign", "");
            goodsCode = goodsJSONObject.optString("goodsCode", "");
            goodsDesc = goodsJSONObject.optString("goodsDesc", "");
            // The nested goodsType wins when present; otherwise the value already chosen above is
            // kept as the fallback.
            goodsType = goodsJSONObject.optString("goodsType", goodsType);
            // Nested coupon set ids are used only when the top level gave none.
            if (TextUtils.isEmpty(couponSetIds)) {
                couponSetIds = readCouponSetIds(goodsJSONObject);
            }
            // The nested originPrice and salePrice always replace the top-level prices here; a
            // missing key passes -1 to MoneyFormatter.
            originalPrice = MoneyFormatter.formatFenAsYuanInt(goodsJSONObject.optInt("originPrice", -1));
            sellPrice = MoneyFormatter.formatFenAsYuanInt(goodsJSONObject.optInt("salePrice", -1));
            if (homeWeekCard) {
                // For the home week card a missing or null price becomes an empty string; getInt
                // throws JSONException on a non-numeric value, which ends parsing before goodsList
                // is read.
                originalPrice = goodsJSONObject.isNull("originPrice") ? "" : MoneyFormatter.formatFenAsYuanInt(goodsJSONObject.getInt("originPrice"));
                sellPrice = goodsJSONObject.isNull("salePrice") ? "" : MoneyFormatter.formatFenAsYuanInt(goodsJSONObject.getInt("salePrice"));
            }
            // A failure while reading goodsList is caught separately and only logged, so the price
            // and goods fields above survive a malformed goodsList.
            String goodsListStr = goodsJSONObject.optString("goodsList", "");
            try {
            goodsList = GsonUtil.fromJson(goodsListStr, new TypeToken<ArrayList<Goods>>(){}.getType());
            } catch (Exception e) {
                AppLogger.instance.info("CashCouponAdContent: ", e.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AdEntityVO getAdInfo() {
        return adInfo;
    }

    /**
     * The null-to-empty conversion covers ads without rich content and a JSON error hit before
     * button_text.
     */
    public String getButtonText() {
        return buttonText == null ? "" : buttonText;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCouponSetIds() {
        return couponSetIds;
    }

    public String getCouponText() {
        return couponText;
    }

    public String getDetail() {
        return detail;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsDiscountMoney() {
        return goodsDiscountMoney;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public String getGoodsSign() {
        return goodsSign;
    }

    public String getGoodsType() {
        return goodsType == null ? "" : goodsType;
    }

    /**
     * Boxed: null when rich content was absent, otherwise the parsed flag.
     */
    public Boolean getNewGoods() {
        return newGoodsFlag;
    }

    public String getOriginalPrice() {
        return originalPrice == null ? "" : originalPrice;
    }

    public String getSellPrice() {
        return sellPrice == null ? "" : sellPrice;
    }

    public String getSign() {
        return sign;
    }

    public String getWeeklyCardDescription() {
        return weeklyCardDescription;
    }

    public boolean isPayLaterOpenFlag() {
        return payLaterOpenFlag;
    }

    public boolean isPayLaterShowFlag() {
        return payLaterShowFlag;
    }

    public void setAdInfo(AdEntityVO adInfo) {
        this.adInfo = adInfo;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCouponSetIds(String couponSetIds) {
        this.couponSetIds = couponSetIds;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsDiscountMoney(String goodsDiscountMoney) {
        this.goodsDiscountMoney = goodsDiscountMoney;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoodsSign(String goodsSign) {
        this.goodsSign = goodsSign;
    }

    public void setNewGoods(Boolean newGoodsFlag) {
        this.newGoodsFlag = newGoodsFlag;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPayLaterOpenFlag(boolean payLaterOpenFlag) {
        this.payLaterOpenFlag = payLaterOpenFlag;
    }

    public void setPayLaterShowFlag(boolean payLaterShowFlag) {
        this.payLaterShowFlag = payLaterShowFlag;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setWeeklyCardDescription(String weeklyCardDescription) {
        this.weeklyCardDescription = weeklyCardDescription;
    }

    /**
     * The camelCase key is tried first; the snake_case key is read only when the first yields an
     * empty string, e.g. {"couponSetIds":"","coupon_set_ids":"7,8"} gives "7,8".
     */
    @NonNull
    private static String readCouponSetIds(@Nullable JSONObject object) {
        if (object == null) {
            return "";
        }
        // 兼容 couponSetIds/coupon_set_ids 两种字段名
        String value = stringifyCouponSetIds(object.opt("couponSetIds"));
        return TextUtils.isEmpty(value) ? stringifyCouponSetIds(object.opt("coupon_set_ids")) : value;
    }

    /**
     * Turns any raw JSON value into trimmed text; absent, JSON null, blank or the literal text
     * null in any case all give an empty string, e.g. " 12 " becomes "12".
     */
    @NonNull
    private static String stringifyCouponSetIds(@Nullable Object rawValue) {
        if (rawValue == null || JSONObject.NULL.equals(rawValue)) {
            return "";
        }
        String value = String.valueOf(rawValue).trim();
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value) ? "" : value;
    }
}
