/*
 * Holds the standard RxJava scheduler singletons and hands them out through RxJavaPlugins hooks. A
 * static block builds each one once through an init hook and a supplier that reads a lazily loaded
 * holder class, the getters pass each field through the matching runtime hook, and startCore and
 * shutdownCore start or stop all of them together with the shared pool factory. fromExecutor wraps
 * any Executor as a scheduler.
 */
package app.rx;

import io.reactivex.annotations.Experimental;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.schedulers.SchedulerPoolFactory;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Scheduler;

public final class Schedulers {

    @NonNull
    public static final Scheduler COMPUTATION;

    @NonNull
    public static final Scheduler IO;

    @NonNull
    public static final Scheduler NEW_THREAD;

    @NonNull
    public static final Scheduler SINGLE;

    @NonNull
    public static final Scheduler TRAMPOLINE;

    static {
        // Each init hook receives a supplier rather than a scheduler; the holder class, and with
        // it the scheduler, is created only when the supplier's call runs.
        NEW_THREAD = RxJavaPlugins.initNewThreadScheduler(new NewThreadSupplier());

        IO = RxJavaPlugins.initIoScheduler(new IoSupplier());

        COMPUTATION = RxJavaPlugins.initComputationScheduler(new ComputationSupplier());

        // Trampoline gets no init hook here and is taken straight from its shared instance.
        TRAMPOLINE = TrampolineScheduler.instance();

        SINGLE = RxJavaPlugins.initSingleScheduler(new SingleSupplier());
    }

    /**
     * The constructor is public yet always throws, so no instance can exist; use the static
     * members.
     */
    public Schedulers() {
        throw new IllegalStateException("No instances!");
    }

    @NonNull
    public static Scheduler computation() {
        // The runtime hook runs on every call, so a registered handler may return a different
        // scheduler than the COMPUTATION field.
        return RxJavaPlugins.onComputationScheduler(COMPUTATION);
    }

    @NonNull
    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(IO);
    }

    @NonNull
    public static Scheduler newThread() {
        return RxJavaPlugins.onNewThreadScheduler(NEW_THREAD);
    }

    /**
     * Visits the same schedulers in the same order as startCore, then SchedulerPoolFactory.
     */
    public static void shutdownCore() {
        io().shutdown();
        computation().shutdown();
        single().shutdown();
        newThread().shutdown();
        trampoline().shutdown();
        // The pool factory is stopped last, after every scheduler.
        SchedulerPoolFactory.shutdown();
    }

    @NonNull
    public static Scheduler single() {
        return RxJavaPlugins.onSingleScheduler(SINGLE);
    }

    @NonNull
    public static Scheduler trampoline() {
        // Unlike the other getters, this returns the field without passing it through RxJavaPlugins.
        return TRAMPOLINE;
    }

    public static void startCore() {
        io().start();
        computation().start();
        single().start();
        newThread().start();
        trampoline().start();
        // The pool factory is started last, after every scheduler has been started.
        SchedulerPoolFactory.start();
    }

    @NonNull
    public static Scheduler fromExecutor(@NonNull Executor executor) {
        // Workers of this scheduler are not interruptible; fromExecutorExperimental lets the
        // caller choose.
        return new ExecutorScheduler(executor, false);
    }

    @Experimental
    @NonNull
    public static Scheduler fromExecutorExperimental(@NonNull Executor executor, boolean interruptibleWorker) {
        // The flag is passed straight through to ExecutorScheduler.
        return new ExecutorScheduler(executor, interruptibleWorker);
    }

    public static final class ComputationSupplier implements Callable<Scheduler> {
        public Scheduler call() throws Exception {
            return Schedulers.ComputationHolder.SCHEDULER;
        }
    }

    public static final class IoSupplier implements Callable<Scheduler> {
        public Scheduler call() throws Exception {
            return Schedulers.IoHolder.SCHEDULER;
        }
    }

    public static final class NewThreadSupplier implements Callable<Scheduler> {
        public Scheduler call() throws Exception {
            return Schedulers.NewThreadHolder.SCHEDULER;
        }
    }

    public static final class SingleSupplier implements Callable<Scheduler> {
        public Scheduler call() throws Exception {
            return Schedulers.SingleHolder.SCHEDULER;
        }
    }

    /**
     * The static field is created when this class is first used, which happens inside
     * ComputationSupplier.call; the other holders work the same way.
     */
    public static final class ComputationHolder {

        public static final Scheduler SCHEDULER = new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    public static final class IoHolder {

        public static final Scheduler SCHEDULER = new io.reactivex.internal.schedulers.IoScheduler();
    }

    public static final class NewThreadHolder {

        public static final Scheduler SCHEDULER = new NewThreadScheduler();
    }

    public static final class SingleHolder {

        public static final Scheduler SCHEDULER = new io.reactivex.internal.schedulers.SingleScheduler();
    }
}
