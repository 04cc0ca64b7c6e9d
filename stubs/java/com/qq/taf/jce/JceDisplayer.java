package com.qq.taf.jce;

import java.util.Collection;

/**
 * Stand-in for the Tencent JCE serialisation library (com.qq.taf.jce), which Maven Central does not
 * serve. Appends a struct's fields as text: "name: value" lines indented by level, or the values
 * joined by "|" in the simple form.
 */
public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void prefix(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    public JceDisplayer display(long n, String fieldName) {
        prefix(fieldName);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(boolean b, String fieldName) {
        prefix(fieldName);
        sb.append(b ? 'T' : 'F').append('\n');
        return this;
    }

    public JceDisplayer display(String s, String fieldName) {
        prefix(fieldName);
        sb.append(s == null ? "null" : s).append('\n');
        return this;
    }

    public JceDisplayer display(JceStruct o, String fieldName) {
        prefix(fieldName);
        if (o == null) {
            sb.append("null\n");
        } else {
            sb.append("{\n");
            o.display(sb, level + 1);
            prefix(null);
            sb.append("}\n");
        }
        return this;
    }

    public <T> JceDisplayer display(Collection<T> c, String fieldName) {
        prefix(fieldName);
        if (c == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(c.size()).append(", [\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (T e : c) {
            if (e instanceof JceStruct) {
                inner.display((JceStruct) e, null);
            } else {
                inner.display(String.valueOf(e), null);
            }
        }
        prefix(null);
        sb.append("]\n");
        return this;
    }

    private JceDisplayer simple(Object value, boolean bSep) {
        sb.append(value);
        if (bSep) {
            sb.append('|');
        }
        return this;
    }

    public JceDisplayer displaySimple(long n, boolean bSep) {
        return simple(n, bSep);
    }

    public JceDisplayer displaySimple(boolean b, boolean bSep) {
        return simple(b ? 'T' : 'F', bSep);
    }

    public JceDisplayer displaySimple(String s, boolean bSep) {
        return simple(s, bSep);
    }

    public JceDisplayer displaySimple(JceStruct o, boolean bSep) {
        sb.append('{');
        if (o != null) {
            o.displaySimple(sb, level + 1);
        }
        sb.append('}');
        if (bSep) {
            sb.append('|');
        }
        return this;
    }

    public <T> JceDisplayer displaySimple(Collection<T> c, boolean bSep) {
        sb.append('[');
        if (c != null) {
            int i = 0;
            for (T e : c) {
                if (i++ > 0) {
                    sb.append('|');
                }
                if (e instanceof JceStruct) {
                    displaySimple((JceStruct) e, false);
                } else {
                    sb.append(e);
                }
            }
        }
        sb.append(']');
        if (bSep) {
            sb.append('|');
        }
        return this;
    }
}
