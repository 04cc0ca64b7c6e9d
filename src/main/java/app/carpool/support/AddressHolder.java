/*
 * Holds one address string in a lazily created shared instance; the address starts empty and is
 * replaced only by a non-empty value.
 */
package app.carpool.support;

import android.text.TextUtils;

public class AddressHolder {

    public static AddressHolder instance = null;
    public String address = "";

    public static AddressHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AddressHolder.class) {
            if (instance == null) {
                instance = new AddressHolder();
            }
        }
        return instance;
    }

    public void setAddress(String address) {
        // Null or empty input is ignored, so the last non-empty address stays in place.
        if (!TextUtils.isEmpty(address)) {
            this.address = address;
        }
    }

    public String getAddress() {
        return address;
    }
}
