package com.belralor.booking.app.thresh

/**
 * What RouterAdapter.openCallView hands to DidaConnectController: the chat type, who is called
 * ([ChatType.CallPerson]), the entrance (1 message, 2 order page), the ride and, from a message,
 * the target user and role.
 */
class DidaConnectParam {
    var chatType: Int = ChatType.NIGHT_CHAT
    var callPerson: Int = ChatType.CallPerson.AUTO
    var chatEntrance: Int = 0
    var rideId: String? = null
    var refUserId: String? = null
    var userRole: String? = null
}
