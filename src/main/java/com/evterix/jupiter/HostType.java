/*
 * Enumerates host kinds, each storing its own name as the string that value() returns.
 */
package com.evterix.jupiter;

public enum HostType { @Deprecated BAIPI("BAIPI"), REST("REST"), IM("IM"), H5("H5"), PLUTO("PLUTO"), CLOUDFS("CLOUDFS"),HARLEYT("HARLEYT");

    public String value;

    HostType(String value){
        this.value = value;
    }

    public String value(){
        return value;
    }
}
