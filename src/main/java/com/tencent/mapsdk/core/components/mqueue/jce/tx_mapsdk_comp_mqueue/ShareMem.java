package com.tencent.mapsdk.core.components.mqueue.jce.tx_mapsdk_comp_mqueue;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * JCE struct for the raw shared-memory payload of MQEvent and MQResult; the queue passes it by
 * reference and reads no field of it.
 */
public final class ShareMem extends JceStruct implements Cloneable {

    public String className() {
        return "tx_mapsdk_comp_mqueue.ShareMem";
    }

    public String fullClassName() {
        return "com.tencent.mapsdk.core.components.mqueue.jce.tx_mapsdk_comp_mqueue.ShareMem";
    }

    public void readFrom(JceInputStream jceInputStream) {
    }

    public void writeTo(JceOutputStream jceOutputStream) {
    }
}
