/*
 * Assigns the current user to a named bucket such as test_1, using a JSON split strategy from
 * dynamic config, and reports each assignment as a tracking event. resolveTestKey hashes the user
 * id plus the strategy name into a bucket from 0 to 999 and picks the first test_N range holding
 * it. Its finally block hands every outcome, including empty ones, to reportTestAssignment. That
 * method sends a real assignment at most once per calendar day, using a timestamp stored through
 * MKUtils.
 */
package abtest.flags

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DateUtils2
import com.belralor.booking.util.MKUtils
import app.util2.Murmur3Hash
import org.json.JSONObject
import java.util.Calendar
import kotlin.math.abs

object TestKeyResolver {

    /**
     * 判断分流策略，返回分流结果（如test_1、test_2）
     * @param json 动态配置中的分流策略JSON字符串
     * @return 命中的matchKey，或空字符串（错误/未命中）
     */
    fun resolveTestKey(json: String?): String {
        // Declared outside try so the finally block reports whatever these hold at exit, after
        // early returns and exceptions too.
        var matchKey = ""
        var configName = ""
        return try {

            // Empty input reports an empty key with an empty name.
            if (json.isNullOrEmpty()) {
                return matchKey
            }
            // ========== 1. 获取用户ID和分流文件名 ==========
            val jsonObject = JSONObject(json)
            val userId = UserManager.getCid()
            configName = jsonObject.optString("name") // 分流文件名

            // Without both a user id and a name there is no stable bucket, so nothing is matched.
            if (userId.isNullOrEmpty() || configName.isEmpty()) {
                return matchKey
            }

            // ========== 2. 哈希取模：计算命中的matchKey ==========
            // 拼接用户ID+文件名，调用Murmur3Hash计算哈希值
            val hashInput = userId + configName
            // 取绝对值 → 取模1000 → 生成0-999的哈希值
            val hashValue = abs(Murmur3Hash.hash(hashInput, 0)) % 1000

            // test key数量：每个test_X对应start/end两项配置
            val testKeyCount = jsonObject.length() / 2

            // 遍历计算命中的matchKey
            for (i in 1..testKeyCount) {
                // The same user and name always map to the same bucket. testKeyCount is the key
                // count halved, so integer division drops the name key: name plus test_1 and
                // test_2 bounds makes 5 keys, giving 2. Example: ranges 0–499 and 500–999 with
                // bucket 730 give test_2.
                val startKey = "test_${i}_start"
                val endKey = "test_${i}_end"
                // 获取当前test的区间值，缺省值0
                val start = jsonObject.optInt(startKey).toInt()
                // optInt reads a missing bound as 0.
                val end = jsonObject.optInt(endKey).toInt()
                // 哈希值在区间内 → 命中该matchKey，立即跳出循环
                if (hashValue in start..end) {
                    matchKey = "test_$i"
                    break
                }
            }

            matchKey
        } catch (e: Exception) {
             // Parse or lookup failures happen before any match, so "" is returned.
             matchKey
        } finally {
            // Runs on every exit path, so each resolution is passed on for reporting.
            reportTestAssignment(matchKey, configName)
        }
    }

    /**
     * 上报分流试验上下文
     * @param testKey 最终命中的matchKey（空字符串代表未命中/异常）
     * @param configName 分流key（文件名，空字符串代表获取失败）
     */
    fun reportTestAssignment(testKey: String, configName: String?) {

        // Deduplication applies only to real assignments. The cache key joins name and key, so
        // "abc" and "test_1" give "abctest_1", and its stored timestamp is compared with today's
        // calendar day. An empty key or name skips the check and is reported on every call.
        try {
            // 防重：同一个testKey+configName，同一天内只上报1次
            val cacheKey = "$configName$testKey"
            var isTodayReported = false

            // 有真实testKey才查缓存（空字符串不查，直接上报）
            if (testKey.isNotEmpty() && !configName.isNullOrEmpty()) {
                val timeStamp = MKUtils.decodeValueOrDefault(cacheKey, 0L) as Long
                val cal = Calendar.getInstance()
                cal.timeInMillis = timeStamp
                isTodayReported = DateUtils2.isSameCalendarDay(cal,Calendar.getInstance())
            }

            // ========== 构建上报参数 ==========
            val info = LinkedHashMap<String, Any>()
            // 空参数兜底为"未获取"/"空白组"
            info["testKey"] = if (testKey.isEmpty()) "未获取" else testKey
            // Placeholder labels keep the event fields non-empty when nothing matched or no name
            // was read.
            info["appConfigName"] = if (configName.isNullOrEmpty()) "空白组" else configName
            // 今日未上报，才执行上报
            if (!isTodayReported) {
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "RheaMigrationEvent", info)
                // 记录上报时间，当天内不再重复上报
                if (testKey.isNotEmpty() && !configName.isNullOrEmpty()) {
                    // The timestamp is saved only after the event is sent, and only for real
                    // assignments.
                    MKUtils.putValue(cacheKey, System.currentTimeMillis())
                }
            }

        } catch (e: Exception) {
            // Failures are printed and swallowed, so reporting never disturbs flag resolution.
            e.printStackTrace()
        }
    }
}
