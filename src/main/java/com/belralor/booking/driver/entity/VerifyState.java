/*
 * Each verification state bundles a name string, an info string and an icon drawable resource id,
 * which callers read through the getters.
 */
package com.belralor.booking.driver.entity;

import com.belralor.booking.driver.R;

public enum VerifyState {

    /**
     * Constructor arguments run name, info, icon, matching the field order.
     */
    INIT(R.string.ak5, R.string.ak1, R.drawable.b24),
    ING(R.string.ak4, R.string.ak0, R.drawable.b22),
    NOT(R.string.ak6, R.string.ak2, R.drawable.b21),
    YES(R.string.ak7, R.string.ak3, R.drawable.b23),
    ;


    private int nameRes;
    private int infoRes;
    private int iconRes;

    VerifyState(int nameRes, int infoRes, int iconRes) {
        this.nameRes = nameRes;
        this.infoRes = infoRes;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getInfoRes() {
        return infoRes;
    }

    public int getNameRes() {
        return nameRes;
    }
}
