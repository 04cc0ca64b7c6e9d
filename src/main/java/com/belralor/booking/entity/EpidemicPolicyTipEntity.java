/*
 * Serializable holder for a tip title and its list of subtitle strings, with plain accessors and
 * no defaults.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 疫情政策提示
 */
public class EpidemicPolicyTipEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public List<String> subTitles;

    /**
     * Returns the list reference as stored, possibly null, so callers share any changes made to
     * it.
     */
    public List<String> getSubTitles() {
        return subTitles;
    }

    public String getTitle() {
        return title;
    }

    public void setSubTitles(List<String> subTitles) {
        this.subTitles = subTitles;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
