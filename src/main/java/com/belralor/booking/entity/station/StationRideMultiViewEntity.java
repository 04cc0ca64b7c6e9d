/*
 * Base for items in a station ride multi-view list, where each item carries a view type code, an
 * order value seq and an untyped payload. The TYPE_ constants are type codes and the SEQ_
 * constants are seq values; StationRideMenuEntity always passes TYPE_MENU.
 */
package com.belralor.booking.entity.station;

import com.meituan.robust.ChangeQuickRedirect;

public class StationRideMultiViewEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ViewType定义区域
     */
    public final static int TYPE_MENU = 104;//大部分的menu项目
    public final static int TYPE_HEADER = 108;//头部

    public final static int TYPE_RIDE_SEQUENCE = 107;

    /**
     * 代驾cancel
     */
    public final static int TYPE_DVR_CANCEL = 209;

    public static final int SEQ_MENU_HELP_MENU = 1043;

    public static final int SEQ_MENU_INSURANCE_MENU = 1044;

    public static final int SEQ_MENU_CALL_110 = 1046;
    public int type;
    public int seq;
    /**
     * Untyped payload reached through getObject and setObject, so callers must cast it back to the
     * type they stored.
     */
    public Object data;

    public StationRideMultiViewEntity(int type, int seq) {
        this.type = type;
        this.seq = seq;
    }

    public int getType() {
        return type;
    }

    /**
     * The type can change after construction, so a subclass's fixed type is only its starting
     * value.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public Object getObject() {
        return data;
    }

    public void setObject(Object data) {
        this.data = data;
    }
}
