/*
 * Models one ad item in a booking list as a flat view over four nested parts (information,
 * personal, monitor, other), plus id, position, type, seq and extra data. Most getters first ask
 * PatchProxy whether a patch replaces them. Otherwise they read through to the nested part and
 * return "" or 0 when it is absent, so callers rarely see null. Equality and hashing both use
 * title, the two descriptions, ad URL, image URL and create time. Ordering sorts by seq from high
 * to low.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AdEntityVO implements Comparable<AdEntityVO>, BookingItemType {
    /**
     * Static patch hook shared by every instance. Each proxied method passes it to PatchProxy with
     * its own id and runs its own body only when the returned result is not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String adPosition;
    public String adType;
    public AdCustom custom;
    public String extraData;
    public int id;
    public AdInformation information;
    public AdMonitor monitor;
    public AdOther other;
    public AdPersonal personal;
    public int seq;
    /**
     * Both getSequence and getItemType return this constant, so every instance reports the same
     * value.
     */
    public static final int TYPE = 537133841;

    /**
     * Compares six derived strings in order and returns false at the first mismatch; seq, id,
     * position and the nested objects themselves are ignored. Because the getters turn a missing
     * part or a missing field into "", an ad with no information equals one whose information has
     * all-null text fields.
     */
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 11208, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (obj == null || AdEntityVO.class != obj.getClass()) {
            return false;
        }
        AdEntityVO adEntityVO = (AdEntityVO) obj;
        if (getTitle() == null && adEntityVO.getTitle() != null) {
            return false;
        }
        if (getTitle() != null && !getTitle().equals(adEntityVO.getTitle())) {
            return false;
        }
        if (getDescription() == null && adEntityVO.getDescription() != null) {
            return false;
        }
        if (getDescription() != null && !getDescription().equals(adEntityVO.getDescription())) {
            return false;
        }
        if (getDescriptionv2() == null && adEntityVO.getDescriptionv2() != null) {
            return false;
        }
        if (getDescriptionv2() != null && !getDescriptionv2().equals(adEntityVO.getDescriptionv2())) {
            return false;
        }
        if (getAdUrl() == null && adEntityVO.getAdUrl() != null) {
            return false;
        }
        if (getAdUrl() != null && !getAdUrl().equals(adEntityVO.getAdUrl())) {
            return false;
        }
        if (getImageUrl() == null && adEntityVO.getImageUrl() != null) {
            return false;
        }
        if (getImageUrl() != null && !getImageUrl().equals(adEntityVO.getImageUrl())) {
            return false;
        }
        // This branch is entered unless this create time is null while the other's is not. Inside
        // it, both null gives true and otherwise String.equals decides; the excluded case falls
        // through to the final false.
        if (getCreateTime() != null || adEntityVO.getCreateTime() == null) {
            return getCreateTime() == null || getCreateTime().equals(adEntityVO.getCreateTime());
        }
        return false;
    }

    public String getAdPosition() {
        return this.adPosition == null ? "" : this.adPosition;
    }

    public String getAdType() {
        return this.adType == null ? "" : this.adType;
    }

    public String getAdUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11200, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.information == null ? "" : this.information.getAdUrl();
    }

    public String getContent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11201, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.information == null ? "" : this.information.getContent();
    }

    public String getCreateTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11202, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.personal == null ? "" : this.personal.getCreateTime();
    }

    public AdCustom getCustom() {
        return this.custom;
    }

    public String getDescription() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11195, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.information == null ? "" : this.information.getDescription();
    }

    public String getDescriptionv2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11196, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.information == null ? "" : this.information.getDescriptionv2();
    }

    public String getExtraData() {
        return this.extraData;
    }

    public int getId() {
        return this.id;
    }

    public String getImageUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11197, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.information == null ? "" : this.information.getImageUrl();
    }

    public String getImageUrl2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11198, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.information == null ? "" : this.information.getImageUrl2();
    }

    /**
     * Unlike the read-through getters, this one creates and stores an empty AdInformation when
     * none is set. After an unpatched call, information is non-null, and the text getters read
     * from that object, still getting "" for each field.
     */
    public AdInformation getInformation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11194, new Class[0], AdInformation.class);
        if (proxy.isSupported) {
            return (AdInformation) proxy.result;
        }
        if (this.information == null) {
            this.information = new AdInformation();
        }
        return this.information;
    }

    public AdMonitor getMonitor() {
        return this.monitor;
    }

    /**
     * Returns 0 when personal is absent, which is the same value an AdPersonal with an unset field
     * gives, so the two cases look alike to callers. getShowAdCorner follows the same rule.
     */
    public int getMultiStyleType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11205, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.personal != null ? this.personal.getMultiStyleType() : 0;
    }

    public AdOther getOther() {
        return this.other;
    }

    public AdPersonal getPersonal() {
        return this.personal;
    }

    public String getRichContent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11203, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.personal == null ? "" : this.personal.getRichContent();
    }

    /**
     * Returns "" only when other is null. AdOther.getSdk_type applies no default, so an AdOther
     * without sdk_type makes this return null.
     */
    public String getSdkType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11206, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.other == null ? "" : this.other.getSdk_type();
    }

    public int getSeq() {
        return this.seq;
    }

    public int getShowAdCorner() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11204, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.personal != null ? this.personal.getShowAdCorner() : 0;
    }

    public String getTitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11199, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : this.information == null ? "" : this.information.getTitle();
    }

    /**
     * Folds in the same six fields that equals compares, starting from 527 (17*31) and multiplying
     * by 31 before adding each next hash, so equal ads hash equally. With all six fields "" (hash
     * 0), the result is 527*31^5 = 15087562577, which wraps to the int -2092306607.
     */
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11207, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ((((((((((getTitle().hashCode() + 527) * 31) + getDescription().hashCode()) * 31) + getDescriptionv2().hashCode()) * 31) + getAdUrl().hashCode()) * 31) + getImageUrl().hashCode()) * 31) + getCreateTime().hashCode();
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setCustom(AdCustom custom) {
        this.custom = custom;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Null is accepted. The text getters then return "" until getInformation lazily creates a new
     * object.
     */
    public void setInformation(AdInformation information) {
        this.information = information;
    }

    public void setMonitor(AdMonitor monitor) {
        this.monitor = monitor;
    }

    public void setOther(AdOther other) {
        this.other = other;
    }

    public void setPersonal(AdPersonal personal) {
        this.personal = personal;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Subtracts this seq from the other's, so higher seq sorts first. With this.seq 1 and
     * other.seq 3 the result is 2, which places this after the other. Only seq is compared, so two
     * ads that compare as 0 need not be equal.
     */
    public int compareTo(AdEntityVO adEntityVO) {
        return adEntityVO.seq - this.seq;
    }

    /**
     * Returns TYPE, not seq; getSeq is the accessor for the sort key.
     */
    public int getSequence() {
        return TYPE;
    }

    public int getItemType() {
        return TYPE;
    }
}
