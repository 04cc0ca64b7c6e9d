/*
 * Updates a booking ride comment by handing UpdateCommentParam to
 * CommentUpdateRepository.updateBookingRideComment and returning its Observable of BaseEntity as
 * is.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.repository.passenger.radar.CommentUpdateRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.UpdateCommentParam;

import io.reactivex.Observable;

public class UpdateCommentCase extends UserCase<BaseEntity,BaseEntity,UpdateCommentParam> {

    /**
     * Each instance builds its own CommentUpdateRepository, kept final so it cannot be swapped.
     */
    public final CommentUpdateRepository baseCommentListRepository=new CommentUpdateRepository();

    @Override
    public Observable<BaseEntity> buildUseCaseObservable(UpdateCommentParam orderInfoOasisParams) {
        return baseCommentListRepository.updateBookingRideComment(orderInfoOasisParams);
    }
}
