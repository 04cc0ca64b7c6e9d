package com.belralor.booking.http;

/**
 * Mutable holder of six public values, any of which may be null.
 */
public class Tuple6<T1, T2, T3, T4, T5, T6> {
    public T1 first;

    public T2 second;

    public T3 third;

    public T4 fourth;

    public T5 fifth;

    public T6 sixth;

    public Tuple6(T1 first, T2 second, T3 third, T4 fourth, T5 fifth, T6 sixth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }
}
