/*
 * Turns incoming IM push records into tips, routing each to the IPushClass registered for its push
 * type, with the class stored under -1001 as the fallback, and shows them one at a time with an
 * optional ring and vibration. onMsgArrived parses each record through analyzePushEntity and then
 * takes one of two routes. Most records go to showAndPlayMedia, which appends to showTipQueue. In
 * batches of more than two records, certain types are instead gathered and shown as one merged tip
 * a second later. A single worker thread drains the queue, giving each tip a five-second slot and
 * posting the actual display to the main thread after a delay chosen per push. mPushClass is
 * shared state holding the class of the most recently handled push, and both the delay rules and
 * the ring read it.
 */
package com.tortelix.imservice.logic.business.push

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.text.TextUtils
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.data.entity.ConnectOptions
import com.tortelix.imservice.logic.business.BaseModule
import com.tortelix.imservice.logic.entity.BaseModuleConfig
import com.evterix.imlib.entity.IMBaseEntity
import com.evterix.imlib.entity.IMPushEntity
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors

class PushModule : BaseModule(), IPushModule {
    private val TAG = "PushModule"
    /**
     * Written by onMsgArrived, the merge runnable and onOuterPushClicked, and read by
     * isShouldDelayPush and playMedia when they run, not when the tip was queued.
     */
    private var mPushClass: IPushClass? = null
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Filled only in init; a type with no entry falls back to the class under -1001 when records
     * arrive, but not when an outer push is clicked.
     */
    private val businessClasses: MutableMap<Int, IPushClass> = HashMap()
    /**
     * One thread, so at most one queue-draining loop runs at a time; showTipInQueue starts it only
     * when the queue was empty.
     */
    private val tipQueueExecutor = Executors.newFixedThreadPool(1)

    /**
     * Bound to the main looper, so tip display, the merge runnable and player release all run on
     * the main thread.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * The head stays in the queue while its tip is shown and is removed only after its slot, so a
     * non-empty queue means a worker is already running.
     */
    private val showTipQueue = ConcurrentLinkedQueue<PushEntity>()

    /**
     * Null when the module's config is some other BaseModuleConfig, in which case init registers
     * no push classes.
     */
    private val pushConfig: PushConfig?
        get() = if (config is PushConfig) config as PushConfig else null

    override val moduleType: MessageType
        get() = MessageType.PUSH

    fun getPushClassByType(pushType: Int): IPushClass? {
        return businessClasses[pushType]
    }

    // 返回弹出提示前需要延迟的毫秒数
    private fun isShouldDelayPush(pushId: Int, extra: JSONObject?): Int {
        // Rules are checked in order and the first match wins: a missing extra gives 0 even if an
        // activity is starting, a starting activity gives 8000, and push 131 with a non-empty url
        // and redirectWeiXin "1" gives 1000; otherwise the result is 3000 near a cold start, else
        // 0.
        if (extra == null) return 0
        val bodyUrl: String = extra.optString("url")
        val redirectWx: String = extra.optString("redirectWeiXin") ?: "0"

        if (mPushClass?.isStartActivity() == true) return 8000

        if (pushId == 131 || pushId == 4010) {
            if (!TextUtils.isEmpty(bodyUrl) && bodyUrl.startsWith("exampleapp://medal")) {
                return 1000
            }
        }

        if (pushId == 131) {
            if (!TextUtils.isEmpty(bodyUrl)
                && (bodyUrl.startsWith("exampleapp://jumpToMini") || "1" == redirectWx)
            ) {
                return 1000
            }
        }
        return if (mPushClass?.isNearColdStart() == true) 3000 else 0
    }

