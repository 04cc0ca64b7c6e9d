/*
 * Maps the two modes, Async and Sync, to the integer codes 0 and 1.
 */
package com.evterix.xlog

enum class LogModel(var model: Int) {
    Async(0),
    Sync(1)
}
