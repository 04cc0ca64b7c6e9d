package com.tortelix.order.service.logic.param.carpool.common.user

/**
 * The single role value applies to every cid in the comma-separated list.
 */
class GetImUserStateParam(
    var cids: String,    // 车主cid(英文逗号分割)
    var role: Int,       //operator role  操作人（集合中用户）角色，1：乘客，2：车主
    var type: Int        //status type   查询类型，设为0
) {
}
