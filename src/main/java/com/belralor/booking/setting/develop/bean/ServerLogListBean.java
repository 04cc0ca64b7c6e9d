/*
 * Holds an int code and a list of ListBean entries, each pairing a type string with a list of
 * strings; both levels are plain mutable holders whose accessors pass stored references through
 * unchanged.
 */
package com.belralor.booking.setting.develop.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ServerLogListBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries can be built without an outer ServerLogListBean; it is a distinct
     * type from ServerNetListBean.ListBean although the fields are identical.
     */
    public static class ListBean {

        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> subList;
        public String type;

        public List<String> getSubList() {
            return subList;
        }

        public String getType() {
            return type;
        }

        public void setSubList(List<String> subList) {
            this.subList = subList;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
