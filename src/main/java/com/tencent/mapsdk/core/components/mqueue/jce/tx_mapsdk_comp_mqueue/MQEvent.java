/*
 * A Jce-serializable event with three required ints, model, command and attribute, at tags 0 to 2.
 * It also has an optional list of Data records at tag 3 and an optional ShareMem at tag 4.
 * readFrom decodes nested values through the static cache_ prototypes, and writeTo emits the same
 * tags but leaves out null optional fields. equals, display and displaySimple walk the fields in
 * the same order. MQResult carries one of these as its callback.
 */
package com.tencent.mapsdk.core.components.mqueue.jce.tx_mapsdk_comp_mqueue;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class MQEvent extends JceStruct implements Cloneable {
    /**
     * Read prototypes. cache_data gets one default Data in the static block, which serves as the
     * element template for the list at tag 3. cache_rawData is the template for tag 4.
     */
    public static ArrayList<Data> cache_data = new ArrayList<>();
    public static ShareMem cache_rawData;

    public int attribute;
    public int command;
    public ArrayList<Data> data;
    public int model;
    public ShareMem rawData;

    static {
        cache_data.add(new Data());
        cache_rawData = new ShareMem();
    }

    /**
     * The optional fields start null, so a default event writes only tags 0 to 2.
     */
    public MQEvent() {
        this.model = 0;
        this.command = 0;
        this.attribute = 0;
        this.data = null;
        this.rawData = null;
    }

    public String className() {
        return "tx_mapsdk_comp_mqueue.MQEvent";
    }

    /**
     * super.clone copies fields one by one, so the clone shares the data list and the rawData
     * object with the original.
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
        jceDisplayer.display(this.model, "model");
        jceDisplayer.display(this.command, "command");
        jceDisplayer.display(this.attribute, "attribute");
        jceDisplayer.display(this.data, "data");
        jceDisplayer.display(this.rawData, "rawData");
    }

    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.model, true);
        jceDisplayer.displaySimple(this.command, true);
        jceDisplayer.displaySimple(this.attribute, true);
        jceDisplayer.displaySimple(this.data, true);
        jceDisplayer.displaySimple(this.rawData, false);
    }

    /**
     * Compares all five fields with JceUtil.equals, including the Data list and rawData; a null
     * argument gives false.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        MQEvent event = (MQEvent) obj;
        return JceUtil.equals(this.model, event.model) && JceUtil.equals(this.command, event.command) && JceUtil.equals(this.attribute, event.attribute) && JceUtil.equals(this.data, event.data) && JceUtil.equals(this.rawData, event.rawData);
    }

    public String fullClassName() {
        return "com.tencent.mapsdk.core.components.mqueue.jce.tx_mapsdk_comp_mqueue.MQEvent";
    }

    public int getAttribute() {
        return this.attribute;
    }

    public int getCommand() {
        return this.command;
    }

    public ArrayList<Data> getData() {
        return this.data;
    }

    public int getModel() {
        return this.model;
    }

    public ShareMem getRawData() {
        return this.rawData;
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
     * Tags 0 to 2 are required and pass their current value as the fallback. data and rawData are
     * optional, are read through the shared prototypes, and take the returned objects directly.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.model = jceInputStream.read(this.model, 0, true);
        this.command = jceInputStream.read(this.command, 1, true);
        this.attribute = jceInputStream.read(this.attribute, 2, true);
        this.data = (ArrayList) jceInputStream.read(cache_data, 3, false);
        this.rawData = (ShareMem) jceInputStream.read(cache_rawData, 4, false);
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    /**
     * The setters and the full constructor keep the caller's list and ShareMem references without
     * copying.
     */
    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setRawData(ShareMem rawData) {
        this.rawData = rawData;
    }

    /**
     * The three ints are written on every call. data and rawData are written only when non-null,
     * matching their optional tags in readFrom.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.model, 0);
        jceOutputStream.write(this.command, 1);
        jceOutputStream.write(this.attribute, 2);
        ArrayList<Data> data = this.data;
        if (data != null) {
            jceOutputStream.write(data, 3);
        }
        ShareMem rawData = this.rawData;
        if (rawData != null) {
            jceOutputStream.write(rawData, 4);
        }
    }

    /**
     * Stores the arguments in field order, so tags 0 to 4 follow the parameter order.
     */
    public MQEvent(int model, int command, int attribute, ArrayList<Data> data, ShareMem rawData) {
        this.model = model;
        this.command = command;
        this.attribute = attribute;
        this.data = data;
        this.rawData = rawData;
    }
}
