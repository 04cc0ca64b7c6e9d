package app.rx;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

/**
 * Wrapper that contains a value and a time unit.
 * @param <T> the value type
 */
public final class TimedValue<T> {
    public final T value;

    public final long time;

    public final TimeUnit unit;

    /**
     * Constructs a TimedValue instance with the given value, time and the unit of measure.
     * @param value the value to signal
     * @param time the time associated with the value
     * @param unit the time unit associated with this particular signal
     */
    public TimedValue(@NonNull T value, long time, @NonNull TimeUnit unit) {
        this.value = value;
        this.time = time;
        // Only unit is null-checked here. equals and hashCode still handle a null value.
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    /**
     * Returns the occurrence time associated with the value.
     *
     * @return the occurrence time
     * @see #getTime(TimeUnit)
     */
    public long getTime() {
        return time;
    }

    /**
     * Returns the occurrence time converted to the given target unit.
     *
     * @param unit the target time unit to convert
     * @return the occurrence time converted in the target unit, truncated if needed
     * @see #getTime
     */
    public long getTime(@NonNull TimeUnit unit) {
        // Converting to a coarser unit truncates, so 1,500 MILLISECONDS as SECONDS gives 1.
        return unit.convert(time, this.unit);
    }

    /**
     * Returns the time unit of this signal.
     *
     * @return the time unit of this signal
     */
    @NonNull
    public TimeUnit getUnit() {
        return unit;
    }

    /**
     * Returns the value that was signalled.
     *
     * @return the value that was signalled
     */
    @NonNull
    public T getValue() {
        return value;
    }

    /**
     * Equality needs the same value, time and unit, so 1,000 ms and 1 s are not equal.
     */
    public boolean equals(Object o) {
        if (o instanceof TimedValue) {
            TimedValue<?> that = (TimedValue<?>) o;
            return (ObjectHelper.equals(value, that.value))
                    && time == that.time
                    && (ObjectHelper.equals(unit, that.unit));
        }
        return false;
    }

    @Override
    public int hashCode() {
        T v = value;
        int result = (v != null ? v.hashCode() : 0);
        // Folds the high bits of time into the int hash. Equal instances always get equal hashes.
        result = result * 31 + (int) (time ^ (time >>> 31));
        result = result * 31 + unit.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The created string looks like this:
        // Timed[time=12345678, unit=MILLISECONDS, value=value]
        return "Timed["
                + "time=" + time + ", "
                + "unit=" + unit + ", "
                + "value=" + value
                + "]";
    }
}
