/*
 * Holds a comma-separated string and a timestamp; getValues splits the string and getFirstValue
 * takes the first part. Equality and hashing use only the string.
 */
package app.model;

import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

public class MultiValueItem {

    public String value;

    public long timestamp;

    public MultiValueItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getFirstValue() {
        String[] values = getValues();
        if(values != null && values.length > 0) {
            // Splits the value once and returns the first part; for example, "x,y" gives "x".
            return values[0];
        }else {
            return null;
        }
    }

    public String[] getValues() {
        if (!TextUtils.isEmpty(value)) {
            // String.split drops trailing empty parts: "a,b," gives two values, and "," gives an
            // empty array, for which getFirstValue returns null.
            return value.split(",");
        } else {
            return null;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MultiValueItem that = (MultiValueItem) o;
        // Timestamp is left out, so two items with equal values but different timestamps are equal
        // and hash alike.
        return ObjectsCompat.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(value);
    }
}
