package app.util2;

import androidx.core.util.ObjectsCompat;

/**
 * 用来计算 hash 的函数.
 *
 */
public class HashUtils {

  /**
   * Provides a basis for object equality testing, similar to {@link Object#equals(Object)},
   * but null-safe.
   *
   * @param a object a
   * @param b object b
   * @return true if a and b are equal or both null
   */
  public static boolean objectsEqual(Object a, Object b) {
    return ObjectsCompat.equals(a, b);
  }

  /**
   * Hashes a double value.
   *
   */
  public static int hashDouble(double value) {
    // Folds the high and low 32 bits together, giving the same result as Double.hashCode.
    long bits = Double.doubleToLongBits(value);
    return (int) (bits ^ (bits >>> 32));
  }

  public static int hashFloat(float value) {
    int floatBits = Float.floatToIntBits(value);
    // The raw bit pattern, matching Float.hashCode.
    return floatBits;
  }

  public static int hashInt(int value) {
    return value;
  }

  public static int hashLong(long value) {
    // Same folding as Long.hashCode.
    return (int) (value ^ (value >>> 32));
  }

  /** Hashes a boolean value. */
  public static int hashBoolean(boolean value) {
    // The same constants Boolean.hashCode uses.
    return value ? 1231 : 1237;
  }
}
