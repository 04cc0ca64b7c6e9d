/*
 * A Jce-serializable reply that bundles an optional Data result at tag 0, an optional MQEvent
 * callback at tag 1, an optional ShareMem at tag 2 and an int flags at tag 3. Every tag is read as
 * optional, so flags keeps its current value when tag 3 is missing. writeTo omits null structs but
 * always writes flags. A present result or callback must still carry the tags that Data or MQEvent
 * read as required.
 */
package com.tencent.mapsdk.core.components.mqueue.jce.tx_mapsdk_comp_mqueue;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MQResult extends JceStruct implements Cloneable {
    /**
     * Static templates handed to readFrom. They are created once and shared by every MQResult
     * read, and each nested type fills its own prototypes.
     */
    public static Data cache_result = new Data();
    public static MQEvent cache_callback = new MQEvent();
    public static ShareMem cache_rawData = new ShareMem();

    public MQEvent callback;
    public int flags;
    public ShareMem rawData;
    public Data result;

    /**
     * Everything starts null or 0, so a default result writes only flags.
     */
    public MQResult() {
        this.result = null;
        this.callback = null;
        this.rawData = null;
        this.flags = 0;
    }

    public String className() {
        return "tx_mapsdk_comp_mqueue.MQResult";
    }

    /**
     * super.clone copies fields one by one, so the clone shares result, callback and rawData with
     * the original.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.result, "result");
        jceDisplayer.display(this.callback, "callback");
        jceDisplayer.display(this.rawData, "rawData");
        jceDisplayer.display(this.flags, "flags");
    }

    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.result, true);
        jceDisplayer.displaySimple(this.callback, true);
        jceDisplayer.displaySimple(this.rawData, true);
        jceDisplayer.displaySimple(this.flags, false);
    }

    /**
     * Compares all four fields with JceUtil.equals; a null argument gives false.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        MQResult other = (MQResult) obj;
        return JceUtil.equals(this.result, other.result) && JceUtil.equals(this.callback, other.callback) && JceUtil.equals(this.rawData, other.rawData) && JceUtil.equals(this.flags, other.flags);
    }

    public String fullClassName() {
        return "com.tencent.mapsdk.core.components.mqueue.jce.tx_mapsdk_comp_mqueue.MQResult";
    }

    public MQEvent getCallback() {
        return this.callback;
    }

    public int getFlags() {
        return this.flags;
    }

    public ShareMem getRawData() {
        return this.rawData;
    }

    public Data getResult() {
        return this.result;
    }

    /**
     * Every instance hashes to 0, after an exception is created, caught and its stack trace
     * printed.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * All four tags are optional. flags passes its current value as the fallback for tag 3, and
     * the struct fields take whatever the read returns for their prototype.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.result = (Data) jceInputStream.read(cache_result, 0, false);
        this.callback = (MQEvent) jceInputStream.read(cache_callback, 1, false);
        this.rawData = (ShareMem) jceInputStream.read(cache_rawData, 2, false);
        this.flags = jceInputStream.read(this.flags, 3, false);
    }

    public void setCallback(MQEvent callback) {
        this.callback = callback;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setRawData(ShareMem rawData) {
        this.rawData = rawData;
    }

    public void setResult(Data result) {
        this.result = result;
    }

    /**
     * A null result, callback or rawData is left out of the stream. flags is always written, even
     * when it is 0.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        Data result = this.result;
        if (result != null) {
            jceOutputStream.write(result, 0);
        }
        MQEvent callback = this.callback;
        if (callback != null) {
            jceOutputStream.write(callback, 1);
        }
        ShareMem rawData = this.rawData;
        if (rawData != null) {
            jceOutputStream.write(rawData, 2);
        }
        jceOutputStream.write(this.flags, 3);
    }

    /**
     * Keeps the caller's struct references without copying them.
     */
    public MQResult(Data result, MQEvent callback, ShareMem rawData, int flags) {
        this.result = result;
        this.callback = callback;
        this.rawData = rawData;
        this.flags = flags;
    }
}
