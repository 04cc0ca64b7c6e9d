/*
 * Holds one selectable option with its id and text, plus flags marking the "other" choice and the
 * selection state. clone gives a separate copy whose flags can change without touching the
 * original.
 */
package com.belralor.booking.me.entity;

import java.io.Serializable;

public class NPSItemEntity implements Cloneable, Serializable {
    private String content;

    private String id;

    private boolean isOther;

    private boolean isSelect;

    /**
     * Shallow copy through Object.clone; the String fields are shared. Because the class
     * implements Cloneable, super.clone does not throw here; the catch would only print and return
     * null.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        NPSItemEntity npsItemEntity = null;
        try {
            npsItemEntity = (NPSItemEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return npsItemEntity;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public boolean isOther() {
        return isOther;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
