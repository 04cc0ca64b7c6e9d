/*
 * Carries the text of a popup (title, content, button label) together with a list of route ids,
 * and hands those ids back as cleaned-up strings.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import java.util.ArrayList;
import java.util.List;

public class AutoBidRemindPopupEntity {
    private String button;
    private String content;
    private List<Object> routeIds;
    private String title;

    public String getButton() {
        return this.button;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Returns null only when no list was set; otherwise builds a new list on every call, skipping
     * nulls, turning numbers into their long value (so 12.0 becomes "12" and 7.9 becomes "7") and
     * trimming other values, dropping any that end up blank.
     */
    public List<String> getRouteIds() {
        if (null == this.routeIds) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (Object next : this.routeIds) {
            if (null != next) {
                if (next instanceof Number) {
                    list.add(String.valueOf(((Number) next).longValue()));
                } else {
                    String trim = String.valueOf(next).trim();
                    if (trim.length() > 0) {
                        list.add(trim);
                    }
                }
            }
        }
        return list;
    }

    public String getTitle() {
        return this.title;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRouteIds(List<Object> list) {
        this.routeIds = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
