/*
 * Describes one selectable row with a title and description, a selected flag, separate labels for
 * the selected and unselected states, a next label, an optional url and a hide flag. Instances are
 * built through one of two constructors and then changed through setters.
 */
package com.belralor.booking.entity;

public class SecurityCenterItemEntity {

    private String title;
    private String desc;

    /**
     * Neither constructor sets this, so it starts false and changes only through setGoneItem.
     */
    private boolean isGoneItem;
    private boolean isSelect;

    private String selectLabel;
    private String unSelectLabel;

    private String nextLabel;

    private String url;

    /**
     * Leaves url null. The three String labels come in the order selected, unselected, next, all
     * the same type side by side, so swapped arguments still compile.
     */
    public SecurityCenterItemEntity(String title,String desc, boolean isSelect, String selectLabel, String unSelectLabel, String nextLabel) {
        this.title = title;
        this.desc = desc;
        this.isSelect = isSelect;
        this.selectLabel = selectLabel;
        this.unSelectLabel = unSelectLabel;
        this.nextLabel = nextLabel;
    }

    /**
     * Same as the six-argument constructor, plus url.
     */
    public SecurityCenterItemEntity(String title,String desc, boolean isSelect, String selectLabel, String unSelectLabel, String nextLabel,String url) {
        this.title = title;
        this.desc = desc;
        this.isSelect = isSelect;
        this.selectLabel = selectLabel;
        this.unSelectLabel = unSelectLabel;
        this.nextLabel = nextLabel;
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public String getNextLabel() {
        return nextLabel;
    }

    public String getSelectLabel() {
        return selectLabel;
    }

    public String getTitle() {
        return title;
    }

    public String getUnSelectLabel() {
        return unSelectLabel;
    }

    public String getUrl() {
        return url;
    }

    public boolean isGoneItem() {
        return isGoneItem;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGoneItem(boolean goneItem) {
        isGoneItem = goneItem;
    }

    public void setNextLabel(String nextLabel) {
        this.nextLabel = nextLabel;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectLabel(String selectLabel) {
        this.selectLabel = selectLabel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnSelectLabel(String unSelectLabel) {
        this.unSelectLabel = unSelectLabel;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
