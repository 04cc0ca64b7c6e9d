/*
 * Keeps one shared, process-wide list of order location entries, keyed by their start and end
 * address pair. The lookups scan the list in order and skip null entries. The creating methods
 * reuse the matching entry when there is one and only append when there is none. Callers read an
 * entry's id back through getKey or through the returned object.
 */
package com.evterix.didamap.map.routeplan

import com.evterix.didamap.nav.entity.CreateOrderEntity

import java.io.Serializable
import java.util.Random

object CreateOrderLocHelper : Serializable {
    /**
     * Java code reaches this list directly as a static field, so it can add entries, including
     * nulls, without passing through createOrderLoc.
     */
    @JvmField
    var orderList: ArrayList<CreateOrderEntity?> = ArrayList()
    /**
     * Both addresses must match exactly, and the first match in list order wins.
     */
    fun findOrder(stringAddress: String, endAddress: String): CreateOrderEntity? {
        for (item in orderList) {
            if (item != null && item.startAddress == stringAddress && item.endAddress == endAddress) {
                return item
            }
        }
        return null
    }

    /**
     * A reused entry has its orderLocId overwritten, so earlier holders of that same object see
     * the new id.
     */
    fun createOrderLoc(startAddress: String, endAddress: String, pageOrderLocId: String): CreateOrderEntity {
        val existing = findOrder(startAddress, endAddress)
        if (existing != null) {
            existing.orderLocId = pageOrderLocId
            return existing
        }
        val entity = CreateOrderEntity()
        entity.orderLocId = pageOrderLocId
        entity.startAddress = startAddress
        entity.endAddress = endAddress
        // An existing entry for the same address pair is reused above, so each pair is stored once.
        orderList.add(entity)
        return entity
    }

    /**
     * The id is the millisecond time, then a random value from 0 to 99, then the cid. For example,
     * time 1000, random 42 and cid "ab" give "100042ab". A null cid adds nothing.
     */
    fun createOrderLocId(cid: String?): String {
        var tempCid = cid
        if (tempCid == null) tempCid = ""
        return System.currentTimeMillis().toString() + Random().nextInt(100) + tempCid
    }

    fun getKey(stringAddress: String, endAddress: String): String? {
        for (item in orderList) {
            if (item != null && item.startAddress == stringAddress && item.endAddress == endAddress) {
                return item.orderLocId
            }
        }
        // With no match this returns an empty string, while findOrder returns null.
        return ""
    }


    // Reuses an existing entry for the same addresses, giving it a fresh id
    fun createOrderLoc(startAddress: String, endAddress: String): CreateOrderEntity {
        var order = findOrder(startAddress, endAddress)
        if (order != null) {
            // This id has the same form as createOrderLocId(null).
            order.orderLocId = System.currentTimeMillis().toString() + Random().nextInt(100)
            return order
        }
        order = CreateOrderEntity()
        order.orderLocId = System.currentTimeMillis().toString() + Random().nextInt(100)
        order.startAddress = startAddress
        order.endAddress = endAddress
        orderList.add(order)
        return order
    }
}
