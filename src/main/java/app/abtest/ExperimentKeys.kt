/*
 * Holds experiment keys as compile-time string constants, each written as an experiment name and a
 * group name joined by a colon.
 */
package app.abtest

/**
 * Only the companion object has members, and the class itself holds no state.
 */
class ExperimentKeys {
    companion object {
        const val WEEK_CARD_COMPUTE_CONTROL = "weekCardCompute:control"
        const val WEEK_CARD_COUNTDOWN_CONTROL = "weekcardCountdown:control"
        const val WEEK_CARD_COUNTDOWN_TEST = "weekcardCountdown:test"

        /**
         * The underscores before each group name are part of the value and vary between
         * experiments: two for the Rhea_ keys and one for the others.
         */
        const val MAP_PASSENGER_ETA_CONTROL_TEST = "Rhea_MapPassengerETAControl:__test"
        const val MAP_LONG_CONTROL = "Rhea_MapLongControl:__control"
        const val LIVE_ACTIVITY_CONTROL = "liveactivityandroid:_control"
        const val LIVE_ACTIVITY_TEST1 = "liveactivityandroid:_test1"
        const val LIVE_ACTIVITY_TEST2 = "liveactivityandroid:_test2"
        const val SCTX_ROUTE_TEST = "Rhea_SCTXRoute:__test"
        const val PASSENGER_LIVE_ACTIVITY_TEST1 = "passengerliveactivityandroid:_test1"
        const val PASSENGER_LIVE_ACTIVITY_TEST2 = "passengerliveactivityandroid:_test2"
        const val SCTX_SWITCHING_TEST = "Rhea_SCTXSwitching:__test"
        const val TONGLIAN_BANGKA_TEST1 = "tonglianbangka:_test1"
        const val TONGLIAN_BANGKA_CONTROL = "tonglianbangka:_control"
        const val DRIVER_MULTI_TASKS_UI_TEST1 = "driver_multi_tasks_ui:_test1"

    }
}
