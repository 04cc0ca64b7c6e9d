package com.tortelix.order.service.data.api.response.other;

import java.io.Serializable;

/**
 * A benefit that comes with a credit score grade: its name and icon.
 */
public class RewardsEntity implements Serializable {

    public String title;
    public String img;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
