/*
 * Defines a generic one-method test that answers true or false for a value.
 */
package app.predicate;

public interface Predicate<T> {
    boolean test(T t);
}
