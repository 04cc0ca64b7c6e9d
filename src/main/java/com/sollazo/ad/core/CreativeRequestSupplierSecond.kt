/*
 * Works like the first supplier: each call returns whatever creative request the shared reference
 * holds at that moment, possibly null.
 */
package com.sollazo.ad.core

import com.sollazo.ad.listener.IAdRequest
import kotlin.jvm.internal.Ref

/** 返回当前 creative 请求的回调（与 [CreativeRequestSupplierFirst] 读取同类引用）。 */
private class CreativeRequestSupplierSecond(
    private val creativeRequest: Ref.ObjectRef<IAdRequest?>,
) : () -> IAdRequest? {
    override fun invoke(): IAdRequest? = creativeRequest.element
}
