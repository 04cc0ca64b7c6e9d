/*
 * Lists the supported ad sources, each carrying a display value, and maps lowercase or uppercase
 * alias names to them.
 */
package com.sollazo.ad.source

enum class AdSource(val value: String) {
    GRM("gromore"),
    GDT("广点通"),
    BAIDU("百度"),
    KS("快手"),
    MS("美数"),
    FW("泛为"),
    YK("优酷"),
    QM("趣盟"),
    BZ("倍孜"),
    NOAH("汇川"),
    SIGMOB("sigmob"),
    CREATIVE("CREATIVE"),
    WM("WANGMAI-SDK");

    companion object {
        fun fromString(name: String): AdSource? {
            // Matching is case-insensitive on aliases rather than on constant names, so "tengxun"
            // gives GDT while "GDT" or "KS" give null.
            return when (name.uppercase()) {
                "GROMORE" -> GRM
                "BAIDU" -> BAIDU
                "KUAISHOU" -> KS
                "MEISHU" -> MS
                "FANWEI" -> FW
                "YOUKU" -> YK
                "QUMENG" -> QM
                "BEIZI" -> BZ
                "HUICHUAN" -> NOAH
                "SIGMOB" -> SIGMOB
                "CREATIVE" -> CREATIVE
                "TENGXUN" -> GDT
                "WANGMAI-SDK" -> WM
                else -> null
            }
        }
    }
}
