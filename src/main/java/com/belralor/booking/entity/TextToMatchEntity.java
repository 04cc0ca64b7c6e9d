/*
 * Serializable holder for one string, im_see_convention, so it can be passed wherever a
 * Serializable is required.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TextToMatchEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String im_see_convention;

    public String getIm_see_convention() {
        return im_see_convention;
    }

    public void setIm_see_convention(String im_see_convention) {
        this.im_see_convention = im_see_convention;
    }
}
