package com.tortelix.order.service.logic.repository.carpool.passenger.travel;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.PutConfirmArrivedParam;

import sj.z_2;

public interface IPutConfirmArrivedRepository {

    z_2<PutConfirmArrivedResp> putConfirmArrived(@NonNull PutConfirmArrivedParam putConfirmArrivedParam);
}
