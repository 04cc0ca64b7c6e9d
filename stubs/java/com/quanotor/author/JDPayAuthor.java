/*
 * Stand-in for the JD pay SDK entry (JDPayAuthor, imported under com.quanotor.author), which Maven
 * Central does not serve. A pay SDK: billing is a plain stand-in that answers unpaid. author() opens
 * no cashier and sends no "jdpay_Result" back, so the order stays unpaid.
 */
package com.quanotor.author;

import android.app.Activity;

public class JDPayAuthor {

    public void author(Activity activity, String orderId, String merchant, String appKey, String signData,
                       String extraInfo) {
    }
}
