/*
 * Loads ride, fee, comment, unread-count, user-state, group and flower data for the chat screen.
 * Results go to the screen through public event fields, and loadRideInfo can also show a toast.
 * Calls on carpoolNetService run on the computation scheduler, deliver on the main thread and add
 * their subscription to the inherited compositeDisposable. The use-case objects instead take a
 * parameter object and a callback. Two methods chain into others: a failed confirmRide can go on
 * to loadRideFee, and loadRideInfo can go on to loadRideComments.
 */
package com.belralor.booking.friend.viewmodel

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp
import com.tortelix.order.service.logic.entity.ChatUnReadEntity
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack
import com.tortelix.order.service.logic.interactor.carpool.common.IMChatUnreadCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.CommentListCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.GetRideInfoCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.UpdateCommentCase
import com.tortelix.order.service.logic.interactor.common.user.GetImUserStateCase
import com.tortelix.order.service.logic.param.carpool.common.ChatUnreadParams
import com.tortelix.order.service.logic.param.carpool.common.user.GetImUserStateParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.BaseCommentListParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRideInfoParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.UpdateCommentParam
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.entity.DriverExtraFeeResp
import com.belralor.booking.friend.entity.GroupChatInfoResp
import com.belralor.booking.friend.entity.GroupInfoResp
import com.belralor.booking.friend.entity.Quadruple
import com.belralor.booking.http.HttpResponseObserver
import com.belralor.booking.http.RxNetClient
import com.belralor.booking.http.netservice.CarpoolNetService
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.passenger.entity.GetRedFlowerEntity
import com.belralor.booking.passenger.entity.UpdateBookRide
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.SingleLiveEvent
import kotlin.Pair
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each load method returns nothing, so callers learn the outcome only by observing the matching
 * event field below; most requests send the current user id from UserManager.getCid() read at call
 * time.
 */
class ImViewModel : BaseViewModel() {

    /**
     * im界面
     */

    // 网络请求服务
    private val carpoolNetService = RxNetClient.getInstance().create(CarpoolNetService::class.java)

    /**
     * Filled only by loadRideFee with the ride id, the fee reply, and the action and role it was
     * given, so the observer gets back the action and role that confirmRide received.
     */
    val rideFeeEvent: SingleLiveEvent<Quadruple<String, DriverExtraFeeResp, String, Int>> = SingleLiveEvent()
    /**
     * Filled by loadDriverFee with the ride id and fee reply; it uses the same fee request as
     * rideFeeEvent but carries no action or role.
     */
    var driverFeeEvent: SingleLiveEvent<Pair<String, DriverExtraFeeResp>> = SingleLiveEvent()

    val updateBookRideEvent: SingleLiveEvent<UpdateBookRide> = SingleLiveEvent()
    /**
     * Pairs the ride passed to loadRideComments with its comment list, so the observer gets both
     * together.
     */
    var rideCommentEvent: SingleLiveEvent<Pair<RideEntity, BaseCommentListResp>> = SingleLiveEvent()
    /**
     * Gets the reply of postChatUnread, or null when that reply is null or the call fails, so
     * observers must handle null.
     */
    var unreadEvent: SingleLiveEvent<BaseEntity> = SingleLiveEvent()
    var imUserStateEvent: SingleLiveEvent<IMUserStateResp> = SingleLiveEvent()
    val thankFeeEvent = SingleLiveEvent<GetThankFeeResp>()
    val redFlowerEvent = SingleLiveEvent<Pair<String, GetRedFlowerEntity>>()
    /**
     * First value is the isRefreshChatInfo flag passed to loadGroupInfo; second is the reply, or
     * null after a failure or network error.
     */
    val groupInfoEvent = SingleLiveEvent<Pair<Boolean, GroupInfoResp?>>()
    val groupChatInfoEvent = SingleLiveEvent<GroupChatInfoResp>()

    /**
     * These use-case instances are public and shared by every call made on this view model.
     */
    val getRideInfoCase = GetRideInfoCase()
    val commentListCase = CommentListCase()
    val updateCommentCase = UpdateCommentCase()
    val imChatUnreadCase = IMChatUnreadCase()
    val imUserStateCase = GetImUserStateCase()

