/*
 * Shows a bottom sheet that lists report reasons, lets the user pick one, and posts it to either a
 * carpool or a taxi feedback endpoint. The factory methods pack the target id, source type, ride
 * id and reason list into the fragment arguments. onCreate reads them back into fields, and
 * onCreateView fills the list adapter and the title texts. The adapter's selected position is the
 * state that links the list click handler and report(), and report() picks the endpoint by isTaxi.
 * In these callbacks only a successful response notifies the listener, sends an analytics event
 * and dismisses the dialog. fetchFeedbackOptions is a static helper that loads the reason list
 * from the server.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.adapter.FeedBackAdapter;
import com.belralor.booking.entity.getRideFeedbackOption;
import com.belralor.booking.home.widget.TopSpaceItemDecorate;
import com.belralor.booking.http.ChannelHelper;
import app.util2.ScreenUtil;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarpoolListComplainDialog extends BaseBottomDialogFragment {

    /**
     * Bundle keys shared by the factories and onCreate; ARG_FEEDBACK_TYPE carries the isDriver
     * boolean, not a numeric feedback type.
     */
    public static final String ARG_TARGET_ID = "extra_target_id";
    public static final String ARG_FROM_TYPE = "extra_from_type";
    public static final String ARG_RIDE_ID = "extra_ride_id";
    public static final String ARG_IS_TAXI = "extra_istaxi";
    public static final String ARG_FEEDBACK_TYPE = "extra_feedback_type";
    public static final String ARG_FEEDBACK_OPTION_LIST = "extra_feedback_option_list";

    /**
     * Source types other than 1, which is used by newInstanceForRide. All three read the ride id
     * and taxi flag in onCreate, but only SOURCE_TYPE_FOURTH adds a feedback_type in
     * submitFeedback.
     */
    public final static int SOURCE_TYPE_SECOND = 2;
    public final static int SOURCE_TYPE_THIRD = 3;
    public final static int SOURCE_TYPE_FOURTH = 4;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;
    @BindView(R.id.rvReportOption)
    RecyclerView rvReportOption;
    public String targetUserCid;
    public int fromType; // 来源type
    /**
     * 1-based index of the chosen reason, set in report() and sent by trackComplainEvent; picking
     * the third row gives 3.
     */
    public int feedbackType;
    public String rideId;
    public FeedBackAdapter feedbackAdapter;
    /**
     * Only read from the arguments when fromType is 1; for other sources it stays false, so the
     * tracked userType is 1.
     */
    public boolean isDriver;
    public boolean isTaxi;
    /**
     * Empty by default; a non-empty value from setRouteId replaces rideId as order_id in the
     * tracking event.
     */
    public String routeId = "";

    public ComplainListener dialogListener;
    /**
     * The title and subtitle are copied into the views only in onCreateView, so setTitle and
     * setSubTitle take effect only if called before the view is built.
     */
    public String title = "请选择举报原因";
    public String subTitle = "";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_carpool_list_complain;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Builds a dialog for source type 1. rideId becomes text by string concatenation, so a null
     * Long is stored as "null". reasons must be non-null, because it is copied into a new
     * ArrayList.
     */
    public static CarpoolListComplainDialog newInstanceForRide(String targetCid, Long rideId, List<String> reasons, boolean isDriver) {
        CarpoolListComplainDialog dialog = new CarpoolListComplainDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TARGET_ID, targetCid);
        bundle.putInt(ARG_FROM_TYPE, 1);
        bundle.putString(ARG_RIDE_ID, rideId + "");
        bundle.putBoolean(ARG_FEEDBACK_TYPE, isDriver);
        ArrayList<String> reasonArrayList = new ArrayList<>(reasons);
        bundle.putStringArrayList(ARG_FEEDBACK_OPTION_LIST, reasonArrayList);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Builds a dialog for a caller-given source type; isTaxi later routes report() to the taxi
     * endpoint. A fromType outside 1 to 4 leaves rideId and isTaxi unread in onCreate.
     */
    public static CarpoolListComplainDialog newInstanceForSource(String targetCid, List<String> reasons, int fromType, String ride_id, boolean isTaxi) {
        CarpoolListComplainDialog dialog = new CarpoolListComplainDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TARGET_ID, targetCid);
        bundle.putInt(ARG_FROM_TYPE, fromType);
        bundle.putString(ARG_RIDE_ID, ride_id);
        bundle.putBoolean(ARG_IS_TAXI, isTaxi);
        ArrayList<String> reasonArrayList = new ArrayList<>(reasons);
        bundle.putStringArrayList(ARG_FEEDBACK_OPTION_LIST, reasonArrayList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each source type reads only its own fields. With fromType 1 the taxi flag is never read,
        // so dialogs from newInstanceForRide always post to the carpool endpoint.
        if (getArguments() != null) {
            targetUserCid = getArguments().getString(ARG_TARGET_ID);
            fromType = getArguments().getInt(ARG_FROM_TYPE);
            switch (fromType) {
                case 1:
                    rideId = getArguments().getString(ARG_RIDE_ID);
                    isDriver = getArguments().getBoolean(ARG_FEEDBACK_TYPE);
                    break;
                case SOURCE_TYPE_SECOND:
                case SOURCE_TYPE_THIRD:
                case SOURCE_TYPE_FOURTH:
                    rideId = getArguments().getString(ARG_RIDE_ID);
                    isTaxi = getArguments().getBoolean(ARG_IS_TAXI);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates the layout from getLayoutId(); the views must be bound before the code
        // below touches them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        feedbackAdapter = new FeedBackAdapter();
        feedbackAdapter.setOnItemClickListener(this::onOptionSelected);

        rvReportOption.setLayoutManager(new LinearLayoutManager(getContext()));
        // The 16 dp spacing is converted to pixels for the current screen density.
        rvReportOption.addItemDecoration(new TopSpaceItemDecorate(1, ScreenUtil.dpToPxInt(getContext(), 16), false, true));
        rvReportOption.setAdapter(feedbackAdapter);

        if (getArguments() != null) {
            // The reason list stored by the factory becomes the adapter's rows; report() treats a
            // selected position of -1 as nothing chosen.
            ArrayList<String> reasonArrayList = getArguments().getStringArrayList(ARG_FEEDBACK_OPTION_LIST);
            feedbackAdapter.setList(reasonArrayList);
        }

        // An empty title keeps whatever text the layout has, while an empty subtitle hides the
        // subtitle view entirely.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            tvSubtitle.setText(subTitle);
            tvSubtitle.setVisibility(View.VISIBLE);
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Tapping the row that is already selected does nothing. Any other row becomes the single
     * selection, and the whole list is redrawn so the previous row loses its mark.
     */
    private void onOptionSelected(BaseQuickAdapter adapter, View view, int position) {
        if (feedbackAdapter.getSelectedPosition() == position) {
            return;
        }
        feedbackAdapter.setSelectedPosition(position);
        feedbackAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btConfirm)
    public void report() {
        // With no row chosen, a toast asks for a reason and no request is sent.
        if (feedbackAdapter.getSelectedPosition() == -1) {
            ToastUtil.showToastText("请选择你要举报的原因");
            return;
        } else {
            // The text of the selected row is what gets posted as title_content.
            if (isTaxi) {
                submitTaxiFeedback(feedbackAdapter.getItem(feedbackAdapter.getSelectedPosition()));
            } else {
                submitFeedback(feedbackAdapter.getItem(feedbackAdapter.getSelectedPosition()));
            }
        }
        // Converts the 0-based position to a 1-based type for tracking; position 0 becomes 1.
        feedbackType = feedbackAdapter.getSelectedPosition() + 1;
    }

    /**
     * Loads the reason list for the current user. A null response calls nothing. A server failure
     * or network error hands the callback an empty list, so callers see an empty list when no
     * options could be loaded.
     */
    public static void fetchFeedbackOptions(final FeedbackOptionsCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        String url = "carpool/support/base/feedback/ride/option";
        ChannelHelper.getInstance().getAsync(url, params, new NetClient.ResultCallback<getRideFeedbackOption>() {
            @Override
            public void onResponse(getRideFeedbackOption getRideFeedbackOption) {
                if (getRideFeedbackOption != null && callback != null) {
                    callback.onOptionsLoaded(getRideFeedbackOption.getOptions());
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                if (callback != null) {
                    callback.onOptionsLoaded(new ArrayList<>());
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (callback != null) {
                    callback.onOptionsLoaded(new ArrayList<>());
                }
            }
        });
    }

    /**
     * Posts the chosen reason to the carpool endpoint. For fromType 1 the role and feedback_type
     * follow isDriver: a driver sends role 2 and type 2, a passenger sends role 1 and type 3.
     * fromType 4 sends only feedback_type 4 with no ride_id, and types 2 and 3 send neither field.
     */
    public final void submitFeedback(String options) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("target_user_cid", targetUserCid);
        if (fromType == 1) {
            params.put("ride_id", String.valueOf(rideId));
            if (isDriver) {
                params.put("role", "2");
                params.put("feedback_type", String.valueOf(2));
            } else {
                params.put("role", "1");
                params.put("feedback_type", String.valueOf(3));
            }
        } else if (fromType == SOURCE_TYPE_FOURTH) {
            params.put("feedback_type", String.valueOf(4));
        }
        params.put("title_content", options);
        String url = "carpool/support/user/feedback/ride";
        ChannelHelper.getInstance().postAsync(url, params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                // Nothing happens here for a response that is not a success; the toast, listener,
                // tracking and dismissal all require it.
                if (baseEntity.isSuccess()) {
                    ToastUtil.showToastResource(R.string.carpool_list_complain_success_toast);
                    if (dialogListener != null) {
                        dialogListener.onComplainSuccess();
                    }
                    trackComplainEvent();
                    dismiss();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);

            }
        });
    }

    /**
     * Taxi variant: it always sends ride_id, sends no role or feedback_type, and handles success
     * the same way as submitFeedback.
     */
    public final void submitTaxiFeedback(String options) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("target_user_cid", targetUserCid);
        params.put("ride_id", String.valueOf(rideId));
        params.put("title_content", options);
        String url = "taxi/base/imFeedback";
        ChannelHelper.getInstance().postAsync(url, params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                if (baseEntity.isSuccess()) {
                    ToastUtil.showToastResource(R.string.carpool_list_complain_success_toast);
                    if (dialogListener != null) {
                        dialogListener.onComplainSuccess();
                    }
                    trackComplainEvent();
                    dismiss();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    public void setDialogListener(ComplainListener listener) {
        this.dialogListener = listener;
    }

    public void setRouteId(String route_id) {
        this.routeId = route_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Raw map holding mixed values: source is fromType as text, userType is 2 for drivers and 1
     * otherwise, order_id is routeId when non-empty and rideId otherwise, and type is the 1-based
     * reason index. For example, a passenger with no route id who picks the second reason sends
     * userType 1, order_id equal to rideId, and type 2.
     */
    public final void trackComplainEvent() {
        Map map = new HashMap();
        map.put("source", fromType + "");
        map.put("userType", isDriver ? 2 : 1);
        map.put("order_id", StringUtils.isEmpty(routeId) ? rideId : routeId);
        map.put("type", feedbackType);

        AdTrackUtil.onEvent(getActivity(), "ckd_user_accuse_others", map);
    }

    /**
     * Called once a report is accepted, just before tracking and dismissal.
     */
    public interface ComplainListener {
        void onComplainSuccess();
    }

    /**
     * Receives the server's reason list, or an empty list after a failure or network error.
     */
    public interface FeedbackOptionsCallback {
        void onOptionsLoaded(List<String> optionsList);
    }
}
