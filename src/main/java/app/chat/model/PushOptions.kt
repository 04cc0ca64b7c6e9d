/*
 * Holds a single read-only enabled flag, which is false when the constructor argument is omitted.
 */
package app.chat.model

class PushOptions {
    val enabled: Boolean

    constructor(enabled: Boolean = false) {
        this.enabled = enabled
    }
}