    /**
     * 获取司乘感谢费详情
     */
    fun loadThankFeeInfo(rideId: Long, thankFeeType: Int) {
        // Only a non-null successful reply reaches thankFeeEvent; a failure gets only the base
        // observer's handling and posts nothing, so observers see no event on error.
        carpoolNetService.getThankFeeInfo(UserManager.getCid(), rideId, thankFeeType, 1)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpResponseObserver<GetThankFeeResp>() {
                    override fun onSuccess(response: GetThankFeeResp?) {
                        response?.let {
                            thankFeeEvent.postValue(it)
                        }
                    }

                    override fun onFail(response: GetThankFeeResp?) {
                        super.onFail(response)
                    }
                }).also {
                    // Registers the subscription with the inherited compositeDisposable, so it is
                    // tracked with the view model's other subscriptions.
                    compositeDisposable.add(it)
                }
    }

    /**
     * 确认行程
     */
    fun confirmRide(rideId: String, action: String, role: Int) {
        // Sends rideId with "1" to remindHighway; a successful reply is ignored, and action and
        // role are used only when the call fails with code 119604.
        carpoolNetService.remindHighway(UserManager.getCid(), rideId, "1")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpResponseObserver<BaseEntity>() {
                    override fun onSuccess(response: BaseEntity?) {

                    }

                    override fun onFail(response: BaseEntity?) {
                        // On code 119604 the fee is fetched instead and the base failure handling
                        // is skipped. Example: code 119604 calls loadRideFee(rideId, action,
                        // role), which later posts to rideFeeEvent. Any other code, or a null
                        // reply, goes to super.onFail.
                        if (response?.code == 119604) {
                            loadRideFee(rideId, action, role)
                            return
                        }
                        super.onFail(response)
                    }
                }).also {
                    compositeDisposable.add(it)
                }
    }

    fun postChatUnread(msgUnReadEvent: ChatUnReadEntity, role: Int) {
        // Sender and receiver are turned into JSON strings with GsonUtil before going into
        // ChatUnreadParams; rideId and role are passed as given.
        imChatUnreadCase.execute(ChatUnreadParams(msgUnReadEvent.rideId, role, GsonUtil.toJson(msgUnReadEvent.sender), GsonUtil.toJson(msgUnReadEvent.receiver)), object : CustomCallBack<BaseEntity>() {

            override fun onSuccess(result: BaseEntity?) {
                if (result != null) {
                    unreadEvent.postValue(result)
                } else {
                    unreadEvent.postValue(null)
                }
            }

            override fun onFail(result: BaseEntity?) {
                unreadEvent.postValue(null)
            }
        })
    }

    /**
     * 更新印象标签、留言
     */
    fun updateComment(rideId: String, remark: String?, payType: Int, ride_preference: String?) {
        // A remark that StringUtils.isEmpty reports as empty is sent as the literal text "null",
        // and a negative payType is sent as null. Any other payType is sent as its decimal string,
        // so 2 becomes "2" and 0 becomes "0".
        updateCommentCase.execute(UpdateCommentParam(rideId, UserManager.getCid(), if (StringUtils.isEmpty(remark)) "null" else remark, if (payType < 0) null else payType.toString(), ride_preference), object : DefaultCallBack<BaseEntity>() {
            override fun success(baseResponse: BaseEntity?) {
                var bean = UpdateBookRide()
                // Success is posted as an UpdateBookRide with type 1, and failure is posted as
                // null, so observers tell the two apart by the null.
                bean.type = 1
                updateBookRideEvent.postValue(bean)
            }

            override fun failure() {
                updateBookRideEvent.postValue(null)
            }

        })
    }

    /**
     * 获取评论列表
     */
    fun loadRideComments(mRideEntity: RideEntity) {
        // The request is built from the ride's type and the longitude and latitude of its
        // from_poi, together with the current user id.
        commentListCase.execute(BaseCommentListParam(mRideEntity.type, UserManager.getCid(), mRideEntity.from_poi.longitude, mRideEntity.from_poi.latitude), object : DefaultCallBack<BaseCommentListResp>() {

            // Failures post nothing, so rideCommentEvent fires only for a non-null successful
            // reply.
            override fun failure() {

            }

            override fun success(result: BaseCommentListResp?) {
                result?.let {
                    rideCommentEvent.postValue(Pair(mRideEntity, it))
                }
            }
        })
    }

    /**
     * 获取行程详情，行程仍有效时加载评论列表
     */
    fun loadRideInfo(rideId: String) {
        getRideInfoCase.execute(GetRideInfoParam(UserManager.getCid(), rideId, ""),
                object : CustomCallBack<BookingRideDetailResp>() {
                    // super.onSuccess runs first, so the base callback handling happens before
                    // this method decides whether to go on.
                    override fun onSuccess(result: BookingRideDetailResp?) {
                        super.onSuccess(result)
                        if (result != null) {
                            // A passenger_status below 20 goes on to loadRideComments, and 20 or
                            // more shows the expired-conversation toast. For example, status 10
                            // loads comments and status 20 shows the toast. A null result or null
                            // ride does neither.
                            result.ride?.let { ride ->
                                if (ride.passenger_status < 20) {
                                    loadRideComments(ride)
                                } else {
                                    ToastUtil.showToastText("本次沟通已失效")
                                }
                            }
                        }
                    }

                    override fun onFail(result: BookingRideDetailResp?) {
                        super.onFail(result)
                        // Only code 5053 shows the same toast as a status of 20 or more; any other
                        // failure gets only super.onFail.
                        if (result?.code == 5053) {
                            ToastUtil.showToastText("本次沟通已失效")
                        }
                    }
                })
    }

    /**
     * 获取行程费用
     */
    fun loadRideFee(rideId: String, action: String, role: Int) {
        // Sends the same getDriverExtraFee request as loadDriverFee; the two differ only in which
        // event gets the reply and what extra values go with it. A failure posts nothing.
        carpoolNetService.getDriverExtraFee(UserManager.getCid(), rideId, "1")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpResponseObserver<DriverExtraFeeResp>() {
                    override fun onSuccess(response: DriverExtraFeeResp?) {
                        response?.let {
                            rideFeeEvent.postValue(Quadruple(rideId, it, action, role))
                        }
                    }

                    override fun onFail(response: DriverExtraFeeResp?) {
                        super.onFail(response)
                    }
                }).also {
                    compositeDisposable.add(it)
                }
    }

    /**
     * 获取司乘费用
     */
    fun loadDriverFee(rideId: String) {
        // Only a non-null successful reply posts to driverFeeEvent, paired with rideId; failures
        // are left to super.onFail.
        carpoolNetService.getDriverExtraFee(UserManager.getCid(), rideId, "1")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpResponseObserver<DriverExtraFeeResp>() {
                    override fun onSuccess(response: DriverExtraFeeResp?) {
                        response?.let {
                            driverFeeEvent.postValue(Pair(rideId, it))
                        }
                    }

                    override fun onFail(response: DriverExtraFeeResp?) {
                        super.onFail(response)
                    }
                }).also {
                    compositeDisposable.add(it)
                }
    }

    /**
     * 获取群聊信息
     */
    fun loadGroupInfo(groupId: String, isRefreshChatInfo: Boolean) {
        // Unlike the other loaders, a failure or a network error also posts, with a null reply, so
        // the observer learns that the call ended. A successful but null reply still posts
        // nothing.
        carpoolNetService.getGroupInfo(UserManager.getCid(), groupId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpResponseObserver<GroupInfoResp>() {
                    override fun onSuccess(response: GroupInfoResp?) {
                        response?.let {
                            groupInfoEvent.postValue(Pair(isRefreshChatInfo, it))
                        }
                    }

                    override fun onFail(response: GroupInfoResp?) {
                        super.onFail(response)
                        groupInfoEvent.postValue(Pair(isRefreshChatInfo, null))
                    }

                    override fun onNetError(throwable: Throwable?) {
                        super.onNetError(throwable)
                        groupInfoEvent.postValue(Pair(isRefreshChatInfo, null))
                    }
                }).also {
                    compositeDisposable.add(it)
                }
    }

    /**
     * 获取群聊信息
     */
    fun loadGroupChatInfo(role: Int, groupId: String) {
        // groupId and role are passed to getGroupChatInfo after the user id. Only a non-null
        // successful reply posts to groupChatInfoEvent; failures are left to super.onFail.
        carpoolNetService.getGroupChatInfo(UserManager.getCid(), groupId, role)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpResponseObserver<GroupChatInfoResp>() {
                    override fun onSuccess(response: GroupChatInfoResp?) {
                        response?.let {
                            groupChatInfoEvent.postValue(it)
                        }
                    }

                    override fun onFail(response: GroupChatInfoResp?) {
                        super.onFail(response)
                    }
                }).also {
                    compositeDisposable.add(it)
                }
    }

    /**
     * im用户状态
     */
    fun loadImUserState(cids: String, role: Int, type: Int) {
        // Only onSuccess is overridden, so a failure or a null reply posts nothing to
        // imUserStateEvent; cids is passed on as one string.
        imUserStateCase.execute(GetImUserStateParam(cids, role, type), object : CustomCallBack<IMUserStateResp>() {
            override fun onSuccess(result: IMUserStateResp?) {
                if (result != null) {
                    imUserStateEvent.postValue(result)
                }
            }
        })
    }

    fun loadRedFlower(ride_id: String, current_role: Int) {
        // current_role is sent as its decimal string together with the literal "im". The reply is
        // posted paired with ride_id so the observer knows which ride it belongs to; failures post
        // nothing.
        carpoolNetService.getRedFlower(UserManager.getCid(), ride_id, current_role.toString(), "im")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HttpResponseObserver<GetRedFlowerEntity>() {
                    override fun onSuccess(response: GetRedFlowerEntity?) {

                        response?.let {
                            redFlowerEvent.postValue(Pair(ride_id, it))
                        }

                    }

                    override fun onFail(response: GetRedFlowerEntity?) {
                        super.onFail(response)
                    }
                }).also {
                    compositeDisposable.add(it)
                }
    }
}
