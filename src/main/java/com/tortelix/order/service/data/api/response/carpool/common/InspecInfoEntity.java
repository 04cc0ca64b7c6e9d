package com.tortelix.order.service.data.api.response.carpool.common;

import java.io.Serializable;

/**
 * A vehicle inspection notice for the driver: how it is shown (toast or display), its title and its text.
 */
public class InspecInfoEntity implements Serializable {

    public String type;
    public String title;
    public String content;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
