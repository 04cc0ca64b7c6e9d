/*
 * A Jce-serializable record of three ints, main, subType1 and subType2. readFrom and writeTo map
 * them to stream tags 0, 1 and 2. display and displaySimple render the same fields in the same
 * order. Data holds one of these as its type field.
 */
package com.tencent.mapsdk.core.components.mqueue.jce.tx_mapsdk_comp_mqueue;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AttributeType extends JceStruct implements Cloneable {
    public static int cache_main;
    public static int cache_subType1;
    public static int cache_subType2;

    public int main;

    public int subType1;

    public int subType2;

    /**
     * All three fields start at 0. readFrom keeps this value whenever an optional tag is missing.
     */
    public AttributeType() {
        this.main = 0;
        this.subType1 = 0;
        this.subType2 = 0;
    }

    public String className() {
        return "tx_mapsdk_comp_mqueue.AttributeType";
    }

    /**
     * Because Cloneable is implemented, super.clone copies the three ints into a new instance;
     * null is returned only if that call throws.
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
        jceDisplayer.display(this.main, "main");
        jceDisplayer.display(this.subType1, "subType1");
        jceDisplayer.display(this.subType2, "subType2");
    }

    /**
     * The boolean says whether a separator follows, so only the last field, subType2, passes
     * false.
     */
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.main, true);
        jceDisplayer.displaySimple(this.subType1, true);
        jceDisplayer.displaySimple(this.subType2, false);
    }

    /**
     * Two records are equal when all three ints match; a null argument gives false.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        AttributeType attributeType = (AttributeType) obj;
        return JceUtil.equals(this.main, attributeType.main) && JceUtil.equals(this.subType1, attributeType.subType1) && JceUtil.equals(this.subType2, attributeType.subType2);
    }

    public String fullClassName() {
        return "com.tencent.mapsdk.core.components.mqueue.jce.tx_mapsdk_comp_mqueue.AttributeType";
    }

    public int getMain() {
        return this.main;
    }

    public int getSubType1() {
        return this.subType1;
    }

    public int getSubType2() {
        return this.subType2;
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
     * Tag 0 is required and tags 1 and 2 are optional. Each read passes the field's current value,
     * and that value is kept when an optional tag is absent.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.main = jceInputStream.read(this.main, 0, true);
        this.subType1 = jceInputStream.read(this.subType1, 1, false);
        this.subType2 = jceInputStream.read(this.subType2, 2, false);
    }

    public void setMain(int main) {
        this.main = main;
    }

    public void setSubType1(int subType1) {
        this.subType1 = subType1;
    }

    public void setSubType2(int subType2) {
        this.subType2 = subType2;
    }

    /**
     * Every call writes all three fields, under the same tags that readFrom expects.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.main, 0);
        jceOutputStream.write(this.subType1, 1);
        jceOutputStream.write(this.subType2, 2);
    }

    /**
     * Sets all three fields directly, with no range checks.
     */
    public AttributeType(int main, int subType1, int subType2) {
        this.main = main;
        this.subType1 = subType1;
        this.subType2 = subType2;
    }
}
