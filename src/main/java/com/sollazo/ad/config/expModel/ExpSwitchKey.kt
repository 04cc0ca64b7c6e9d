/*
 * Defines a closed set of experiment switch keys, each pairing a config key string with the
 * reflected model type it maps to. The keys are singleton objects grouped in pairs inside holder
 * objects, and each holder lists its members in `all`. The companion joins those lists into
 * `entries`, so callers can walk every key and read its key and modelType together. The type
 * parameter T ties each key to its model class at compile time.
 */
package com.sollazo.ad.config.expModel

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 实验配置的 Key 定义。
 * T 为对应的模型类型。
 */
sealed class ExpSwitchKey<T : Any> {

    /**
     * Config key string; all twelve objects below give distinct literals, so it can serve as a
     * lookup id.
     */
    abstract val key: String
    /**
     * Full generic Type of T, captured through a Gson TypeToken because T is erased at runtime.
     */
    abstract val modelType: Type

    /** 2 实验：pop_jump_2 / pop_only_2 */
    object ExpGroup2 {
        /**
         * Each group's all lists its keys in declaration order; entries reads only these lists, so
         * a key left out here never reaches entries.
         */
        val all: List<ExpSwitchKey<*>> = listOf(
            PopJump,
            PopOnly
        )

        object PopJump : ExpSwitchKey<PopJumpModel>() {
            override val key = "pop_jump_2"
            // The anonymous TypeToken subclass keeps the type argument in its generic superclass,
            // which .type reads back; every key below repeats this pattern.
            override val modelType: Type = object : TypeToken<PopJumpModel>() {}.type
        }

        object PopOnly : ExpSwitchKey<PopOnlyModel>() {
            override val key = "pop_only_2"
            override val modelType: Type = object : TypeToken<PopOnlyModel>() {}.type
        }
    }

    /** 3 实验：track1_3 / track2_3 */
    object ExpGroup3 {
        val all: List<ExpSwitchKey<*>> = listOf(
            Track1,
            Track2
        )

        object Track1 : ExpSwitchKey<Track1Model>() {
            override val key = "track1_3"
            override val modelType: Type = object : TypeToken<Track1Model>() {}.type
        }

        object Track2 : ExpSwitchKey<Track2Model>() {
            override val key = "track2_3"
            override val modelType: Type = object : TypeToken<Track2Model>() {}.type
        }
    }

    /** 4 实验：control_4 / treatment_4 */
    object ExpGroup4 {
        val all: List<ExpSwitchKey<*>> = listOf(
            Control,
            Treatment
        )

        object Control : ExpSwitchKey<ControlModel>() {
            override val key = "control_4"
            override val modelType: Type = object : TypeToken<ControlModel>() {}.type
        }

        object Treatment : ExpSwitchKey<TreatmentModel>() {
            override val key = "treatment_4"
            override val modelType: Type = object : TypeToken<TreatmentModel>() {}.type
        }
    }

    /** 5 实验：wx_1_5 / wx_2_5 */
    object ExpGroup5 {
        val all: List<ExpSwitchKey<*>> = listOf(
            Wx1,
            Wx2
        )

        object Wx1 : ExpSwitchKey<Wx1Model>() {
            override val key = "wx_1_5"
            override val modelType: Type = object : TypeToken<Wx1Model>() {}.type
        }

        object Wx2 : ExpSwitchKey<Wx2Model>() {
            override val key = "wx_2_5"
            override val modelType: Type = object : TypeToken<Wx2Model>() {}.type
        }
    }

    /** 竞价回调实验：android_bid_callback_yes_9 / android_bid_callback_no_9 */
    object ExpGroupBidCallback {
        val all: List<ExpSwitchKey<*>> = listOf(
            BidCallbackYes,
            BidCallbackNo
        )

        object BidCallbackYes : ExpSwitchKey<BidCallbackYesModel>() {
            override val key = "android_bid_callback_yes_9"
            override val modelType: Type = object : TypeToken<BidCallbackYesModel>() {}.type
        }

        object BidCallbackNo : ExpSwitchKey<BidCallbackNoModel>() {
            override val key = "android_bid_callback_no_9"
            override val modelType: Type = object : TypeToken<BidCallbackNoModel>() {}.type
        }
    }


    /** 10 实验：dd_open_10 / dd_clode_10 */
    object ExpGroup10 {
        val all: List<ExpSwitchKey<*>> = listOf(
            DdOpen,
            DdClode
        )

        object DdOpen : ExpSwitchKey<DdOpenModel>() {
            override val key = "dd_open_10"
            override val modelType: Type = object : TypeToken<DdOpenModel>() {}.type
        }

        object DdClode : ExpSwitchKey<DdClodeModel>() {
            override val key = "dd_clode_10"
            override val modelType: Type = object : TypeToken<DdClodeModel>() {}.type
        }
    }



    /**
     * Built once, when first read. A new group must be appended here too;
     * order is group order, then in-group order.
     */
    companion object {
        /**
         * Six groups of two keys give 12 entries, starting pop_jump_2, pop_only_2, track1_3 and
         * ending dd_open_10, dd_clode_10. lazy synchronises by default, so concurrent first reads
         * still build the list once.
         */
        val entries: List<ExpSwitchKey<*>> by lazy { ExpGroup2.all + ExpGroup3.all + ExpGroup4.all + ExpGroup5.all + ExpGroupBidCallback.all+ ExpGroup10.all }
    }
}
