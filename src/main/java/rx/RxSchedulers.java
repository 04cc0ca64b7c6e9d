package rx;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers the network calls subscribe on.
 */
public class RxSchedulers {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler computation() {
        return Schedulers.computation();
    }

    /**
     * The background scheduler for requests, the same as io().
     */
    public static Scheduler applySchedulers() {
        return Schedulers.io();
    }
}
