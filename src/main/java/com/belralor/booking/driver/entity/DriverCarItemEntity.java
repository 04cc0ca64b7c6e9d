/*
 * Data holder for one car entry of a driver: colour, logo and picture URLs, plate, type name, an
 * illegal-info entity with a count, a new-energy value and a list of tool ad entities. It has no
 * logic, and the snake-case and run-together accessor names follow the field names.
 */
package com.belralor.booking.driver.entity;

import com.belralor.booking.entity.AdEntity;

import java.util.List;

public class DriverCarItemEntity {
    private int carcolor;
    private String carlogourl;
    private String carplate;
    private String cartypename;
    private String carurl;
    private IllegalInfoEntity illegal_info;
    private int Illegal_times;
    private int new_energy;
    private List<AdEntity> tools;

    public int getCarcolor() {
        return carcolor;
    }

    public String getCarlogourl() {
        return carlogourl;
    }

    public String getCarplate() {
        return carplate;
    }

    public String getCartypename() {
        return cartypename;
    }

    public String getCarurl() {
        return carurl;
    }

    public IllegalInfoEntity getIllegal_info() {
        return illegal_info;
    }

    public int getIllegal_times() {
        return Illegal_times;
    }

    public int getNew_energy() {
        return new_energy;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this entity.
     */
    public List<AdEntity> getTools() {
        return tools;
    }

    public void setCarcolor(int carcolor) {
        this.carcolor = carcolor;
    }

    public void setCarlogourl(String carlogourl) {
        this.carlogourl = carlogourl;
    }

    public void setCarplate(String carplate) {
        this.carplate = carplate;
    }

    public void setCartypename(String cartypename) {
        this.cartypename = cartypename;
    }

    public void setCarurl(String carurl) {
        this.carurl = carurl;
    }

    public void setIllegal_info(IllegalInfoEntity illegal_info) {
        this.illegal_info = illegal_info;
    }

    public void setIllegal_times(int illegal_times) {
        // No this. is needed here, because the parameter is the lowercase illegal_times, so the
        // assignment reaches the capitalized field.
        Illegal_times = illegal_times;
    }

    public void setNew_energy(int new_energy) {
        this.new_energy = new_energy;
    }

    public void setTools(List<AdEntity> tools) {
        this.tools = tools;
    }
}