    @Throws(InterruptedException::class)
    private fun peekTipMsg(context: Context) {
        while (true) {
            // Peek rather than poll, so the entry stays the head during its slot and clearTip
            // leaves it alone.
            val pushEntity = showTipQueue.peek() ?: return
            // Resolved again at display time from the entity's own type, independently of
            // mPushClass.
            val pushClass = businessClasses[pushEntity.pushType] ?: businessClasses[-1001]
            handler.postDelayed({
                if (pushClass?.isActivity == true) {
                    // BasePushHelper.quit runs before a new PushHelper shows the tip; a Throwable
                    // from showTips is only printed, so it never escapes onto the main thread.
                    BasePushHelper.quit()
                    val pushHelper: PushHelper = PushHelper(pushEntity, pushClass)
                    try {
                        pushHelper.showTips()
                    } catch (he: Throwable) {
                        System.err.println("showTips error:" + he.message)
                    }
                } else {
                    pushClass?.tipUtilShow(context, pushEntity)
                }
            }, isShouldDelayPush(pushEntity.pushType, pushEntity.extraData).toLong())
            // Each tip holds a fixed five-second slot on the worker, counted from posting, not
            // from when the delayed display runs.
            Thread.sleep(5000)
            // Same monitor as showTipInQueue: an add racing this poll either lands before the
            // empty check, so this loop continues, or comes after it, sees an empty queue and
            // starts a new worker.
            synchronized(this) {
                showTipQueue.poll()
                if (showTipQueue.isEmpty()) return
            }
        }
    }

    private fun playMedia(context: Context) {
        // Nothing plays unless the current push class supplies a ring, whose value is used as an
        // Android resource id through toInt.
        if (mPushClass?.mediaPlayerRing == null) {
            return
        }
        try {
            // Any earlier player is released first, so a second call for the same push restarts
            // the ring instead of overlapping it.
            if (mMediaPlayer != null) {
                mMediaPlayer?.release()
            }
        } catch (e: Exception) {
        }
        try {
            mMediaPlayer = mPushClass?.mediaPlayerRing?.let { MediaPlayer.create(context, it.toInt()) }
        } catch (e: Exception) {
        }
        if (mMediaPlayer == null) {
            return
        }
        try {
            // MediaPlayer.create returns a player that is already prepared, so it is started
            // straight away.
            mMediaPlayer?.start()
        } catch (e: IllegalStateException) {
        }
        mMediaPlayer?.setOnPreparedListener { mMediaPlayer?.start() }
        mMediaPlayer?.setOnCompletionListener {
            handler.postDelayed({
                try {
                    mMediaPlayer?.release()
                    mMediaPlayer = null
                } catch (e: Exception) {
                }
            }, 10)
        }
    }

    @Synchronized
    private fun showTipInQueue(context: Context, pushEntity: PushEntity) {
        // An empty queue means no worker is running, so the first entry also starts one; later
        // entries only wait in line.
        if (showTipQueue.isEmpty()) {
            showTipQueue.add(pushEntity)
            val runnable = Runnable {
                try {
                    peekTipMsg(context)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    Thread.currentThread().interrupt()
                }
            }
            tipQueueExecutor.execute(runnable)
        } else {
            showTipQueue.add(pushEntity)
        }
    }

    /**
     * The JSON is the record's extra map plus pushInfoType, title, timestamp and content, which
     * overwrite extra keys of the same names; a missing title becomes "示例应用".
     */
    fun analyzePushEntity(imPushEntity: IMPushEntity): PushEntity {
        val pushId = imPushEntity.getPushType()
        val title = imPushEntity.getTitle() ?: "示例应用"
        val timestamp = imPushEntity.getTimeStamp()
        val content = imPushEntity.getContent()
        val jsonMap: MutableMap<String, Any> = HashMap(imPushEntity.getExtraMap())
        jsonMap["pushInfoType"] = pushId.toString()
        jsonMap["title"] = title
        jsonMap["timestamp"] = timestamp
        jsonMap["content"] = content
        val json = JSONObject(jsonMap)
        // pushLogId comes from "pushId". When that key is absent or "0", the first segment of "e"
        // is used after trailing empty segments are dropped: "abc;def;" splits to [abc, def, ""],
        // trims to [abc, def] and gives "abc".
        var pushLogId = json.optString("pushId", "0")
        val eid = json.optString("e", "")
        if ("0" == pushLogId && !TextUtils.isEmpty(eid)) {
            val regex = ";".toRegex()
            val args = regex.split(eid, 0)
            val ss = if (args.isNotEmpty()) {
                val listIterator = args.listIterator(args.size)
                var result = emptyList<String>()
                while (listIterator.hasPrevious()) {
                    if (listIterator.previous().isNotEmpty()) {
                        result = args.take(listIterator.nextIndex() + 1)
                        break
                    }
                }
                result
            } else {
                emptyList()
            }
            pushLogId = ss.get(0)
        }

        // content优先取IMPushEntity中的content，如果为空的话，再尝试取extra中的字段android_content作为content
        val aContent = content ?: json.optString("android_content", "")

        // 样式ID
        val pushStyleId = json.optInt("pushStyleId")
        val pushEntity = PushEntity(json, pushLogId)
        pushEntity.title = title
        pushEntity.content = aContent
        pushEntity.timeStamp = timestamp
        pushEntity.pushStyleId = pushStyleId
        return pushEntity
    }

