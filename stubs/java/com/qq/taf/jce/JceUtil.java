package com.qq.taf.jce;

/**
 * Stand-in for the Tencent JCE serialisation library (com.qq.taf.jce), which Maven Central does not
 * serve. Field comparison for JCE structs' equals.
 */
public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(boolean a, boolean b) {
        return a == b;
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
