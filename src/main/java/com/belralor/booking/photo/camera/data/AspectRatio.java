package com.belralor.booking.photo.camera.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import camera.size.Size;

/**
 * Width-to-height ratio. of() reduces it and interns it in CACHE, so equal ratios share one
 * instance. The public constructor does neither.
 */
public class AspectRatio implements Comparable<AspectRatio>, Parcelable {

    /**
     * Keyed first by reduced width, then by reduced height.
     */
    public static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> CACHE =
            new SparseArrayCompat<>(16);

    public final int width;

    public final int height;

    public AspectRatio(int x, int y) {
        width = x;
        height = y;
    }

    /**
     * Parses an {@link AspectRatio} from a {@link String} formatted like
     * "x:y". The ratio between {@code x} and {@code y} is reduced to the
     * smallest integers.
     *
     * @param str The string representation of the aspect ratio.
     * @return The aspect ratio.
     * @throws IllegalArgumentException when {@code str} is not well formatted.
     */
    public static AspectRatio parse(String str) {
        int position = str.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException(" unknown argument");
        }

        try {
            int x = Integer.parseInt(str.substring(0, position));
            int y = Integer.parseInt(str.substring(position + 1));
            return of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(" unknown number ", e);
        }
    }

    /**
     * Divide by x,y by their GCD, and cache the resulting AspectRatio.
     *
     * @param x Width (pixels)
     * @param y Height (pixels)
     * @return AspectRatio (x,y) divided by their GCD
     */
    public static AspectRatio of(int x, int y) {
        // For example, of(1920, 1080) gives gcd 120 and returns 16:9. If x and y are both 0, gcd
        // is 0 and the division throws ArithmeticException.
        int gcd = gcd(x, y);
        x /= gcd;
        y /= gcd;
        SparseArrayCompat<AspectRatio> arrayX = CACHE.get(x);
        if (arrayX == null) {
            AspectRatio ratio = new AspectRatio(x, y);
            arrayX = new SparseArrayCompat<>();
            arrayX.put(y, ratio);
            CACHE.put(x, arrayX);
            return ratio;
        } else {
            AspectRatio ratio = arrayX.get(y);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arrayX.put(y, ratio);
            }
            return ratio;
        }
    }

    /**
     * Returns the greatest common divisor.
     */
    public static int gcd(int a, int b) {
        // Euclid's algorithm. gcd(a, 0) returns a unchanged.
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getRatio() {
        // Float division, so a zero height yields Infinity or NaN instead of throwing.
        return width / (float) height;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }

    public AspectRatio flip() {
        return AspectRatio.of(height, width);
    }

    /**
     * The size is reduced the same way as of(). For example, 1280x720 matches 16:9. A 0x0 size
     * throws ArithmeticException.
     */
    public boolean matches(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return width == x && height == y;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) obj;
            return width == ratio.width && height == ratio.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public int compareTo(@NonNull AspectRatio another) {
        if(this.equals(another)) {
            return 0;
        }
        // Unequal ratios are ordered ascending by width/height.
        return this.getRatio() - another.getRatio() > 0 ? 1 : -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Values are read in the order they were written (width, then height). They pass
            // through of(), so the cached instance is returned.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
