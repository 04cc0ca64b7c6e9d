package app.rx;

import io.reactivex.annotations.Experimental;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.schedulers.j_2;
import io.reactivex.internal.schedulers.k_2;
import io.reactivex.internal.schedulers.l_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import sj.h0_2;

/**
 * Static access to the shared schedulers. Instances are not allowed.
 */
public final class Schedulers {

    @NonNull
    public static final h0_2 COMPUTATION;

    @NonNull
    public static final h0_2 IO;

    @NonNull
    public static final h0_2 NEW_THREAD;

    @NonNull
    public static final h0_2 SINGLE;

    @NonNull
    public static final h0_2 TRAMPOLINE;

    static {
        // Each holder class is initialised only when it is first touched, which is what its
        // supplier's call() does.
        NEW_THREAD = ck.a_2.J(new NewThreadSupplier());

        IO = ck.a_2.G(new IoSupplier());

        COMPUTATION = ck.a_2.H(new ComputationSupplier());

        // TRAMPOLINE is taken directly and has no supplier.
        TRAMPOLINE = l_2.k();

        SINGLE = ck.a_2.I(new SingleSupplier());
    }

    /**
     * Always throws. Use the static members instead.
     */
    public Schedulers() {
        throw new IllegalStateException("No instances!");
    }

    @NonNull
    public static h0_2 computation() {
        return ck.a_2.Z(COMPUTATION);
    }

    @NonNull
    public static h0_2 io() {
        return ck.a_2.X(IO);
    }

    @NonNull
    public static h0_2 newThread() {
        return ck.a_2.c0(NEW_THREAD);
    }

    /**
     * Visits the same schedulers in the same order as startCore, then j_2.
     */
    public static void shutdownCore() {
        io().h();
        computation().h();
        single().h();
        newThread().h();
        trampoline().h();
        j_2.d();
    }

    @NonNull
    public static h0_2 single() {
        return ck.a_2.a0(SINGLE);
    }

    @NonNull
    public static h0_2 trampoline() {
        // Unlike the other getters, this returns the field without passing it through ck.a_2.
        return TRAMPOLINE;
    }

    public static void startCore() {
        io().i();
        computation().i();
        single().i();
        newThread().i();
        trampoline().i();
        j_2.e();
    }

    @NonNull
    public static h0_2 fromExecutor(@NonNull Executor executor) {
        // Always passes false for interruptibleWorker. fromExecutorExperimental lets the caller
        // choose.
        return new ExecutorScheduler(executor, false);
    }

    @Experimental
    @NonNull
    public static h0_2 fromExecutorExperimental(@NonNull Executor executor, boolean interruptibleWorker) {
        return new ExecutorScheduler(executor, interruptibleWorker);
    }

    public static final class ComputationSupplier implements Callable<h0_2> {
        public h0_2 call() throws Exception {
            return Schedulers.ComputationHolder.SCHEDULER;
        }
    }

    public static final class IoSupplier implements Callable<h0_2> {
        public h0_2 call() throws Exception {
            return Schedulers.IoHolder.SCHEDULER;
        }
    }

    public static final class NewThreadSupplier implements Callable<h0_2> {
        public h0_2 call() throws Exception {
            return Schedulers.NewThreadHolder.SCHEDULER;
        }
    }

    public static final class SingleSupplier implements Callable<h0_2> {
        public h0_2 call() throws Exception {
            return Schedulers.SingleHolder.SCHEDULER;
        }
    }

    public static final class ComputationHolder {

        public static final h0_2 SCHEDULER = new io.reactivex.internal.schedulers.e_2();
    }

    public static final class IoHolder {

        public static final h0_2 SCHEDULER = new io.reactivex.internal.schedulers.a_2();
    }

    public static final class NewThreadHolder {

        public static final h0_2 SCHEDULER = new k_2();
    }

    public static final class SingleHolder {

        public static final h0_2 SCHEDULER = new io.reactivex.internal.schedulers.f_2();
    }
}
