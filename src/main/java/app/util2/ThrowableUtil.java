package app.util2;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text forms of stack traces for the IM logs.
 */
public class ThrowableUtil {

    /**
     * The full stack trace of t, as printStackTrace writes it; "" for null.
     */
    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Where the log line comes from: " (File.java:line)" of the first frame outside this class,
     * the logger, the thread itself and the VM's own stack walker; "" when there is none.
     */
    public static String getStackInfo() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : stack) {
            String cls = e.getClassName();
            if (cls.equals(Thread.class.getName()) || cls.equals(ThrowableUtil.class.getName())
                    || cls.equals("app.chat.ImLogger") || cls.equals("dalvik.system.VMStack")) {
                continue;
            }
            return " (" + e.getFileName() + ":" + e.getLineNumber() + ")";
        }
        return "";
    }
}
