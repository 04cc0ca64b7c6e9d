/*
 * Serializable description of one car: numeric id, plate, type name, type image and logo URLs, a
 * color code and a new-energy flag. Fields are public and each getter and setter only reads or
 * writes its field. Unset ints read as 0 and unset strings as null.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class CarItemEntity implements Serializable {


    /**车辆id**/
    public int car_id;
	/**车牌号**/
	public String carplate;

	/**车辆类型**/
	public String cartypename;

	/**车辆类型图片url**/
	public String carurl;

	/**车辆logo**/
	public String carlogourl;
	/**车辆颜色**/
	public int carcolor;
    /**
     * 是否新能源车 0 非新能源车 1 新能源车
     */
	public int new_energy;
    /**
     * An unset id reads as 0.
     */
    public int getCar_id() {
        return car_id;
    }

    /**
     * The color is kept as an int code; this class does not map it to a name or a display color.
     */
    public int getCarcolor() {
        return carcolor;
    }

    /**
     * Returns 0 when unset, which reads the same as a car that is not new-energy.
     */
    public int getNew_energy() {
        return new_energy;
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

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public void setCarcolor(int carcolor) {
        this.carcolor = carcolor;
    }

    public void setNew_energy(int new_energy) {
        this.new_energy = new_energy;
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


}
