/*
 * Holds passenger navigation settings as read-only values copied once from a mutable builder. The
 * builder starts from defaults, each with-method sets one field and returns the builder for
 * chaining, and build makes a new config from its current values. JvmName annotations fix the
 * getter names Java sees, and EtaReporter is the callback type the config can carry.
 */
package app.sctx

import com.evterix.didamap.entity.NaviLocation

class PassengerNaviConfig(builder: PassengerNaviConfigBuilder) {
    val isEnable: Boolean

    /**
     * Without this JvmName Java would see getLeftRemainTime(); with it the getter is
     * leftRemainTime(), and the other annotated fields follow the same rule.
     */
    @get:JvmName("leftRemainTime")
    val leftRemainTime: Int

    @get:JvmName("leftRemainDistance")
    val leftRemainDistance: Int

    /**
     * 改点移动距离
     */
    @get:JvmName("changePointMoveDistance")
    val changePointMoveDistance: Int

    @get:JvmName("passengerSCTXDistanceConfig")
    val passengerSCTXDistanceConfig: Int

    @get:JvmName("passengerSCTXTimeConfig")
    val passengerSCTXTimeConfig: Int

    /**
     * The Java getter stays getETAReporter() rather than the default getGetETAReporter(), and it
     * returns null when no reporter was set.
     */
    @get:JvmName("getETAReporter")
    val getETAReporter: EtaReporter?

    @get:JvmName("passengerETAFrequency")
    val passengerETAFrequency: Int

    /**
     * Java sees changeEndPointEnable() instead of isChangeEndPointEnable(); isEnable has no
     * annotation and keeps isEnable().
     */
    @get:JvmName("changeEndPointEnable")
    val isChangeEndPointEnable: Boolean

    /**
     * Values are copied at construction, so later builder changes do not alter a built config,
     * though the reporter is shared by reference.
     */
    init {
        isChangeEndPointEnable = builder.isChangeEndPointEnabled
        isEnable = builder.isEnabled
        getETAReporter = builder.eTAReporter
        passengerSCTXDistanceConfig = builder.passengerSctxDistanceConfig
        passengerSCTXTimeConfig = builder.passengerSctxTimeConfig
        passengerETAFrequency = builder.passengerEtaFrequency
        leftRemainDistance = builder.leftRemainDistance
        leftRemainTime = builder.leftRemainTime
        changePointMoveDistance = builder.changePointMoveDistance
    }

    class PassengerNaviConfigBuilder {
        /**
         * Defaults: remaining time 5, remaining distance 500, move distance 50, ETA frequency 3,
         * time config 5, distance config 1000, both flags off and no reporter; this code fixes no
         * units for them.
         */
        var leftRemainTime = 5

        var leftRemainDistance = 500

        /**
         * 改点移动距离
         */
        var changePointMoveDistance = 50
        var passengerEtaFrequency = 3
        var passengerSctxTimeConfig = 5
        var passengerSctxDistanceConfig = 1000
        var isEnabled = false
        var eTAReporter: EtaReporter? = null

        var isChangeEndPointEnabled = false

        fun withChangeEndPointEnabled(enable: Boolean): PassengerNaviConfigBuilder {
            isChangeEndPointEnabled = enable
            return this
        }

        fun withLeftRemainDistance(distance: Int): PassengerNaviConfigBuilder {
            leftRemainDistance = distance
            return this
        }

        fun withLeftRemainTime(time: Int): PassengerNaviConfigBuilder {
            leftRemainTime = time
            return this
        }

        fun withChangePointMoveDistance(distance: Int): PassengerNaviConfigBuilder {
            changePointMoveDistance = distance
            return this
        }

        fun withEnabled(enable: Boolean): PassengerNaviConfigBuilder {
            isEnabled = enable
            return this
        }

        fun withPassengerSctxDistanceConfig(distance: Int): PassengerNaviConfigBuilder {
            passengerSctxDistanceConfig = distance
            return this
        }

        fun withPassengerSctxTimeConfig(time: Int): PassengerNaviConfigBuilder {
            passengerSctxTimeConfig = time
            return this
        }

        fun withPassengerEtaFrequency(frequency: Int): PassengerNaviConfigBuilder {
            passengerEtaFrequency = frequency
            return this
        }

        /**
         * Takes a non-null reporter, so setting it back to null means assigning the property
         * directly.
         */
        fun withETAReporter(reporter: EtaReporter): PassengerNaviConfigBuilder {
            eTAReporter = reporter
            return this
        }

        fun build(): PassengerNaviConfig {
            return PassengerNaviConfig(this)
        }
    }

    /**
     * Callback shape for ETA reports; the config only holds it and never calls it.
     */
    interface EtaReporter {
        fun report(
            orderId: String,
            time: Int,
            distance: Int,
            orderType: Int,
            location: NaviLocation,
            rouidId: Long
        )
    }
}
