/*
 * Holds the bank card details gathered for saving a card: holder name, card number, reserved
 * phone, ID number and verification type.
 */
package com.belralor.booking.entity

data class SaveBankEntity @JvmOverloads constructor(
        // 户名
        var accountName:String = "",
        // 卡号
        var bankCardNo:String = "",
        // 银行客户号
        var bankCid:String = "",
        // 银行预留手机号
        var phoneNo:String = "",
        // 鉴权类型
        var authType:String = "",
        // 银行卡类型
        var bankType:String = "",
        // 证件号
        var credentialsNo:String = ""

)