    override fun init(config: BaseModuleConfig?) {
        super.init(config)

        // 管理推送通道
        val pushConfig = this.pushConfig
        if (pushConfig != null) {
            val map = pushConfig.pushClassMap
            if (map != null) {
                // Each key is a collection of push types sharing one class; a type listed under
                // two keys keeps the class iterated last.
                for ((key, value) in map) {
                    for (pushType in key) {
                        businessClasses[pushType] = value
                    }
                }
            }
        }
    }

    override fun onSocketStatusChanged(options: ConnectOptions) {
    }

    override fun onMsgArrived(
        list: List<IMBaseEntity>?,
        sid: String?,
        syncKey: Long,
        packetType: Int,
        syncType: Int
    ) {
        // Types eligible for merging when a batch holds more than two records; list.size counts
        // every record, including ones that are not pushes.
        val secondaryFunction = listOf(109, 114, 157, 322, 323)
        val flashEntities: MutableList<PushEntity> = ArrayList() // 需要合并的推送
        var flashIPushClass: IPushClass? = null
        list?.run {
            for (record in list) {
                if (record !is IMPushEntity) continue
                var pushClass = businessClasses[record.pushType]
                if (pushClass == null) {
                    pushClass = businessClasses[-1001]
                }
                // The delay check and the ring read mPushClass, so it holds whichever
                // class was set last.
                mPushClass = pushClass
                IMServiceEngine.INSTANCE.writeLog("IMServiceTest: mPushClass: = $mPushClass; ")
                // 解析该push
                val pushEntity: PushEntity = analyzePushEntity(record)

                if (pushClass?.isShowPopUI(pushEntity) == true) {
                    // 同时到达多条同类推送时先收集，稍后合并成一条展示
                    if (list.size > 2 && secondaryFunction.contains(record.pushType)) {
                        flashEntities.add(pushEntity)
                        // The class of the first collected record decides the ring and vibration
                        // for the whole merged tip.
                        if (flashIPushClass == null) {
                            flashIPushClass = pushClass
                        }
                    } else {
                        showAndPlayMedia(IMServiceEngine.INSTANCE.context, pushEntity)
                    }
                }

                // Vibration, which also rings through playMedia, is skipped for records the merge
                // will cover, since the merged tip vibrates once on its own; receiveNotification
                // below still runs for every push record.
                if ((list.size <= 2 || !secondaryFunction.contains(record.pushType)) && pushClass?.isPlayMediaAndVibrator(
                        pushEntity.pushType
                    ) == true
                ) {
                    playVibrator(IMServiceEngine.INSTANCE.context)
                }

                // 额外做些事情
                pushClass?.receiveNotification(pushEntity)
            }
        }

        // 处理加塞
        if (flashEntities.isNotEmpty()) {
            val runnable = Runnable {
                val count = flashEntities.size
                var later = ""
                var maxFee = 0.0
                var matchPercent = 0
                // Example: score "85%" in one entry and match_percent 70 in another, with prices
                // "12.5" and 30, give matchPercent 85, maxFee 30.0 and the time of the 30 entry;
                // on equal prices the earlier entry's time is kept.
                for (pushEntity in flashEntities) {
                    val extraData = pushEntity.extraData
                    var percent = extraData.optInt("match_percent", 0)
                    // 没有match_percent字段时，从score字段取
                    if (percent == 0) {
                        val scoreString = extraData.optString("score", "")
                        if (scoreString.length > 0) {
                            try {
                                percent = scoreString.replace("%", "").toInt()
                            } catch (e: Exception) {
                                // 解析失败时按int读取
                                percent = extraData.optInt("score", 0)
                            }
                        }
                    }
                    if (percent > matchPercent) {
                        matchPercent = percent
                    }

                    // price可能是字符串也可能是数字
                    val fee = try {
                        // optString also returns numbers as text, so "12.5" and 12.5 both parse
                        // here; for non-numeric text the catch falls back to optDouble, which
                        // yields 0.0.
                        extraData.optString("price", "0").toDouble()
                    } catch (e: Exception) {
                        extraData.optDouble("price", 0.0)
                    }
                    if (fee > maxFee) {
                        maxFee = fee
                        later = extraData.optString("time")
                    }
                }
                // The first collected entity carries the merged tip, keeping its extra data and
                // push type but taking style 99 and a new title and content.
                val pushEntity = flashEntities[0]
                val contentPadding = StringBuilder()
                if (matchPercent > 0) contentPadding.append("顺路度最高${matchPercent}%")
                if (maxFee > 0) contentPadding.append("，最高¥$maxFee")
                if (!TextUtils.isEmpty(later)) contentPadding.append("，${later}出发")
                contentPadding.append("，立即点击查看＞＞")
                pushEntity.pushStyleId = 99
                pushEntity.title = "发现${count}个顺风车订单!"
                pushEntity.content = contentPadding.toString()
                // Set before showAndPlayMedia so that playMedia uses this class's ring; the delay
                // rules read the field again when the worker reaches the tip.
                mPushClass = flashIPushClass
                showAndPlayMedia(IMServiceEngine.INSTANCE.context, pushEntity)
                if (flashIPushClass?.isPlayMediaAndVibrator(pushEntity.pushType) == true) {
                    playVibrator(IMServiceEngine.INSTANCE.context)
                }
            }

            // 稍作延迟再处理
            handler.postDelayed(runnable, 1000)
        }
    }

