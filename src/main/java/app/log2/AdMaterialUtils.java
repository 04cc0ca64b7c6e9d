package app.log2;

import android.text.TextUtils;

/**
 * One log line being put together by AndroidLogPrinter: the message, and where known the calling
 * class, method, file and line, written as "(File.java:12)#method message".
 */
public class AdMaterialUtils {

    private String tag;
    private String message;
    private String className;
    private String methodName;
    private String fileName;
    private int lineNumber = -1;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String build() {
        String text = message == null ? "" : message;
        if (TextUtils.isEmpty(fileName) && TextUtils.isEmpty(className)) {
            return text;
        }
        String file = TextUtils.isEmpty(fileName) ? className : fileName;
        return "(" + file + ":" + lineNumber + ")#" + methodName + " " + text;
    }
}
