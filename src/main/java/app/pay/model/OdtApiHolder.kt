/*
 * Declares an empty singleton object with no members or state.
 */
package app.pay.model

object OdtApiHolder
