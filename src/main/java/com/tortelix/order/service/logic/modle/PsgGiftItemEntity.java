package com.tortelix.order.service.logic.modle;

import java.io.Serializable;

/**
 * One kind of gift in a passenger's gift: its picture, price (fen) and count.
 */
public class PsgGiftItemEntity implements Serializable {

    public String url;
    public int price;
    public int num;

    public String getUrl() {
        return url;
    }

    public int getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }
}
