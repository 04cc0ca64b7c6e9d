/*
 * Formats an ATFOEvent into a single debug log line and writes it, doing nothing unless debug
 * logging is on. format builds a prefix of the request id and event name. It then classifies the
 * event name by checking the predicates in a fixed order, and the matching branch decides which
 * sections follow and in what order. Each append helper adds its section only when the value is
 * present, so absent data leaves no trace in the line.
 */
package com.sollazo.ad.tracker.core

import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.bean.AdInfo
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.utils.LogUtils

object ATFOTrackingLogger {

    private const val TAG = "ATFOTrackingLogger"

    fun log(reportEvent: ATFOEvent) {
        // Returning before format() means no string is built at all in release builds.
        if (!LogUtils.isDebug()) return
        LogUtils.d(TAG, format(reportEvent))
    }

    private fun format(reportEvent: ATFOEvent): String {
        // A null event becomes the text "null", which matches no predicate and so falls to the
        // else branch.
        val event = reportEvent.event ?: "null"
        val requestId = reportEvent.requestId
        val prefix = buildString {
            append('[')
            // Null and empty request ids both print as '-', so with no id and event "ad_click" the
            // prefix is "[-]trackEvent: ad_click".
            if (requestId.isNullOrEmpty()) {
                append('-')
            } else {
                append(reportEvent.requestId)
            }
            append(']')
            append("trackEvent: ")
            append(event)
        }

        // Branch order matters. "ad_load_finish" starts with "ad_load", so it must be tested
        // before isLoadEvent or it would lose its own layout. Init names are tested first, so a
        // name such as "ad_req_config_get" is formatted as an init event.
        return when {
            isInitEvent(event) -> {
                buildString {
                    append(prefix)
                    appendAd(this, reportEvent.ad)
                    appendParams(this, reportEvent.paramsAd)
                    appendError(this, reportEvent.errorCode)
                }
            }

            event == "ad_load_finish" -> {
                buildString {
                    append(prefix)
                    append(" errorCode=")
                    // Unlike appendError, this branch always prints the error code and writes
                    // "null" when it is absent.
                    append(reportEvent.errorCode ?: "null")
                    appendAd(this, reportEvent.ad)
                    appendImp(this, reportEvent.impression)
                    appendParams(this, reportEvent.paramsAd)
                }
            }

            isRequestEvent(event) -> {
                buildString {
                    append(prefix)
                    appendImp(this, reportEvent.impression)
                    appendError(this, reportEvent.errorCode)
                    appendInt(this, "firstReq", reportEvent.isFirstReq)
                }
            }

            isLoadEvent(event) -> {
                buildString {
                    append(prefix)
                    appendAd(this, reportEvent.ad)
                    appendImp(this, reportEvent.impression)
                    appendParams(this, reportEvent.paramsAd)
                    appendError(this, reportEvent.errorCode)
                }
            }

            isInteractionEvent(event) -> {
                buildString {
                    append(prefix)
                    appendAd(this, reportEvent.ad)
                    appendImp(this, reportEvent.impression)
                    appendInt(this, "interaction", reportEvent.interactionType)
                    appendParams(this, reportEvent.paramsAd)
                    appendError(this, reportEvent.errorCode)
                }
            }

            else -> {
                // Unknown event names get the load layout, followed by the interaction type if one
                // is set.
                buildString {
                    append(prefix)
                    appendAd(this, reportEvent.ad)
                    appendImp(this, reportEvent.impression)
                    appendParams(this, reportEvent.paramsAd)
                    appendError(this, reportEvent.errorCode)
                    appendInt(this, "interaction", reportEvent.interactionType)
                }
            }
        }
    }

    private fun isInitEvent(event: String): Boolean =
        event.startsWith("atf_init") ||
            event.startsWith("sdk_init") ||
            event.startsWith("ad_req_config")

    private fun isRequestEvent(event: String): Boolean =
        event == "ad_pre_req" ||
            event == "ad_req" ||
            event == "ad_req_failed"

    private fun isLoadEvent(event: String): Boolean =
        event.startsWith("ad_load") || event == "ad_sdk_initing"

    private fun isInteractionEvent(event: String): Boolean =
        event == "ad_view" ||
            event == "ad_view_resource" ||
            event == "ad_show" ||
            event == "ad_show_failed" ||
            event == "ad_click" ||
            event == "ad_close" ||
            event == "ad_exposure" ||
            event == "ad_reward" ||
            event == "ad_render_success" ||
            event == "ad_render_fail" ||
            event == "ad_jump_success" ||
            event == "app_i"

    /**
     * dsp and tag are always printed, with "null" standing in for a missing value. adType, floor
     * and bid appear only when set, so an AdInfo with only dspId "d1" prints " ad={dsp=d1,
     * tag=null}".
     */
    private fun appendAd(sb: StringBuilder, ad: AdInfo?) {
        if (ad == null) return
        sb.append(" ad={")
        sb.append("dsp=").append(ad.dspId ?: "null")
        sb.append(", tag=").append(ad.dspTagId ?: "null")
        ad.adType?.let { sb.append(", adType=").append(it) }
        ad.floorPrice?.let { sb.append(", floor=").append(it) }
        ad.price?.let { sb.append(", bid=").append(it) }
        sb.append('}')
    }

    /**
     * slot is always printed, and the other fields only when non-null.
     */
    private fun appendImp(sb: StringBuilder, imp: Impression?) {
        if (imp == null) return
        sb.append(" imp={")
        sb.append("slot=").append(imp.slotId ?: "null")
        imp.adType?.let { sb.append(", adType=").append(it) }
        imp.styleId?.let { sb.append(", style=").append(it) }
        imp.renderType?.let { sb.append(", render=").append(it) }
        sb.append('}')
    }

    private fun appendParams(sb: StringBuilder, paramsAd: Map<String, String>?) {
        // An empty map is skipped like a null one. Otherwise the map's own toString is used, for
        // example " params={k=v}".
        if (paramsAd.isNullOrEmpty()) return
        sb.append(" params=").append(paramsAd)
    }

    private fun appendError(sb: StringBuilder, errorCode: Int?) {
        if (errorCode == null) return
        sb.append(" error=").append(errorCode)
    }

    /**
     * This prints " label=value" for the optional integer flags (firstReq, interaction) and
     * nothing when the value is null.
     */
    private fun appendInt(sb: StringBuilder, label: String, value: Int?) {
        if (value == null) return
        sb.append(' ').append(label).append('=').append(value)
    }
}
