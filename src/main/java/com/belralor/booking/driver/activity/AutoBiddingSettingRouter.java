/*
 * Holds only an IntDef that limits "jump from" int arguments to 0, 1, 2 or 3 for lint checks.
 */
package com.belralor.booking.driver.activity;

import androidx.annotation.IntDef;

public class AutoBiddingSettingRouter {

    @IntDef({JumpFromType.JUMP_FROM_0, JumpFromType.JUMP_FROM_1, JumpFromType.JUMP_FROM_2, JumpFromType.JUMP_FROM_3})
    public @interface JumpFromType {
        int JUMP_FROM_0 = 0;
        int JUMP_FROM_1 = 1;
        int JUMP_FROM_2 = 2;
        int JUMP_FROM_3 = 3;
    }

}
