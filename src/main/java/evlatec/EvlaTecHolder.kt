/*
 * Holds a singleton's EvlaTec configuration, which update or setConfig replaces and config reads.
 */
package evlatec

/**
 * Thresh配置持有者
 */
class EvlaTecHolder {
    companion object {
        val instance: EvlaTecHolder = EvlaTecHolder()

        /**
         * 获取配置
         */
        val config: EvlaTec
            get() = instance.config
    }

    // 配置内容
    private var config: EvlaTec = EvlaTec()

    /**
     * 更新配置
     */
    fun update(configParse: ConfigParser) {
        setConfig(configParse.parse())
    }

    /**
     * 设置配置
     */
    fun setConfig(config: EvlaTec) {
        // Stores a copy, so later edits to the caller's object leave the held config unchanged.
        this.config = config.copy()
    }
}
