/*
 * Function type taking any number of untyped arguments and reporting its arity.
 */
package app.feed.fn

import kotlin.jvm.internal.FunctionBase

@SinceKotlin("1.3")
interface VarargFunction<out R : Any?> : Function<R>, FunctionBase<R> {
	fun invokeVararg(vararg args: Any?): R

	override val arity: Int
}
