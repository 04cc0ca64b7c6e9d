/*
 * A scheduler driven by a manual clock: workers queue tasks stamped with a virtual due time in
 * nanoseconds, and nothing runs until a caller moves the clock with advanceTimeBy, advanceTimeTo
 * or triggerActions. Those calls drain the shared priority queue in due-time order, setting the
 * clock to each task's time before running it, then leave the clock at the target. Disposing a
 * worker leaves its tasks queued; they are skipped when reached.
 */
package app.rx;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;

public final class VirtualTimeScheduler extends Scheduler {

    /**
     * Ordered by TimedRunnable.compareTo, so peek returns the earliest due task, with ties broken
     * by scheduling order.
     */
    public final Queue<TimedRunnable> queue = new PriorityBlockingQueue<TimedRunnable>(11);

    /**
     * Virtual clock in nanoseconds; apart from the constructor, only triggerActionsUntil changes
     * it.
     */
    public volatile long time;

    /**
     * Incremented for each scheduled task and stored as its count, so tasks due at the same time
     * run first-in first-out.
     */
    public long sequence;

    public VirtualTimeScheduler() {
    }

    public VirtualTimeScheduler(long delayTime, TimeUnit unit) {
        // Starts the clock at an offset; for example 5 SECONDS gives 5,000,000,000 ns.
        time = unit.toNanos(delayTime);
    }

    /**
     * Takes the queue head again after each task, so tasks that a running task schedules within
     * the target window also run during this same call.
     */
    public final void triggerActionsUntil(long targetTimeInNanoseconds) {
        while (true) {
            TimedRunnable current = queue.peek();

            if (current == null) {
                break;
            }

            // Tasks from schedule() have time 0, so they sort before every delayed task and leave the
            // clock unchanged when they run.
            long current_time = current.time;
            if (current_time > targetTimeInNanoseconds) {
                break;
            }

            // if scheduled time is 0 (immediate) use current virtual time
            time = current_time == 0 ? time : current_time;
            // remove from queue
            queue.remove(current);

            // run task if it is not cancelled
            if (!current.worker.disposed) {
                current.run.run();
            }
        }
        // The clock ends at the target whether or not any task ran.
        time = targetTimeInNanoseconds;
    }

    public void advanceTimeBy(long delayTime, TimeUnit unit) {
        // Relative move: with time at 1,000,000 ns, advanceTimeBy(2, MILLISECONDS) targets
        // 3,000,000 ns.
        advanceTimeTo(time + unit.toNanos(delayTime), TimeUnit.NANOSECONDS);
    }

    public void advanceTimeTo(long delayTime, TimeUnit unit) {
        long targetTimeInNanoseconds = unit.toNanos(delayTime);
        triggerActionsUntil(targetTimeInNanoseconds);
    }

    @NonNull
    @Override
    public Scheduler.Worker createWorker() {
        return new VirtualWorker();
    }

    @Override
    public long now(@NonNull TimeUnit unit) {
        return unit.convert(time, TimeUnit.NANOSECONDS);
    }

    public void triggerActions() {
        // Runs every task already due, including those from schedule(), without moving the clock.
        triggerActionsUntil(time);
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final Runnable run;
        public final long time;
        public final VirtualWorker worker;
        public final long count;

        public TimedRunnable(VirtualWorker worker, long time, Runnable run, long count) {
            this.time = time;
            this.run = run;
            this.worker = worker;
            this.count = count;
        }

        @Override
        public int compareTo(TimedRunnable o) {
            // Due time decides first and count breaks ties: (time 0, count 5) sorts before (time
            // 0, count 7), which sorts before (time 10, count 1).
            return (time == o.time)
                    ? ObjectHelper.compare(count, o.count)
                            : ObjectHelper.compare(time, o.time);
        }

        @Override
        public String toString() {
            return String.format("TimedRunnable(time = %d, run = %s)", time, run.toString());
        }
    }

    public final class VirtualWorker extends Scheduler.Worker {
        /**
         * Read by schedule and when a task reaches the queue head; setting it removes nothing from
         * the queue.
         */
        public volatile boolean disposed;

        @Override
        public long now(@NonNull TimeUnit unit) {
            return VirtualTimeScheduler.this.now(unit);
        }

        public final class RemoveTask implements Runnable {
            public final TimedRunnable timedRunnable;

            public RemoveTask(TimedRunnable timedRunnable) {
                this.timedRunnable = timedRunnable;
            }

            @Override
            public void run() {
                // Drops the task if it is still waiting; a task that already ran has been removed,
                // so this then does nothing.
                queue.remove(timedRunnable);
            }
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }
            // Even an immediate task waits for a trigger call before it runs.
            TimedRunnable timedAction = new TimedRunnable(this, 0, run, sequence++);

            queue.add(timedAction);

            // Disposing the returned handle cancels only this task, not the worker.
            return Disposables.fromRunnable(new RemoveTask(timedAction));
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run, long delayTime, @NonNull TimeUnit unit) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }
            // The due time is absolute: current virtual time plus the delay in nanoseconds.
            TimedRunnable timedAction = new TimedRunnable(this, time + unit.toNanos(delayTime), run, sequence++);

            queue.add(timedAction);

            return Disposables.fromRunnable(new RemoveTask(timedAction));
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
