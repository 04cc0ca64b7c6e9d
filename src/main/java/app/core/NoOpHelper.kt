/*
 * Provides an empty function that does nothing when called.
 */
package app.core

object NoOpHelper{
    fun noOp(){
    }
}
