package com.tortelix.order.service.data.api.response.taxi.item;

import java.io.Serializable;

/**
 * One line of a taxi fare breakdown: what it is, an extra note, and the amount in yuan.
 */
public class FeeDetailEntity implements Serializable {

    public String id;
    public String desc;
    public String secDesc;
    public String money;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSecDesc() {
        return secDesc;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
