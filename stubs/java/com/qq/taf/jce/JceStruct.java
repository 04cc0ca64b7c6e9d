package com.qq.taf.jce;

/**
 * Stand-in for the Tencent JCE serialisation library (com.qq.taf.jce), which Maven Central does not
 * serve. A structure that reads its tagged fields from a JceInputStream and writes them to a
 * JceOutputStream.
 */
public abstract class JceStruct {

    public abstract void readFrom(JceInputStream is);

    public void writeTo(JceOutputStream os) {
    }

    public void display(StringBuilder sb, int level) {
    }

    public void displaySimple(StringBuilder sb, int level) {
    }
}
