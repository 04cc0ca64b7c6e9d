/*
 * Shows a bottom sheet listing passengers linked to a ride, built from a serialized RideEntity and
 * a mode flag. newInstance stores both in the arguments, onCreate reads them back, and
 * onCreateView binds the views, creates the adapter and fills it, in that order. In detail mode
 * every filled slot of the multi-ride is listed, or the ride's own passenger when there is no
 * multi-ride. In other modes only filled slots whose id differs from the current ride are listed,
 * and the list is empty when there is no multi-ride. The avatar listener must be set before the
 * view is created, because setupRecycler copies it into the adapter.
 */
package com.belralor.booking.passenger.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.MapLineEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SimpleUserEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.passenger.adapter.OtherPassengerInfoAdapter;
import com.belralor.booking.passenger.entity.OtherPassengerInfo;

import java.util.ArrayList;
import java.util.List;

public class RideOtherPassengerInfoDialog extends BaseBottomDialogFragment {
    /**
     * Selects the list mode: FROM_TYPE_DETAIL lists everyone, and any other value excludes the
     * current ride's own slot.
     */
    public static final int FROM_TYPE_OTHER = 0;
    public static final int FROM_TYPE_DETAIL = 1;
    public static final String RIDE_ENTITY_KEY = "ride_entity";
    public static final String FROM_TYPE_KEY = "from_type";

    @BindView(R.id.rv_passenger_info)
    RecyclerView rv_passenger_info;

    public OtherPassengerInfoAdapter adapter;
    public OtherPassengerInfoAdapter.AvatarClickListener itemClickListener;

    public RideEntity rideEntity;
    public int fromType;

