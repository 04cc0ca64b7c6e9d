package app.abtest2

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.util.MKUtils
import com.belralor.booking.me.controller.UserManager
import app.util2.AdReporter
import app.util2.DateUtils2
import app.util2.Murmur3Hash
import java.util.Calendar
import org.json.JSONObject

/**
 * @description Rhea AB 实验 key 映射解析器
 * @description Rhea AB experiment key mapping resolver
 */
object TestKeyResolver {

    /**
     * 将 Rhea 实验配置 JSON 字符串映射成 test_N。
     * Map a Rhea experiment config JSON string to test_N.
     *
     * 字段约定：
     * - test_N_start / test_N_end：第 N 组的分桶区间
     * - name：实验 key，用于内部哈希
     * - 未命中任何分组或出现异常：返回空字符串
     */
    fun resolveTestKey(configJson: String?): String {
        // These are declared outside the try so the second block can read them. The first catch
        // returns, so they are always assigned after it.
        val rheaConfig: JSONObject
        val uniqueId: String?
        val configName: String
        try {
            if (configJson.isNullOrEmpty()) {
                reportRheaMigrationEvent("", "")
                return ""
            }
            // 解析 Rhea 实验 json 字符串 | Parse Rhea experiment json string
            rheaConfig = JSONObject(configJson)

            // 用户唯一标识 | unique user id
            uniqueId = UserManager.getCid()
            // 配置 name：用于和 uniqueId 拼在一起做哈希 | config name used for hashing with uniqueId
            configName = rheaConfig.optString("name")
        } catch (e: Exception) {
            // 期望两个值都是空字符串
            reportRheaMigrationEvent("", "")
            return ""
        }

        try {
            if (!uniqueId.isNullOrEmpty() && configName.isNotEmpty()) {
                // key：uniqueId 拼上 name 做哈希分桶 | key: hash bucket from uniqueId + name
                val key = uniqueId + configName
                // Buckets are taken modulo 1000, so the start/end bounds in the config are on a
                // 0..999 scale. For example, a hash of -123456 becomes 123456 and lands in bucket
                // 456.
                val hashValue = Math.abs(Murmur3Hash.hash(key, 0)) % 1000

                // test_num：组数是 config 里 (start,end) 成对字段的数量 | group count = start/end pairs in config
                val size = rheaConfig.length() / 2
                // Groups are checked in ascending N and the first inclusive range that contains
                // the bucket wins, so overlapping ranges resolve to the lowest N.
                for (i in 1..size) {
                    val startKey = "test_${i}_start"
                    val endKey = "test_${i}_end"

                    // 按桶命中实验分组，命中即确定归属 | resolve group by bucket hit
                    if (hashValue in rheaConfig.optInt(startKey)..rheaConfig.optInt(endKey)) {
                        val targetTestKey = "test_${i}"
                        reportRheaMigrationEvent(targetTestKey, configName)
                        return targetTestKey
                    }
                }
            }
        } catch (e: Exception) {
        }

        // This is reached when the cid or name is empty, no range matched, or bucketing threw.
        // testKey is empty here, so the report is not deduplicated and is sent on every call.
        reportRheaMigrationEvent("", configName)
        return ""
    }

    /**
     * 上报 Rhea 迁移事件（每日每实验 1 次）| Report Rhea migration event (once per day per experiment)
     *
     * 说明：
     * - 事件：RheaMigrationEvent → testKey / appConfigName
     * - 去重：MKUtils key = configName+testKey，value = 上次上报时间戳；同一天内跳过
     * - 空值兜底：testKey 为空 → "未获取"；configName 为空 → "空白组"
     *
     */
    fun reportRheaMigrationEvent(testKey: String, configName: String?) {
        try {
            // isReport is true when this name and key pair was already reported today. Calls with
            // an empty value are never deduplicated.
            val isReport = if (testKey.isNotEmpty() && !configName.isNullOrEmpty()) {
                // A missing entry defaults to 0, the epoch, which is never today, so the first hit
                // is always reported.
                val dateStr = MKUtils.decodeValueOrDefault(configName + testKey, 0L) as Long
                val c = Calendar.getInstance()
                c.timeInMillis = dateStr
                val sameDay = DateUtils2.isSameDayCalendar(c, Calendar.getInstance())
                val isReportLog = "trackMod-isReport:$sameDay"
                sameDay
            } else {
                false
            }
            if (!isReport) {
                val testKeyLog = "trackMod-testKey:$testKey"
                val configNameLog = "trackMod-configName:$configName"
                val params: MutableMap<String, Any> = LinkedHashMap()
                params["testKey"] = if (testKey.isEmpty()) "未获取" else testKey
                params["appConfigName"] = if (configName.isNullOrEmpty()) "空白组" else configName
                AdReporter.onEvent(DiDaApplicationLike.context, "RheaMigrationEvent", params)
                val key = configName + testKey
                val value: Any = System.currentTimeMillis()
                // Only non-empty pairs are stored, which matches the dedup check above.
                if (testKey.isNotEmpty() && !configName.isNullOrEmpty()) {
                    MKUtils.putValue(key, value)
                }
            }
        } catch (ex: Exception) {
            // Reporting failures are swallowed, so they never change the resolved key.
            ex.printStackTrace()
        }
    }


}
