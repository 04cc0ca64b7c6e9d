package com.tortelix.order.service.logic.param.carpool.common.user

/**
 * userCid 用户cid
 * querySource 平台 1：乘客 2：车主 4：货主 5：货运
 * needBenefitDetail 是否需要详细的特权 默认false
 * userRole 1乘客，2车主
 * bizType 0：full 1：solo 需要展示的业务 全量场景
 */
class QueryUserBenefitParam(
    val userCid: String?,
    val querySource: Int? = 1,
    val needBenefitDetail: Boolean? = false,
    val userRole: Int? = 1,
    val bizType: Int? = 0,
)
