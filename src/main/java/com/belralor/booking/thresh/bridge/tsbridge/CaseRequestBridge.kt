/*
 * Runs a use case named by the script side. invoke loads the class named under caseName, checks
 * that it is a UserCase, creates it by reflection, turns the caseParams JSON into the use case's
 * parameter type with gson, and executes it. Every outcome, including a thrown exception, reaches
 * the caller only through the ResultCallback, as a map holding the JSON of a BaseEntity under
 * data. invoke itself returns null in every path. The gson instance carries
 * ItemTypeListDeserializer so that GetRouteRideListParams can hold a mixed routeLists.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType
import com.tortelix.order.service.logic.entity.OrderListSortEntity
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import com.tortelix.order.service.logic.param.carpool.driver.GetRouteRideListParams
import com.belralor.booking.common.util.ReflectionUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import callback.ResultCallback
import java.lang.reflect.Type
import java.util.HashMap

class CaseRequestBridge : INativeBridge {

    companion object {

        const val USE_CASE = "caseName"

        const val CASE_PARAMETER = "caseParams"

        const val CASE_DATA = "data"

    }

    /**
     * Shared by parameter parsing and response serialization. The registered adapter applies only
     * when the target type is exactly GetRouteRideListParams.
     */
    val gson: Gson = GsonBuilder().registerTypeAdapter(GetRouteRideListParams::class.java, ItemTypeListDeserializer()).create()

    /**
     * Rebuilds routeLists element by element, because each element can be a different
     * BookingItemType subclass named by its own className field.
     */
    class ItemTypeListDeserializer : JsonDeserializer<GetRouteRideListParams> {

        // A plain Gson without the adapter, so the whole-object parse in fromJson does not
        // re-enter this deserializer.
        val gson: Gson = Gson()

        private fun fromJson(json: JsonElement): GetRouteRideListParams {
            // The first pass fills every field the default way; the routeLists it produces is
            // discarded and replaced below.
            val params = gson.fromJson(json, GetRouteRideListParams::class.java)
            val lists: MutableList<BookingItemType> = mutableListOf()
            val routeListJson = json.asJsonObject["routeLists"]
            if (routeListJson != null && routeListJson.isJsonArray) {
                for (itemTypeJson in routeListJson.asJsonArray) {
                    //解析BookingItemType子类
                    val clazz = itemTypeJson.asJsonObject["className"].let {
                        // Loads the class without running static initializers. The type check that
                        // follows rejects anything outside the BookingItemType hierarchy before
                        // any instance is built.
                        Class.forName(it.asString, false, javaClass.classLoader)
                    }
                    if (!BookingItemType::class.java.isAssignableFrom(clazz)) {
                        throw JsonParseException("Unsupported item type: ${clazz.name}")
                    }
                    // Sort entries are left out of the list, so an input of [A, sort entry, B]
                    // yields [A, B].
                    if (clazz != OrderListSortEntity::class.java) { //OrderListSortEntity不进行解析
                        val intemType = gson.fromJson(itemTypeJson.toString(), clazz) as BookingItemType
                        lists.add(intemType)
                    }
                }
            }
            // Assigned even when routeLists is absent or not an array, which leaves an empty list
            // in place of whatever the first pass produced.
            params.routeLists = lists
            return params
        }

        override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): GetRouteRideListParams {
            return fromJson(json)
        }

    }

    override fun invoke(module: String,
                        method: String,
                        params: Map<String, Any?>,
                        callback: ResultCallback?): Any? {
        try {
            // A missing caseName or caseParams ends the call with null and no callback. A
            // non-String value fails the cast and goes to the catch block.
            val useCaseName = params[USE_CASE] as String? ?: return null
            val caseParameter = params[CASE_PARAMETER] as String? ?: return null
            val useCaseClass = Class.forName(useCaseName, false, javaClass.classLoader)
            // Stops classes that are not use cases from being instantiated; such a request also
            // gets no callback.
            if (!UserCase::class.java.isAssignableFrom(useCaseClass)) {
                return null
            }
            val useCase = (ReflectionUtil.newInstance(useCaseName) as UserCase<BaseEntity, BaseEntity, Any?>?) ?: return null
            //解析参数
            val q = ReflectionUtil.getGenericTypes(useCase)
            // The third type reported by ReflectionUtil.getGenericTypes is used as the target type
            // for caseParams. When that type is GetRouteRideListParams, the custom deserializer
            // runs.
            val parameterInstance = gson.fromJson<Any?>(caseParameter, q[2])
            useCase.execute(parameterInstance, object : CustomCallBack<BaseEntity>() {
                override fun onSuccess(response: BaseEntity?) {
                    super.onSuccess(response)
                    // Success, failure and error all report code 0 with an empty message, so the
                    // caller can tell them apart only from the entity JSON under data.
                    val data: MutableMap<String, Any> = HashMap()
                    val json = gson.toJson(response)
                    data[CASE_DATA] = json
                    callback?.onResult(0, "", data)
                }

                override fun onFail(baseEntity: BaseEntity?) {
                    super.onFail(baseEntity)
                    val data: MutableMap<String, Any> = HashMap()
                    val json = gson.toJson(baseEntity)
                    data[CASE_DATA] = json
                    callback?.onResult(0, "", data)

                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    val data: MutableMap<String, Any> = HashMap()
                    // No entity arrives with an error, so one is built here with code -1 and a
                    // fixed message.
                    val errorResponse = BaseEntity()
                    errorResponse.code = -1
                    errorResponse.message = "网络错误"
                    val json = gson.toJson(errorResponse)
                    data[CASE_DATA] = json
                    callback?.onResult(0, "", data)
                }
            })
        } catch (e: Exception) {
            // Any exception is printed and reported through the callback as an entity with code -1.
            e.printStackTrace()
            val data: MutableMap<String, Any> = HashMap()
            val errorResponse = BaseEntity()
            errorResponse.code = -1
            errorResponse.message = e.message ?: ""
            data[CASE_DATA] = gson.toJson(errorResponse)
            callback?.onResult(0, "", data)
        }
        return null
    }
}
