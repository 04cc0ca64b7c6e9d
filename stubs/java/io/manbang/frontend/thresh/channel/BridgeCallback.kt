// Stand-in for io.manbang.frontend.thresh.channel.BridgeCallback of the Thresh dynamic page
// runtime (not served by Maven Central): the answer channel of a bridge call back to the page.
// The app keeps this type as callback.ResultCallback (onResult(code, message, data)); the Kotlin
// files that still name it BridgeCallback get the same type.
package io.manbang.frontend.thresh.channel

typealias BridgeCallback = callback.ResultCallback