    public static RideOtherPassengerInfoDialog newInstance(RideEntity rideEntity, int fromType) {
        RideOtherPassengerInfoDialog dialog = new RideOtherPassengerInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable(RIDE_ENTITY_KEY, rideEntity);
        args.putInt(FROM_TYPE_KEY, fromType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ride_other_passenger_info;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rideEntity = (RideEntity) getArguments().getSerializable(RIDE_ENTITY_KEY);
            // A missing from_type falls back to FROM_TYPE_OTHER; without arguments, rideEntity
            // stays null and nothing is listed.
            fromType = getArguments().getInt(FROM_TYPE_KEY, FROM_TYPE_OTHER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // setupRecycler creates the adapter that loadPassengers writes to, so swapping these calls
        // would throw NullPointerException.
        setupRecycler();
        loadPassengers();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The listener only reaches the adapter if it is set before onCreateView runs setupRecycler; a
     * later call changes just this field.
     */
    public void setOnItemClickListener(OtherPassengerInfoAdapter.AvatarClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Builds a fresh list each call and hands it to the adapter in one step. A slot whose ride id
     * is 0 counts as empty and is skipped.
     */
    public final void loadPassengers() {
        if (rideEntity != null) {
            List<OtherPassengerInfo> otherPassengerInfoList = new ArrayList<>();
            MultiRideEntity multiRideEntity = rideEntity.getMulti_ride();
            if (fromType == FROM_TYPE_DETAIL) {
                if (multiRideEntity != null) {
                    if (multiRideEntity.getRide_id1() != 0) {
                        OtherPassengerInfo otherPassengerInfo = new OtherPassengerInfo(String.valueOf(multiRideEntity.getRide_id1()),
                                multiRideEntity.getMap_line1(), multiRideEntity.getPassenger1(),
                                multiRideEntity.getPlan_start_time1(), multiRideEntity.getPassenger1_person_num());
                        otherPassengerInfoList.add(otherPassengerInfo);
                    }
                    if (multiRideEntity.getRide_id2() != 0) {
                        OtherPassengerInfo otherPassengerInfo = new OtherPassengerInfo(String.valueOf(multiRideEntity.getRide_id2()),
                                multiRideEntity.getMap_line2(), multiRideEntity.getPassenger2(),
                                multiRideEntity.getPlan_start_time2(), multiRideEntity.getPassenger2_person_num());
                        otherPassengerInfoList.add(otherPassengerInfo);
                    }
                    if (multiRideEntity.getRide_id3() != 0) {
                        OtherPassengerInfo otherPassengerInfo = new OtherPassengerInfo(String.valueOf(multiRideEntity.getRide_id3()),
                                multiRideEntity.getMap_line3(), multiRideEntity.getPassenger3(),
                                multiRideEntity.getPlan_start_time3(), multiRideEntity.getPassenger3_person_num());
                        otherPassengerInfoList.add(otherPassengerInfo);
                    }
                } else {
                    // 行程详情数据处理
                    MapLineEntity mapLineEntity = new MapLineEntity();
                    mapLineEntity.setFrom_poi(rideEntity.getFrom_poi());
                    mapLineEntity.setTo_poi(rideEntity.getTo_poi());

                    // With no passenger info, the row still gets an empty user entity without cid
                    // or avatar, so the adapter receives a non-null user.
                    V3UserSimpleInfoEntity passenger_user_info = rideEntity.getPassenger_user_info();
                    SimpleUserEntity simpleUserEntity = new SimpleUserEntity();
                    if (passenger_user_info != null) {
                        simpleUserEntity.setCid(passenger_user_info.getCid());
                        simpleUserEntity.setLogourl(passenger_user_info.getLogourl());
                    }

                    // The ride's own id, start time and person count fill the single row; the
                    // route holds only the two points copied above.
                    OtherPassengerInfo otherPassengerInfo = new OtherPassengerInfo(rideEntity.getId(), mapLineEntity,
                            simpleUserEntity, rideEntity.getPlan_start_time(), rideEntity.getPerson_num());

                    otherPassengerInfoList.add(otherPassengerInfo);
                }

            } else {
                String rideId = rideEntity.getId();
                if (multiRideEntity != null) {
                    // Example: current ride "1002" with slots 1001, 1002 and 0 lists only 1001;
                    // 1002 is the current ride, and 0 is an empty slot.
                    if (multiRideEntity.getRide_id1() != 0 && !StringUtils.equalsText(rideId, String.valueOf(multiRideEntity.getRide_id1()))) {
                        OtherPassengerInfo otherPassengerInfo = new OtherPassengerInfo(String.valueOf(multiRideEntity.getRide_id1()),
                                multiRideEntity.getMap_line1(), multiRideEntity.getPassenger1(),
                                multiRideEntity.getPlan_start_time1(), multiRideEntity.getPassenger1_person_num());
                        otherPassengerInfoList.add(otherPassengerInfo);
                    }
                    if (multiRideEntity.getRide_id2() != 0 && !StringUtils.equalsText(rideId, String.valueOf(multiRideEntity.getRide_id2()))) {
                        OtherPassengerInfo otherPassengerInfo = new OtherPassengerInfo(String.valueOf(multiRideEntity.getRide_id2()),
                                multiRideEntity.getMap_line2(), multiRideEntity.getPassenger2(),
                                multiRideEntity.getPlan_start_time2(), multiRideEntity.getPassenger2_person_num());
                        otherPassengerInfoList.add(otherPassengerInfo);
                    }
                    if (multiRideEntity.getRide_id3() != 0 && !StringUtils.equalsText(rideId, String.valueOf(multiRideEntity.getRide_id3()))) {
                        OtherPassengerInfo otherPassengerInfo = new OtherPassengerInfo(String.valueOf(multiRideEntity.getRide_id3()),
                                multiRideEntity.getMap_line3(), multiRideEntity.getPassenger3(),
                                multiRideEntity.getPlan_start_time3(), multiRideEntity.getPassenger3_person_num());
                        otherPassengerInfoList.add(otherPassengerInfo);
                    }
                }
            }

            // Replaces whatever the adapter held with this list, which may be empty.
            adapter.setPassengers(otherPassengerInfoList);
        }
    }

    /**
     * 初始化RecyclerView
     */
    public final void setupRecycler() {
        // A new adapter is created on each view creation, so rows from a previous view are not
        // carried over.
        adapter = new OtherPassengerInfoAdapter(getContext());
        adapter.setListener(itemClickListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_passenger_info.setLayoutManager(linearLayoutManager);
        rv_passenger_info.setAdapter(adapter);
    }
}
