/*
 * Enum with two constants, each tagging how a map point was obtained.
 */
package com.evterix.didamap.map.poi.entity

enum class PointType {
    TYPE_RECOMMEND_POINT,//推荐点
    TYPE_GEN_CODER//根据坐标获得的点
}
