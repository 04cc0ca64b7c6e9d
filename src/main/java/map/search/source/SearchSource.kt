package map.search.source

/**
 * 搜索来源
 */
object SearchSource {

    /**
     * ai添加位置搜索
     */
    var aiSearch = "ai_search";

    /**
     * 其他
     */
    var otherSearch = "other_search";

    /**
     * 其他地图逆地址解析
     */
    var otherRegeo = "other_regeo";

    /**
     * ai逆地址,增加浏览历史标记
     */
    var aiRegeo = "ai_regeo";


    /**
     * 猜你想去推荐的位置
     */
    var aiRecommend = "ai_recommend";


    /**
     * ai路线规划标记
     */
    var elveRia = "ai_route";


    /**
     * 其他地图路线规划标记
     */
    var otherRoute = "other_route";
}
