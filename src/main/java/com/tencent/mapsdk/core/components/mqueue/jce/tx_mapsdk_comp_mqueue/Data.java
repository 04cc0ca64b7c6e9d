/*
 * A Jce-serializable record made of an int attr, a nested AttributeType, an int dataPos, three
 * Integer lists named segmentPos, segmentAttr and segmentLen, and an int dataSize. These map to
 * stream tags 0 through 6 in that order. readFrom and writeTo use the same tag numbers, and
 * readFrom relies on the static cache_ prototypes to learn the type of each nested value. MQEvent
 * carries a list of these, and MQResult carries one as its result.
 */
package com.tencent.mapsdk.core.components.mqueue.jce.tx_mapsdk_comp_mqueue;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class Data extends JceStruct implements Cloneable {
    /**
     * Prototype instances handed to readFrom and shared by every Data read. Each list gets a
     * single Integer 0 in the static block, and the stream uses that element as the template for
     * the list's element type.
     */
    public static AttributeType cache_type = new AttributeType();
    public static ArrayList<Integer> cache_segmentPos = new ArrayList<>();
    public static ArrayList<Integer> cache_segmentAttr;
    public static ArrayList<Integer> cache_segmentLen;

    public int attr;

    public int dataPos;

    public int dataSize;

    public ArrayList<Integer> segmentAttr;
    public ArrayList<Integer> segmentLen;
    public ArrayList<Integer> segmentPos;
    public AttributeType type;

    static {
        // Fills each prototype list with one element before any read, so every list has an element
        // template.
        cache_segmentPos.add(0);
        cache_segmentAttr = new ArrayList<>();
        cache_segmentAttr.add(0);
        cache_segmentLen = new ArrayList<>();
        cache_segmentLen.add(0);
    }

    /**
     * The nested struct and the lists start null. writeTo skips null lists but always writes type.
     */
    public Data() {
        this.attr = 0;
        this.type = null;
        this.dataPos = 0;
        this.segmentPos = null;
        this.segmentAttr = null;
        this.segmentLen = null;
        this.dataSize = 0;
    }

    public String className() {
        return "tx_mapsdk_comp_mqueue.Data";
    }

    /**
     * super.clone copies fields one by one, so the clone shares the type object and all three
     * lists with the original.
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
        jceDisplayer.display(this.attr, "attr");
        jceDisplayer.display(this.type, "type");
        jceDisplayer.display(this.dataPos, "dataPos");
        jceDisplayer.display(this.segmentPos, "segmentPos");
        jceDisplayer.display(this.segmentAttr, "segmentAttr");
        jceDisplayer.display(this.segmentLen, "segmentLen");
        jceDisplayer.display(this.dataSize, "dataSize");
    }

    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.attr, true);
        jceDisplayer.displaySimple(this.type, true);
        jceDisplayer.displaySimple(this.dataPos, true);
        jceDisplayer.displaySimple(this.segmentPos, true);
        jceDisplayer.displaySimple(this.segmentAttr, true);
        jceDisplayer.displaySimple(this.segmentLen, true);
        jceDisplayer.displaySimple(this.dataSize, false);
    }

    /**
     * Compares all seven fields with JceUtil.equals, including the nested AttributeType and the
     * three lists; a null argument gives false.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        Data data = (Data) obj;
        return JceUtil.equals(this.attr, data.attr) && JceUtil.equals(this.type, data.type) && JceUtil.equals(this.dataPos, data.dataPos) && JceUtil.equals(this.segmentPos, data.segmentPos) && JceUtil.equals(this.segmentAttr, data.segmentAttr) && JceUtil.equals(this.segmentLen, data.segmentLen) && JceUtil.equals(this.dataSize, data.dataSize);
    }

    public String fullClassName() {
        return "com.tencent.mapsdk.core.components.mqueue.jce.tx_mapsdk_comp_mqueue.Data";
    }

    public int getAttr() {
        return this.attr;
    }

    public int getDataPos() {
        return this.dataPos;
    }

    public int getDataSize() {
        return this.dataSize;
    }

    public ArrayList<Integer> getSegmentAttr() {
        return this.segmentAttr;
    }

    public ArrayList<Integer> getSegmentLen() {
        return this.segmentLen;
    }

    public ArrayList<Integer> getSegmentPos() {
        return this.segmentPos;
    }

    public AttributeType getType() {
        return this.type;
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
     * Tags 0, 1, 2 and 6 are required, and the segment lists at tags 3 to 5 are optional. Struct
     * and list fields are read through the shared cache_ prototypes and take the returned object.
     * Int fields pass their current value as the fallback.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.attr = jceInputStream.read(this.attr, 0, true);
        this.type = (AttributeType) jceInputStream.read(cache_type, 1, true);
        this.dataPos = jceInputStream.read(this.dataPos, 2, true);
        this.segmentPos = (ArrayList) jceInputStream.read(cache_segmentPos, 3, false);
        this.segmentAttr = (ArrayList) jceInputStream.read(cache_segmentAttr, 4, false);
        this.segmentLen = (ArrayList) jceInputStream.read(cache_segmentLen, 5, false);
        this.dataSize = jceInputStream.read(this.dataSize, 6, true);
    }

    public void setAttr(int attr) {
        this.attr = attr;
    }

    public void setDataPos(int dataPos) {
        this.dataPos = dataPos;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    /**
     * The setters and the full constructor store the given list and struct references without
     * copying, so later changes made by the caller show up here.
     */
    public void setSegmentAttr(ArrayList<Integer> segmentAttr) {
        this.segmentAttr = segmentAttr;
    }

    public void setSegmentLen(ArrayList<Integer> segmentLen) {
        this.segmentLen = segmentLen;
    }

    public void setSegmentPos(ArrayList<Integer> segmentPos) {
        this.segmentPos = segmentPos;
    }

    public void setType(AttributeType type) {
        this.type = type;
    }

    /**
     * Required fields are written on every call. Each segment list is written only when non-null,
     * so a null list is simply absent from the stream, matching its optional tag in readFrom.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.attr, 0);
        jceOutputStream.write(this.type, 1);
        jceOutputStream.write(this.dataPos, 2);
        ArrayList<Integer> segmentPos = this.segmentPos;
        if (segmentPos != null) {
            jceOutputStream.write(segmentPos, 3);
        }
        ArrayList<Integer> segmentAttr = this.segmentAttr;
        if (segmentAttr != null) {
            jceOutputStream.write(segmentAttr, 4);
        }
        ArrayList<Integer> segmentLen = this.segmentLen;
        if (segmentLen != null) {
            jceOutputStream.write(segmentLen, 5);
        }
        jceOutputStream.write(this.dataSize, 6);
    }

    /**
     * Assigns all seven values as given, so the order of arguments must follow the field order of
     * tags 0 to 6.
     */
    public Data(int attr, AttributeType type, int dataPos, ArrayList<Integer> segmentPos, ArrayList<Integer> segmentAttr, ArrayList<Integer> segmentLen, int dataSize) {
        this.attr = attr;
        this.type = type;
        this.dataPos = dataPos;
        this.segmentPos = segmentPos;
        this.segmentAttr = segmentAttr;
        this.segmentLen = segmentLen;
        this.dataSize = dataSize;
    }
}
