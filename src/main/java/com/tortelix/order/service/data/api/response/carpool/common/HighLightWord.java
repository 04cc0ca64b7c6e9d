package com.tortelix.order.service.data.api.response.carpool.common;

import java.io.Serializable;

/**
 * One highlight entry inside a CancelBlameItemVO line: the text to highlight, a link URL and an
 * int type, each set and read independently.
 */
public class HighLightWord implements Serializable {
    /**
     * Starts at 0 when never set; the sample in CancelBlameItemVO uses 1.
     */
    public int type;
    public String link_url;
    public String high_light_content;

    public String getHigh_light_content() {
        return high_light_content;
    }

    public void setHigh_light_content(String high_light_content) {
        this.high_light_content = high_light_content;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
