// Stand-in for the Holly soft-phone SDK's call screen (com.hollycrm.hollyphonesdk_a, not served by
// Maven Central). Without the SDK there is no call to place, so the screen closes at once.
package com.hollycrm.hollyphonesdk_a.page;

import android.app.Activity;
import android.os.Bundle;

public class HollyPhoneInitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
