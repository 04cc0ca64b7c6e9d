/*
 * Mutable holder for three values of unrelated types. The constructor sets all three public
 * fields, and callers may reassign them later.
 */
package com.belralor.booking.http;

public class Triple2<T1, T2, T3> {
    public T1 first;

    public T2 second;

    public T3 third;

    public Triple2(T1 first, T2 second, T3 third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
