package com.belralor.booking.me.fragment

import com.belralor.booking.common.fragment.BaseFragment

/**
 * 银行卡页面基类
 */
abstract class BankCardBaseFragment : BaseFragment() {

    /** 触发当前银行卡解绑 */
    abstract fun unbindCard()
}
