/*
 * Helpers for rethrowing a Throwable with a narrower or unchecked type, and for rendering a stack
 * trace as text.
 */
package app.develop.netutil;

public class ThrowableUtils {

    /**
     * Returns normally when e is not an instance of the given class, so calls can be chained to
     * test several types.
     */
    public static <T extends Throwable> void rethrowIfInstanceOf(Throwable e, Class<T> instance) throws T {
        if (instance.isInstance(e)) {
            throw instance.cast(e);
        }
    }

    /**
     * Errors and RuntimeExceptions are rethrown as they are, and anything else is wrapped. The
     * method never returns, but its return type lets a caller write throw toRuntimeException(e).
     */
    public static RuntimeException toRuntimeException(Throwable e) {
        rethrowIfInstanceOf(e, Error.class);
        rethrowIfInstanceOf(e, RuntimeException.class);
        throw new RuntimeException(e);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Throwable> void sneakyThrow(Throwable e) throws T {
        // Type erasure turns this cast into a no-op, so a checked exception leaves the method
        // without being declared.
        throw (T) e;
    }

    /**
     * Gives a fixed text for null. Otherwise it writes the exception's toString and one line per
     * frame, without the cause chain.
     */
    public static String stackTraceToString(Throwable e){
        if(e == null){
            return "e为空";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Exception occurred，异常信息:\n\tat ")
                .append(e.toString());
        for (StackTraceElement stackTraceElement : e.getStackTrace()) {
            sb.append("\n\tat ").append(stackTraceElement.toString());
        }
        return sb.toString();
    }

}
