/*
 * Implements Logger2.LogPrinter; each level method runs String.format on its message only when
 * params are present, and printErrStackTrace also joins the formatted text with the throwable's
 * stack trace.
 */
package app.log;

import android.util.Log;

import app.log2.Logger2;

public class DefaultLogger implements Logger2.LogPrinter {
    @Override
    public void v(final String tag, final String msg, final Object... params) {
        // When params are null or empty, the message is not formatted; format specifiers that do
        // not match params make String.format throw an IllegalFormatException.
        if (params != null && params.length != 0)
            String.format(msg, params);
    }

    @Override
    public void d(final String tag, final String msg, final Object... params) {
        if (params != null && params.length != 0)
            String.format(msg, params);
    }

    @Override
    public void e(final String tag, final String msg, final Object... params) {
        if (params != null && params.length != 0)
            String.format(msg, params);
    }

    @Override
    public void i(final String tag, final String msg, final Object... params) {
        if (params != null && params.length != 0)
            String.format(msg, params);
    }

    @Override
    public void w(final String tag, final String msg, final Object... params) {
        if (params != null && params.length != 0)
            String.format(msg, params);
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
        if (params != null && params.length != 0)
            format = String.format(format, params);
        // A null format becomes empty, so the message starts with the two spaces rather than the
        // text null.
        if (format == null)
            format = "";
        // Log.getStackTraceString renders the trace, and two spaces separate it from the text.
        String msg = format + "  " + Log.getStackTraceString(tr);
    }
}
