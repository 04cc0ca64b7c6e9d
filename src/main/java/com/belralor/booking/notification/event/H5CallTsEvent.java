/*
 * Carries a key and a parameter map, both stored as given in public fields.
 */
package com.belralor.booking.notification.event;

import java.util.HashMap;

public class H5CallTsEvent {


    public H5CallTsEvent(String key, HashMap<String,Object> params) {
        this.key = key;
        this.params = params;
    }

    public String key;
    public HashMap<String,Object> params;
}
