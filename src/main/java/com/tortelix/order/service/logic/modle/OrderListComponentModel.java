/*
 * Holds the display data for one component entry in a booking item list, namely a title, subtitle,
 * flag text, button label and button style, and reports its type codes through BookingItemType.
 * The item type starts at 3 unless the two-int constructor or setItemType replaces it.
 * componentType is the value behind both the child type and the sequence.
 */
package com.tortelix.order.service.logic.modle;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;

public class OrderListComponentModel extends BaseEntity implements BookingItemType {


    /**
     * Read back by both getChildType and getSequence, so a change made through setChildType
     * changes both results.
     */
    public int componentType;
    /**
     * The six-argument constructor never assigns itemType, so objects built that way keep this
     * default of 3.
     */
    public int itemType = 3;
    public String title;
    public String subTitle;
    public String flag;
    public String buttonStr;
    public int buttonStyle;


    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Leaves itemType at its default; e.g. new OrderListComponentModel("a", "b", null, "ok", 1, 5)
     * reports item type 3, child type 5 and sequence 5.
     */
    public OrderListComponentModel(String title, String subTitle, String flag, String buttonStr, int buttonStyle, int componentType){
        this.buttonStyle = buttonStyle;
        this.title = title;
        this.subTitle = subTitle;
        this.flag = flag;
        this.buttonStr = buttonStr;
        this.componentType = componentType;
    }

    /**
     * Sets only the two type codes, so title, subTitle, flag and buttonStr stay null and
     * buttonStyle stays 0.
     */
    public OrderListComponentModel(int itemType, int componentType){
        this.itemType = itemType;
        this.componentType = componentType;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    public void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    public int getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getChildType() {
        return componentType;
    }

    public void setChildType(int componentType) {
        this.componentType = componentType;
    }

    /**
     * Returns the same field as getChildType.
     */
    @Override
    public int getSequence() {
        return componentType;
    }
}
