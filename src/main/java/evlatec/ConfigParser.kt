package evlatec

/**
 * 配置读取解析接口
 */
interface ConfigParser {
    /**
     * 读取解析配置
     */
    fun parse(): EvlaTec
}
