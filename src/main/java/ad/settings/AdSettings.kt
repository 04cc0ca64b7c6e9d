/*
 * Holds mutable ad options with defaults of enabled, not closed, skippable, clickable and unmuted,
 * plus optional supplier and logger hooks that start as null.
 */
package ad.settings

import app.logging.EventLogger
import app.provider.NameSupplier
import app.provider.TextSupplier

/**
 * 广告相关的设置。
 */
class AdSettings {
    var enabled = true
    var closed: Boolean = false
    var callback: TextSupplier? = null
    var renderer: NameSupplier? = null
    var tracker: EventLogger? = null

    var skipEnabled: Boolean = true // 是否启用跳过功能
    var clickable: Boolean = true // 是否可点击
    var muted: Boolean = false // 是否默认静音
}
