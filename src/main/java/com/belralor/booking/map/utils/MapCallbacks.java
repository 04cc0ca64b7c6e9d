/*
 * Holds BooleanCondition, a callback whose check() answers a yes/no question.
 */
package com.belralor.booking.map.utils;

public class MapCallbacks {

    public interface BooleanCondition{
        boolean check();
    }

}
