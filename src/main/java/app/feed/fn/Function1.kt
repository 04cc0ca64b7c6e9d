/*
 * Single-argument function type, callable with call syntax through invoke.
 */
package app.feed.fn

interface Function1<in P1, out R : Any?> : Function<R> {
    abstract operator fun invoke(arg1: P1): R
}
