package com.belralor.booking.me.activity

//业务类型
const val BUSINESS_TYPE_KEY: String = "BUSINESS_TYPE"

//业务id
const val BUSINESS_ID_KEY: String = "BUSINESS_ID"

//业务状态
const val BUSINESS_STATUS_KEY: String = "BUSINESS_STATUS"

//是否来自乘客端
const val PARAM_IS_FROM_PSG_KEY: String = "PARAM_IS_FROM_PSG"