    override fun onOuterPushClicked(extraData: JSONObject?, msgType: Int) {
        if (extraData == null) return
        // Same pushLogId rule as in analyzePushEntity.
        var pushLogId = extraData.optString("pushId", "0")
        val eid = extraData.optString("e", "")
        if ("0" == pushLogId && !TextUtils.isEmpty(eid)) {
            val regex = ";".toRegex()
            val args = regex.split(eid, 0)
            val ss = if (args.isNotEmpty()) {
                val listIterator = args.listIterator(args.size)
                var result = emptyList<String>()
                while (listIterator.hasPrevious()) {
                    if (listIterator.previous().isNotEmpty()) {
                        result = args.take(listIterator.nextIndex() + 1)
                        break
                    }
                }
                result
            } else {
                emptyList()
            }
            pushLogId = ss.get(0)
        }
        val pushEntity = PushEntity(extraData, pushLogId)
        // No -1001 fallback here, so an unregistered type leaves mPushClass null and no class is
        // told of the click.
        val pushClass = businessClasses[pushEntity.pushType]
        mPushClass = pushClass
        pushClass?.isClickNotification(pushEntity, msgType, false)
    }

    /**
     * 播放提示音并震动
     */
    @SuppressLint("MissingPermission")
    fun playVibrator(context: Context?) {
        context ?: return
        val audioM = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Ring and vibration happen only when the system stream volume is nonzero; the pattern
        // waits 100 ms, vibrates for 500 ms, and -1 means it does not repeat.
        val currentVolume = audioM.getStreamVolume(AudioManager.STREAM_SYSTEM)
        if (currentVolume != 0) {
            playMedia(context)
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            val pattern = longArrayOf(100, 500) // OFF/ON
            vibrator.vibrate(pattern, -1)
        }
    }

    fun showAndPlayMedia(context: Context?, pushEntity: PushEntity) {
        context ?: return

        val audioM = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val currentVolume = audioM.getStreamVolume(AudioManager.STREAM_SYSTEM)
        // The tip is queued whatever the volume; only the ring depends on it.
        showTipInQueue(context, pushEntity)
        // 声音还是开着的
        if (currentVolume != 0) {
            playMedia(context)
        }
    }

    /**
     * 用于清除当前push队列数据
     *
     * @param pushType 对应推送类型ID
     */
    @Synchronized
    override fun clearTip(pushType: Int) {
        // Removes every waiting entry of this type. The head is kept, since the worker polls it
        // after its slot.
        val head = showTipQueue.peek()
        val it = showTipQueue.iterator()
        while (it.hasNext()) {
            val pushEntity = it.next()
            if (pushEntity !== head && pushEntity.pushType == pushType) {
                // ConcurrentLinkedQueue iterators are weakly consistent, so removing while
                // iterating does not throw, and the lock keeps showTipInQueue and the worker's
                // poll out meanwhile.
                showTipQueue.remove(pushEntity)
            }
        }
    }

    companion object {
        const val MSG_TYPE_PUSH = 1

        const val MSG_TYPE_NOTIFY = 2
    }
}
