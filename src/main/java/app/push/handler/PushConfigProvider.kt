/*
 * Builds the push configuration as a mutable map from arrays of push-type numbers to handler
 * instances. Each group of types shares one handler. Each call to createConfig creates a fresh map
 * and fresh handlers. Kotlin arrays compare by identity, so each key is a distinct object, and
 * finding the handler for a type depends on how PushConfig searches the arrays.
 */
package app.push.handler

import com.tortelix.imservice.logic.business.push.PushConfig
import com.belralor.booking.app.im.push.DDMessagePassengerOrderPushClass

/**
 * Maps push types to their handlers.
 */
object PushConfigProvider {

    fun createConfig(): PushConfig {
        // Groups must match the types each handler branches on: 601, 113, 611, 902 and 1024 reach
        // NoticeBoxPushHandler, 301, 303 and 324 reach RideStatePushHandler, 7001 and 7002 reach
        // UniOrderPushHandler, and 4041 reaches UserOnlinePushHandler. A type removed from its
        // group here is no longer routed to that handler. The -1001 key is paired with
        // NoOpPushHandler.
        return PushConfig(
            mutableMapOf(
                arrayOf(-1001) to NoOpPushHandler(),
                arrayOf(177, 178, 905, 190) to RecordPushHandler(),
                arrayOf(168) to LocationProtectPushHandler(),
                arrayOf(603, 131, 621, 184, 191, 4010) to SchemaPushHandler(),
                arrayOf(134, 124, 501) to DriverPushHandler3(),
                arrayOf(129, 130) to CommentPushHandler(),
                arrayOf(123, 122, 108, 128, 608, 610, 604, 312, 614) to ProfilePushHandler(),
                arrayOf(
                    115, 323, 322, 157, 114, 109, 2, 321, 325, 106, 105, 107, 116, 161, 903, 175,
                    1161, 305, 327, 171, 164, 4008, 4009, 4014, 4015, 4043
                ) to DriverPushHandler2(),
                arrayOf(
                    101, 1160, 185, 176, 173, 160, 3017, 133, 132, 104, 103, 102, 1, 167, 180,
                    332, 3007, 3009, 3018, 3019, 3010, 3011, 3015, 10005
                ) to DDMessagePassengerOrderPushClass(),
                arrayOf(324, 303, 301) to RideStatePushHandler(),
                arrayOf(601, 902, 611, 113, 1024) to NoticeBoxPushHandler(),
                arrayOf(154, 326, 158, 170, 612, 607, 606, 3002, 4012) to SystemEventPushHandler(),
                arrayOf(701, 703, 704) to MessagePushHandler(),
                arrayOf(153, 155, 156, 162, 331) to OrderPushHandler(),
                arrayOf(328, 5001) to PassengerRoutePushHandler(),
                arrayOf(613, 172, 169, 615) to VoicePushHandler(),
                arrayOf(165, 166) to AccountPushHandler(),
                arrayOf(181, 182, 183) to ExtraFeeNoticeHandler(),
                arrayOf(
                    1001, 1002, 1003, 1004, 1005, 1006, 1008, 1009, 1010, 1011, 1012, 1013, 1014,
                    1015, 1016, 1018, 1019, 1021, 1022, 1025, 1026, 1027, 159
                ) to TaxiPushHandler(),
                arrayOf(901, 1028, 4001, 920, 179, 174, 605, 3008, 4013) to SystemPushHandler(),
                arrayOf(4002) to DriverPushHandler(),
                arrayOf(3012) to PassengerTabPushHandler(),
                arrayOf(3013) to UrlPushHandler(),
                arrayOf(4011) to PassengerRidePushHandler(),
                arrayOf(7001, 7002) to UniOrderPushHandler(),
                // 用户在线推送
                arrayOf(4041) to UserOnlinePushHandler()
            )
        )
    }
}
