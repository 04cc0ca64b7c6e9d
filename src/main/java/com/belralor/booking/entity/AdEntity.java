/*
 * Serializable data holder for one ad record, with public fields plus matching getters and
 * setters, that also serves as a BookingItemType item. equals and hashCode depend only on title,
 * description, descriptionv2, ad_url, image_url and create_time. Two records that differ only in
 * other fields, such as id or seq, therefore compare equal and hash alike. compareTo puts larger
 * seq values first, and getItemType and getSequence return fixed constants. toString, equals and
 * hashCode first let PatchProxy answer and use their own logic only when it does not.
 */
package com.belralor.booking.entity;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class AdEntity implements Serializable, Comparable<AdEntity>, BookingItemType {
    /**
     * Fixed serialization id; keep it unchanged while previously serialized instances must still
     * be readable.
     */
    public static final long serialVersionUID = -3913544644997515766L;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Item-type value that getItemType returns for every instance.
     */
    public static final int TYPE = 537133840;
    public String extraData;
    public int ad_key;
    public String ad_position;
    public String ad_type;
    public String content;
    /**
     * Boxed, so it stays null until a status is set; unboxing the result of getStatus into an int
     * would then throw.
     */
    public Integer status;
    public String title;
    public String description;
    public String descriptionv2;
    public String image_url;
    public String image_url_2;
    public String rich_content;
    public String ad_url;
    public String sdk_type;
    public boolean isToMore;
    public int fold_status;
    public List<String> represent_url;
    public List<String> click_url;
    public String expire_time;
    public String create_time;
    public String dpl_url;
    public List<String> dpl_click_url;
    public String icon;
    public int multi_style_type;
    public int ad_popup_rate;
    public int id;
    public int page_name;
    /**
     * Untyped slot: whatever object is stored is returned as is, and callers must cast it
     * themselves.
     */
    public Object otherEntity;
    public boolean isCarPool;
    public ShareImageVO share_image;
    public ShareAppletVO share_applet;
    public int need_login;
    public int auto_popup;
    public int seq;//排序
    public int couponType;
    public String extend_json;
    public String order_exposure_page_name;
    public int show_ad_corner;

    /**
     * The getters that follow return each field exactly as stored, so list getters hand out the
     * same list instances, not copies.
     */
    public int getAd_key() {
        return ad_key;
    }

    public String getAd_position() {
        return ad_position;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAd_url() {
        return ad_url;
    }

    public List<String> getClick_url() {
        return click_url;
    }

    public String getContent() {
        return content;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionv2() {
        return descriptionv2;
    }

    public List<String> getDpl_click_url() {
        return dpl_click_url;
    }

    public String getDpl_url() {
        return dpl_url;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getExtend_json() {
        return extend_json;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getFold_status() {
        return fold_status;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_url_2() {
        return image_url_2;
    }

    public int getMulti_style_type() {
        return multi_style_type;
    }

    public int getNeed_login() {
        return need_login;
    }

    public String getOrder_exposure_page_name() {
        return order_exposure_page_name;
    }

    public Object getOtherEntity() {
        return otherEntity;
    }

    public int getPage_name() {
        return page_name;
    }

    public List<String> getRepresent_url() {
        return represent_url;
    }

    public String getRich_content() {
        return rich_content;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    public int getSeq() {
        return seq;
    }

    public ShareAppletVO getShare_applet() {
        return share_applet;
    }

    public ShareImageVO getShare_image() {
        return share_image;
    }

    public int getShow_ad_corner() {
        return show_ad_corner;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCarPool() {
        return isCarPool;
    }

    public boolean isToMore() {
        return isToMore;
    }

    /**
     * The setters that follow store the given value or reference with no checks, so null is
     * accepted for every object field.
     */
    public void setAd_key(int ad_key) {
        this.ad_key = ad_key;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    /**
     * Writes the isCarPool field; the setter name drops the is prefix, matching isCarPool() as its
     * getter.
     */
    public void setCarPool(boolean carPool) {
        isCarPool = carPool;
    }

    public void setClick_url(List<String> click_url) {
        this.click_url = click_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionv2(String descriptionv2) {
        this.descriptionv2 = descriptionv2;
    }

    public void setDpl_click_url(List<String> dpl_click_url) {
        this.dpl_click_url = dpl_click_url;
    }

    public void setDpl_url(String dpl_url) {
        this.dpl_url = dpl_url;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setExtend_json(String extend_json) {
        this.extend_json = extend_json;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setFold_status(int fold_status) {
        this.fold_status = fold_status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImage_url_2(String image_url_2) {
        this.image_url_2 = image_url_2;
    }

    public void setMulti_style_type(int multi_style_type) {
        this.multi_style_type = multi_style_type;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public void setOrder_exposure_page_name(String order_exposure_page_name) {
        this.order_exposure_page_name = order_exposure_page_name;
    }

    public void setOtherEntity(Object otherEntity) {
        this.otherEntity = otherEntity;
    }

    public void setPage_name(int page_name) {
        this.page_name = page_name;
    }

    public void setRepresent_url(List<String> represent_url) {
        this.represent_url = represent_url;
    }

    public void setRich_content(String rich_content) {
        this.rich_content = rich_content;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setShare_applet(ShareAppletVO share_applet) {
        this.share_applet = share_applet;
    }

    public void setShare_image(ShareImageVO share_image) {
        this.share_image = share_image;
    }

    public void setShow_ad_corner(int show_ad_corner) {
        this.show_ad_corner = show_ad_corner;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToMore(boolean toMore) {
        isToMore = toMore;
    }

    @Override
    public String toString() {
        // When a patch handles the call, its result is returned unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11191, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Prints most fields but omits extraData, ad_key, status, sdk_type, page_name,
            // otherEntity, isCarPool, share_image, share_applet, couponType, extend_json,
            // order_exposure_page_name and show_ad_corner. id appears twice, once quoted and once
            // not, and lists print through their own toString.
            return "AdEntity{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", descriptionv2='" + descriptionv2 + '\'' +
                    ", ad_url='" + ad_url + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", image_url_2='" + image_url_2 + '\'' +
                    ", isToMore=" + isToMore +
                    ", fold_status=" + fold_status +
                    ", represent_url=" + represent_url +
                    ", click_url=" + click_url +
                    ", create_time='" + create_time + '\'' +
                    ", dpl_url='" + dpl_url + '\'' +
                    ", dpl_click_url=" + dpl_click_url +
                    ", seq=" + seq +
                    ", auto_popup=" + auto_popup +
                    ", icon='" + icon + '\'' +
                    ", multi_style_type=" + multi_style_type +
                    ", ad_popup_rate=" + ad_popup_rate +
                    ", id=" + id +
                    ", ad_type='" + ad_type + '\'' +
                    ", ad_position='" + ad_position + '\'' +
                    ", expire_time='" + expire_time + '\'' +
                    ", content='" + content + '\'' +
                    ", rich_content='" + rich_content + '\'' +
                    ", need_login=" + need_login +
                    '}';
        }
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 11192, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (o == null) {
            return false;
        } else {
            // Requires an exact class match, so an instance of a subclass never equals an
            // AdEntity.
            Class oClass = o.getClass();
            if (AdEntity.class != oClass) {
                return false;
            } else if (this == o) {
                return true;
            } else {
                AdEntity adEntity = (AdEntity) o;
                // Each field test is null-safe: two nulls match, a null against a non-null fails,
                // and otherwise String.equals decides. For example, titles null and null pass,
                // null and "A" fail, and "A" and "A" pass. The first mismatch in title,
                // description, descriptionv2, ad_url or image_url returns false.
                if ((this.title != null || adEntity.title == null) && (this.title == null || this.title.equals(adEntity.getTitle()))) {
                    if ((this.description != null || adEntity.description == null) && (this.description == null || this.description.equals(adEntity.getDescription()))) {
                        if ((this.descriptionv2 != null || adEntity.descriptionv2 == null) && (this.descriptionv2 == null || this.descriptionv2.equals(adEntity.getDescriptionv2()))) {
                            if ((this.ad_url != null || adEntity.ad_url == null) && (this.ad_url == null || this.ad_url.equals(adEntity.getAd_url()))) {
                                if ((this.image_url != null || adEntity.image_url == null) && (this.image_url == null || this.image_url.equals(adEntity.getImage_url()))) {
                                    // create_time is the last of the six compared fields, so once
                                    // the other five match its result is the answer.
                                    return (this.create_time != null || adEntity.create_time == null) && (this.create_time == null || this.create_time.equals(adEntity.getCreate_time()));
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11193, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            // Starts at 17 and folds in the same six fields that equals checks, multiplying by 31
            // at each step, with a null field adding 0; equal objects therefore get equal hashes.
            // For example, with only title set the result is 17·31^6 + 31^5·title.hashCode() in
            // wrapping int arithmetic.
            byte hash = 17;
            int hash1 = 31 * hash + (this.title == null ? 0 : this.title.hashCode());
            hash1 = 31 * hash1 + (this.description == null ? 0 : this.description.hashCode());
            hash1 = 31 * hash1 + (this.descriptionv2 == null ? 0 : this.descriptionv2.hashCode());
            hash1 = 31 * hash1 + (this.ad_url == null ? 0 : this.ad_url.hashCode());
            hash1 = 31 * hash1 + (this.image_url == null ? 0 : this.image_url.hashCode());
            return 31 * hash1 + (this.create_time == null ? 0 : this.create_time.hashCode());
        }
    }

    @Override
    public int compareTo(@NonNull AdEntity o) {
        return o.seq - this.seq;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }

    @Override
    public int getSequence() {
        return 537133841;
    }
}
