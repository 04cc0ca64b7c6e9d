package com.belralor.booking.communal.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * LiveData that holds combineFunction applied to the latest values of the two sources.
 */
public class CombinedLiveData<T1, T2, R> extends MediatorLiveData<R> {
    public final LiveData<T1> source1;
    public final LiveData<T2> source2;
    public final Combiner<T1, T2, R> combineFunction;

    public T1 firstValue;
    public T2 secondValue;

    public CombinedLiveData(LiveData<T1> source1, LiveData<T2> source2, Combiner<T1, T2, R> combineFunction) {
        this.source1 = source1;
        this.source2 = source2;
        this.combineFunction = combineFunction;

        // The sources are observed only while this LiveData has active observers. Values that
        // changed meanwhile are delivered when it becomes active again.
        addSource(source1, value1 -> {
            firstValue = value1;
            combine();
        });

        addSource(source2, value2 -> {
            secondValue = value2;
            combine();
        });
    }

    // Emits only once both sources have delivered a non-null value
    public final void combine() {
        if (firstValue != null && secondValue != null) {
            R combinedValue = combineFunction.apply(firstValue, secondValue);
            // After both values have arrived, a later null from either source stops emitting, and
            // the last combined value stays.
            setValue(combinedValue);
        }
    }

    public interface Combiner<T1, T2, R> {
        R apply(T1 value1, T2 value2);
    }
}
