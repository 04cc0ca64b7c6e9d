package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * The station the user picked among the recommended ones: its name, and whether a sub-area
 * (second part) of it was chosen.
 */
public class StationConfigModel implements Serializable {
    public String userChoseName;
    public boolean choseSecondPart;

    public StationConfigModel() {
    }

    public StationConfigModel(String userChoseName, boolean choseSecondPart) {
        this.userChoseName = userChoseName;
        this.choseSecondPart = choseSecondPart;
    }
}
