/*
 * Collects file-logging settings through chained setters and applies them to Xlog in open(). The
 * companion holds the process-wide enabled switch and default tag that AppLogger reads on every
 * call. enableLogging and withLogTag therefore take effect at once, while the other setters only
 * change this instance's fields. open() returns early when logging is off, forces the info level
 * when honorLevel is false, and sets console output, file size and alive time. It then opens the
 * appender and installs an Xlog instance as Log's implementation.
 */
package app.xlog

import android.content.Context
import com.evterix.xlog.LogLevel
import com.evterix.xlog.LogModel
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog

class XlogConfig( context: Context ) {
    companion object {
        /**
         * 打印log默认tag
         */
        var logTag:String = "log_tag"
        /**
         * 全局开关
         * 默认开
         */
        var enabled:Boolean = true
    }

    /**
     * Because of cacheDir?.path, a null cache directory produces the literal text "null/appmmap".
     */
    private val defaultCachePath:String = "${context.applicationContext.cacheDir?.path}/appmmap"

    /**
     * 日志的最大聚合时长，
     * 范围在[0,10]
     */
    private var maxAliveDays = 10
    /**
     *文件保存日期
     */
    private var cacheDays = 0
    /**
     * 秘钥
     */
    private var pubKey = ""

    /**
     * 这里的path为最底层目录，不会在后面拼接任何文件夹
     */
    private var cachePath:String = defaultCachePath

    private var namePrefix = "log"

    private var logPath:String = "${context.applicationContext.cacheDir?.path}/applog"

    private var logModel = LogModel.Async

    private var level = LogLevel.LEVEL_INFO

    /**
     *是否尊重调用者设置 level，默认是
     */
    private var honorLevel = true

    private var consoleOpen = true

    /**
     * 0为不限制,单位m   --限制 <=10m
     */
    private var maxFileSize:Long = 0L

    private var unlimitedFileSize = false

    /**
     * 开启log，
     */
    fun enableLogging(enable:Boolean):XlogConfig{
        enabled = enable
        return this
    }

    /**
     * 设置日志本地聚合时长,
     * size <0 置为0  ;size>10置为10
     */
    fun setMaxAliveDays( days:Int ):XlogConfig{
        // Example: 15 becomes 10 and -3 becomes 0. open() converts days to seconds, so 10 days
        // gives 864000.
        maxAliveDays = if ( days < 0 ){
            0
        } else if ( days > 10 ){
            10
        }else{
            days
        }
        return this
    }

    /**
     * 设置日志本地存储文件夹
     */
    fun setCachePath( cachePath:String ) :XlogConfig{
        this.cachePath = cachePath
        return this
    }

    /**
     *设置拼写log的前缀，
     * 默认log
     */
    fun setNamePrefix( namePreFix:String ):XlogConfig{
        this.namePrefix = namePreFix
        return this
    }

    /**
     * 设置日志等级，个人建议release使用info
     * 而非error
     */
    fun setLevel( level:LogLevel) :XlogConfig{
        this.level = level
        return this
    }

    /**
     *设置在本地的缓存时长
     */
    fun setCacheDays( days:Int) :XlogConfig{
        // Only negative values are clamped; there is no upper limit.
        cacheDays = if ( days< 0 ){
            0
        }else{
            days
        }
        return this
    }

    /**
     *是否接受调用者设置的level,
     * 不接受时直接置为info
     */
    fun setHonorLevel( honor:Boolean ):XlogConfig{
        honorLevel = honor
        return this
    }

    fun setConsoleOpen( open:Boolean ):XlogConfig{
        this.consoleOpen = open
        return this
    }

    /**
     * 设置秘钥
     */
    fun setPubKey ( key:String ): XlogConfig{
        this.pubKey = key
        return this
    }

    /**
     * 设置是否同步写入
     */
    fun setLogModel( model:LogModel):XlogConfig{
        this.logModel = model
        return this
    }

    /**
     * 设置单个日志文件最大值，
     * 若值< 0 则为0,即不做限制
     * 最大10
     * @see [setUnlimitedFileSize]
     */
    fun setMaxFileSize( sizeMb:Float ) :XlogConfig{
        // The size is stored in bytes. For example, 2.5 gives 2621440, any value above 10 gives
        // 10485760, and 0 or a negative value means no limit.
        maxFileSize = if ( sizeMb < 0 ){
            0
        }else if ( sizeMb > 10 ){
            10*1024*1024
        }else{
            ( sizeMb*1024*1024 ).toLong()
        }
        return this
    }

    /**
     *设置logPath 地址
     */
    fun setLogPath( logPath:String ) :XlogConfig{
        this.logPath = logPath
        return this
    }

    /**
     * 不限制log 文件大小
     */
    fun setUnlimitedFileSize( unlimited:Boolean):XlogConfig{
        this.unlimitedFileSize = unlimited
        return this
    }

    /**
     * 设置进行打印log的调用方
     */
    fun withLogTag( logTag:String):XlogConfig{
        // Writes the shared companion tag, so it changes every AppLogger call at once, not just
        // this instance.
        Companion.logTag = logTag
        return this
    }

    fun open(){
        if ( !enabled ){
            return
        }
        // When honorLevel is false, LEVEL_INFO replaces any level given to setLevel.
        if ( !honorLevel ){
            level = LogLevel.LEVEL_INFO;
        }
        // If the caller set an empty cachePath, the default path is used instead.
        if ( cachePath.isEmpty() ){
            cachePath = defaultCachePath
        }
        Xlog.setConsoleLogOpen( consoleOpen )
        // unlimitedFileSize takes priority over maxFileSize by passing 0.
        if( unlimitedFileSize ){
            Xlog.setMaxFileSize( 0 )
        }else{
            Xlog.setMaxFileSize( maxFileSize )
        }
        Xlog.setMaxAliveTime( maxAliveDays * 24 * 60 * 60 );
        Xlog.appenderOpen( level.level, logModel.model, cachePath, logPath, namePrefix, cacheDays, pubKey )
        // This runs after the appender is opened, so Log calls reach Xlog from this point onward.
        Log.setLogImp( Xlog() )
    }
}
