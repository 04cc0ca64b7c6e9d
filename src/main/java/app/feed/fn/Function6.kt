/*
 * Six-argument function type, callable with call syntax through invoke.
 */
package app.feed.fn

interface Function6<in P1, in P2, in P3, in P4, in P5, in P6, out R : Any?> : Function<R> {
    abstract operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4, arg5: P5, arg6: P6): R
}
