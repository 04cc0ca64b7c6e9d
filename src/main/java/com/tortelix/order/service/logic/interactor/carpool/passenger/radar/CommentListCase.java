/*
 * Loads a comment list by forwarding the param to CommentListRepository.getCommentList and
 * returning the repository's Observable without mapping it.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.tortelix.order.service.data.repository.passenger.radar.CommentListRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.BaseCommentListParam;

import io.reactivex.Observable;

public class CommentListCase extends UserCase<BaseCommentListResp,BaseCommentListResp,BaseCommentListParam> {

    /**
     * Created once per use case instance and used for every call it builds.
     */
    public final CommentListRepository baseCommentListRepository=new CommentListRepository();

    @Override
    public Observable<BaseCommentListResp> buildUseCaseObservable(BaseCommentListParam orderInfoOasisParams) {
        return baseCommentListRepository.getCommentList(orderInfoOasisParams);
    }
}
