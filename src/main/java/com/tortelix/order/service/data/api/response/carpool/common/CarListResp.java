/*
 * Models a response that lists cars. It is a BaseEntity subclass holding one data object, whose
 * array carries one record per car with its id, model, brand, plate, color, status codes and
 * flags. None of the three types has logic. A consumer reads getData(), then getCarList(), then
 * each item's getters, and every object level is null until something sets it. Both nested types
 * are static and Serializable, so they can be created and passed around without a CarListResp
 * instance.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;

public final class CarListResp extends BaseEntity {
    /**
     * Stays null until setData is called, so callers must check it before reading the car list.
     */
    private CarListEntity data;

    public CarListEntity getData() {
        return data;
    }

    public void setData(CarListEntity data) {
        this.data = data;
    }

    public static final class CarListEntity implements Serializable {
        /**
         * The array is stored and returned by reference, so changes made through the array from
         * getCarList show up in this entity; it is null rather than empty when unset.
         */
        private CarItem[] carList;

        public CarItem[] getCarList() {
            return carList;
        }

        public void setCarList(CarItem[] carList) {
            this.carList = carList;
        }
    }

    public static final class CarItem implements Serializable {
        private String carId;
        private String modelName;
        private String brandName;
        private String plateNo;
        /**
         * newEnergy and authStatus are raw int codes that default to 0 when unset; this class
         * gives them no meaning.
         */
        private int newEnergy;
        private String color;
        private int authStatus;
        /**
         * The accessors drop the "is" prefix (isDefault/setDefault, and isValuation/setValuation
         * below), so the bean property names are "default" and "valuation" while the field names
         * keep the prefix.
         */
        private boolean isDefault;
        private String validSellClueId;
        private boolean isValuation;

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public void setPlateNo(String plateNo) {
            this.plateNo = plateNo;
        }

        public int getNewEnergy() {
            return newEnergy;
        }

        public void setNewEnergy(int newEnergy) {
            this.newEnergy = newEnergy;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public String getValidSellClueId() {
            return validSellClueId;
        }

        public void setValidSellClueId(String validSellClueId) {
            this.validSellClueId = validSellClueId;
        }

        public boolean isValuation() {
            return isValuation;
        }

        public void setValuation(boolean valuation) {
            isValuation = valuation;
        }
    }
}
