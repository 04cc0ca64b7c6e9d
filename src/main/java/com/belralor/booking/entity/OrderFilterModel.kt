/*
 * Mutable model for one order filter item; the four-argument constructor sets everything except
 * field and formatDataString, which keep their defaults.
 */
package com.belralor.booking.entity

class OrderFilterModel {

    var content: String? = null
    var itemId: Int = 0
    var field: String? = null
    var isSelected: Boolean = false
    var itemType: Int = DidaShareCarDriverFilterItemType.Unkonwn.value
    var formatDataString: String? = ""

    constructor()
    constructor(content: String, itemId: Int, isSelected: Boolean, itemType: Int) : this() {
        this.content = content
        this.itemId = itemId
        this.isSelected = isSelected
        this.itemType = itemType
    }
}
