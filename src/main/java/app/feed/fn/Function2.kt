/*
 * Two-argument function type, callable with call syntax through invoke.
 */
package app.feed.fn

interface Function2<in P1, in P2, out R : Any?> : Function<R> {
    abstract operator fun invoke(arg1: P1, arg2: P2): R
}
