// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served by Maven Central): the device ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
