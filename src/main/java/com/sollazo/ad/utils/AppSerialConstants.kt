/*
 * Holds a fixed, ordered map from integer serial to Android package name and answers lookups in
 * both directions. The forward map is a linkedMapOf, so iteration follows the order written
 * (ascending serials, with 102 last). The reverse index is derived from it once, when the object
 * is initialised, so editing only the forward map keeps both in step. Absent serials or packages
 * give null or empty lists, never an exception. parseSerialListSafely turns free text into serial
 * numbers that can then go to getPackageNamesForSerials.
 */
package com.sollazo.ad.utils

/**
 * 应用序号常量定义
 * - 以 [serialToPackage] 为单一数据源
 */
object AppSerialConstants {

    // 序号 -> 包名（以当前可用映射为准，未提供的序号将返回 null）
    private val serialToPackage: Map<Int, String> = linkedMapOf(
        2 to "com.aliyun.tongyi",
        3 to "com.larus.nova",
        4 to "com.eg.android.AlipayGphone",
        5 to "com.tencent.hunyuan.app.chat",
        6 to "com.deepseek.chat",
        7 to "com.quark.browser",
        8 to "com.qihoo.namiso",
        9 to "com.tencent.qqlive",
        10 to "com.qiyi.video",
        11 to "com.youku.phone",
        12 to "tv.danmaku.bili",
        13 to "com.hunantv.imgo.activity",
        14 to "com.sina.weibo",
        15 to "com.tencent.mobileqq",
        16 to "com.dianping.v1",
        17 to "com.baidu.BaiduMap",
        18 to "com.autonavi.minimap",
        19 to "com.tencent.tmgp.sgame",
        20 to "com.happyelements.AndroidAnimal",
        21 to "com.tencent.tmgp.pubgmhd",
        22 to "com.netease.party",
        23 to "com.netease.x19",
        24 to "com.tencent.tmgp.dfm",
        25 to "com.tencent.jkchess",
        26 to "com.lufax.android",
        27 to "com.qihoo.loan",
        28 to "com.duxiaoman.wallet",
        29 to "com.zl.fqbao",
        30 to "com.ss.android.ugc.aweme.lite",
        31 to "com.kuaishou.nebula",
        32 to "com.ss.android.ugc.live",
        33 to "com.baidu.searchbox",
        34 to "com.ss.android.article.news",
        35 to "com.sankuai.meituan",
        36 to "com.ss.android.ugc.aweme",
        37 to "com.smile.gifmaker",
        38 to "com.tencent.mm",
        39 to "me.ele",
        40 to "com.taobao.taobao",
        41 to "com.jingdong.app.mall",
        42 to "com.xunmeng.pinduoduo",
        43 to "com.achievo.vipshop",
        44 to "com.sdu.didi.psnger",
        45 to "com.taobao.trip",
        46 to "ctrip.android.view",
        47 to "com.tongcheng.android",
        48 to "com.Qunar",
        49 to "com.xingin.xhs",
        50 to "com.taobao.litetao",
        51 to "com.unionpay",
        52 to "com.jd.jrapp",
        53 to "com.sohu.inputmethod.sogou",
        54 to "com.ximalaya.ting.android",
        55 to "com.tmall.wireless",
        56 to "com.xs.fm",
        57 to "com.xs.fm.lite",
        58 to "com.baidu.searchbox.lite",
        59 to "com.baidu.netdisk",
        60 to "com.phoenix.read",
        61 to "com.taobao.idlefish",
        62 to "com.immomo.momo",
        63 to "com.cat.readall",
        64 to "com.ss.android.article.video",
        65 to "com.kmxs.reader",
        66 to "com.sankuai.meituan.takeoutnew",
        67 to "com.shizhuang.duapp",
        68 to "cn.soulapp.android",
        69 to "cn.TuHu.android",
        70 to "com.alibaba.wireless",
        102 to "com.ss.android.article.lite"
    )

    // package -> [serials]
    private val byPackageSerials: Map<String, List<Int>> = run {
        // Groups serials by package in map order. distinct() only matters if two serials share a
        // package: if 3 and 102 held the same name, its list would be [3, 102].
        serialToPackage.entries
            .groupBy({ it.value }, { it.key })
            .mapValues { (_, serials) -> serials.distinct() }
    }

    /** 以“序号顺序”返回去重后的包名列表 */
    fun distinctPackageNamesInSerialOrder(): List<String> =
        serialToPackage.values.distinct()

    /**
     * The LinkedHashSet repeats the de-duplication that distinctPackageNamesInSerialOrder already
     * did, so the result has the same names in the same serial order, in a fresh list each call.
     */
    fun getAllPackageNames(): List<String> {
        val outSet = LinkedHashSet<String>()
        val out = ArrayList<String>()
        distinctPackageNamesInSerialOrder().forEach { pkg ->
            if (outSet.add(pkg)) out.add(pkg)
        }
        return out
    }

    /**
     * Pairs the serial with its package, or gives null when the map has no entry, e.g. for 1 or
     * 71.
     */
    fun getBySerial(serial: Int): Pair<Int, String>? = serialToPackage[serial]?.let { serial to it }

    fun getPackageName(serial: Int): String? = serialToPackage[serial]

    /**
     * Unknown serials are dropped silently and repeats keep their first position, so [5, 1, 5, 6]
     * yields the packages for 5 then 6.
     */
    fun getPackageNamesForSerials(serials: Iterable<Int>): List<String> {
        return serials
            .mapNotNull { serial -> serialToPackage[serial] }
            .distinct()
    }

    /**
     * Gives an empty list rather than null for a package that is not in the map.
     */
    fun getSerialsForPackage(packageName: String): List<Int> =
        byPackageSerials[packageName] ?: emptyList()

    /**
     * Takes every run of digits whatever separates them, so "2, 3;x10" gives [2, 3, 10]. A run too
     * large for Int, such as "99999999999", becomes a null element instead of failing, hence
     * List<Int?>. Null or blank input gives an empty list.
     */
    fun parseSerialListSafely(raw: String?): List<Int?> {
        if (raw.isNullOrBlank()) return emptyList()
        return try {
            Regex("\\d+").findAll(raw).map { it.value.toIntOrNull() }.toList()
        } catch (_: Throwable) {
            // Any Throwable during matching collapses the whole result to empty, not to a partial
            // list.
            emptyList()
        }
    }
}
