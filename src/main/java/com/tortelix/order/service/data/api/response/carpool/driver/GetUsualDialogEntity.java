/*
 * Serializable holder for a single showPopup flag, which is false until setShowPopup sets it.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import java.io.Serializable;

public class GetUsualDialogEntity implements Serializable {
    boolean showPopup;

    public boolean isShowPopup() {
        return showPopup;
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }
}
