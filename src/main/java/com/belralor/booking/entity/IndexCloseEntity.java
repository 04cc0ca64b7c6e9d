/*
 * Carries five int flags saying whether the home page and the top and bottom areas of the carpool
 * and taxi lists are closed, with plain getters and setters and no other logic.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Neither extends BaseEntity nor implements Serializable, unlike most sibling entities.
 */
public class IndexCloseEntity {
    /**
     * Static field for the Robust patching library; no method here reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //首页是否关闭标识
    public int d_home;
    //拼车列表上顶是否关闭
    public int p_home_sharecar_top;
    //拼车列表下顶是否关闭
    public int p_home_sharecar_bottom;
    //打车列表上顶是否关闭
    public int p_home_taxi_top;
    //打车列表下顶是否关闭
    public int p_home_taxi_bottom;

    /**
     * Primitive int fields default to 0, so a flag missing from the data reads the same as an
     * explicit 0.
     */
    public int getD_home() {
        return d_home;
    }

    public void setD_home(int d_home) {
        this.d_home = d_home;
    }

    public int getP_home_sharecar_top() {
        return p_home_sharecar_top;
    }

    public void setP_home_sharecar_top(int p_home_sharecar_top) {
        this.p_home_sharecar_top = p_home_sharecar_top;
    }

    public int getP_home_sharecar_bottom() {
        return p_home_sharecar_bottom;
    }

    public void setP_home_sharecar_bottom(int p_home_sharecar_bottom) {
        this.p_home_sharecar_bottom = p_home_sharecar_bottom;
    }

    public int getP_home_taxi_top() {
        return p_home_taxi_top;
    }

    public void setP_home_taxi_top(int p_home_taxi_top) {
        this.p_home_taxi_top = p_home_taxi_top;
    }

    public int getP_home_taxi_bottom() {
        return p_home_taxi_bottom;
    }

    public void setP_home_taxi_bottom(int p_home_taxi_bottom) {
        this.p_home_taxi_bottom = p_home_taxi_bottom;
    }
}
