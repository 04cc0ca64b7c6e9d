/*
 * Carries one image URL for a dialog; the constructor sets it and getImgUrl turns null into an
 * empty string.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

/*
 * 实习期标签点击弹窗 内容实体
 */
public class InternshipTipsDialogData {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String imgUrl;

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public InternshipTipsDialogData(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
