/*
 * Process-wide mutable navigation text and status, initially empty and 0.
 */
package app.sctx

object NaviStateHolder {
    var text: String = ""
    var status: Int = 0
}
