package zaldavik

/** 穿山甲 v3 广告对象的加载价格，经 CsjV3Utils 读取。 */
val Any.loadPrice: Double
    get() = CsjV3Utils.getLoadPrice(this)
