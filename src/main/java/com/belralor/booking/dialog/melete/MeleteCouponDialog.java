/*
 * Shows a coupon pop-up as a transparent dialog fragment with a header image, a list of coupons,
 * and either a receive button or a "more" link, depending on couponType. Callers pass data through
 * setCouponData and set a listener before the view is created, because onViewCreated reads
 * couponType, appSide and imageUrl only once to choose images and which views are visible. Tapping
 * receive posts the task id to the server, then replaces the button with a wallet link or with the
 * reason for failure. In list mode, tapping a coupon records its order type. Every exit runs
 * through one dismiss listener, which sends a close event unless trackClose was cleared and then
 * calls either onCouponType or onDismiss on the listener.
 */
package com.belralor.booking.dialog.melete;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.widget.CommonPriceTextView;
import com.belralor.booking.home.entity.NewCouponEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;

import app.ui.CashCouponRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public class MeleteCouponDialog extends BaseDialogFragment {

    /**
     * Response code that the receive request's onFail handles like a success: the server message
     * replaces the button and the listener still gets onReceived, instead of the default failure
     * handling.
     */
    public static final int ALREADY_RECEIVED_CODE = 115013;

    @BindView(R.id.civ_index_coupon_dialog_title)
    CustomRoundImageView civ_index_coupon_dialog_title;

    @BindView(R.id.rv_index_coupon_dialog)
    RecyclerView rv_index_coupon_dialog;

    @BindView(R.id.tv_index_coupon_dialog_more)
    TextView tv_index_coupon_dialog_more;

    @BindView(R.id.btn_index_coupon_get)
    TextView btn_index_coupon_get;

    @BindView(R.id.tv_index_coupon_dialog_wallet)
    TextView tv_index_coupon_dialog_wallet;

    @BindView(R.id.tv_index_coupon_dialog_fail_reason)
    TextView tv_index_coupon_dialog_fail_reason;

    /**
     * A value of 1 puts the dialog in receive mode with the get button. Any other value shows the
     * more link, and only 2 makes the coupon rows clickable.
     */
    public int couponType;

    /**
     * CouponAdapter reads this field directly. It stays null, which means zero rows, unless
     * setCouponData receives a non-empty list.
     */
    public List<NewCouponEntity> coupons;

    public String imageUrl;

    /**
     * Empty by default, which is treated as passenger. The exact text "driver" switches the header
     * image, the wallet that is opened and the label on each row.
     */
    public String appSide = "";

    /**
     * Used both as the Glide placeholder and as the fallback header image. onViewCreated swaps in
     * the driver drawable before loading.
     */
    public int defaultImageRes = R.drawable.head_popup_coupon_passenger;

    public boolean trackClose = true;// 为true时关闭弹窗会上报关闭埋点

    public CouponDialogListener listener;

    public String taskId; // 投放任务id
    public String eventData; // Android上报给后端需要的数据事件名

    /**
     * Set only by a row tap in couponType 2. Together with selectedType, it decides which listener
     * callback the dismiss listener fires.
     */
    public boolean couponSelected;

    /**
     * 1 for carpool, 2 for taxi, and 0 for any other or missing order type.
     */
    public int selectedType;

    /**
     * Null or empty data, an empty imgUrl and an empty app_side leave the earlier values in place,
     * so a later call cannot clear them. type, taskId and eventData are always overwritten. Call
     * this before the view is created, since onViewCreated reads these values once.
     */
    public void setCouponData(List<NewCouponEntity> data, int type, String imgUrl, String app_side, @NotNull String taskId, @NotNull String eventData) {
        couponType = type;
        if (data != null && data.size() > 0) {
            this.coupons = data;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            imageUrl = imgUrl;
        }
        this.taskId = taskId;
        this.eventData = eventData;

        if (!TextUtils.isEmpty(app_side)) {
            appSide = app_side;
        }
    }

    public void setListener(CouponDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_index_coupon;
    }


    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @OnClick({R.id.btn_index_coupon_get, R.id.tv_index_coupon_dialog_more})
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.tv_index_coupon_dialog_more:
                // 查看

                trackClose = false;
                // trackClose is cleared first so the dismiss listener, which reads it, skips the
                // close event for this exit to the wallet or the login screen.
                dismiss();

                // A user who is not logged in goes to the login chooser instead of a wallet.
                if (UserManager.isLoggedIn()) {
                    if (StringUtils.equalsText(appSide, "driver")) {
                        CashCouponRouter.openDriverWallet(getContext());
                    } else {
                        CashCouponRouter.openPassengerWallet(getContext());
                    }
                } else {
                    SelectLoginTypeActivity.start3(getContext());
                }
                break;
            case R.id.btn_index_coupon_get:
                // 领取
                Map<String, String> params = new HashMap<>();
                // user_cid is added only when the user is logged in. task_id is always sent as it
                // came from setCouponData.
                if (UserManager.isLoggedIn()) {
                    params.put("user_cid", UserManager.getCid());
                }
                params.put("task_id", taskId);

                // The callbacks can arrive after the dialog is gone, so each one checks isAdded
                // before touching views. The tracking call runs before that check so the result is
                // reported either way.
                ChannelHelper.getInstance().postAsync("active/sudden/coupon", params, new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onFail(@Nullable BaseEntity response) {
                        trackReceiveResult(0, response != null ? response.getMessage() : null);
                        if (response != null && response.getCode() == ALREADY_RECEIVED_CODE) {
                            if (!isAdded()) {
                                return;
                            }
                            String msg = response.getMessage();
                            tv_index_coupon_dialog_fail_reason.setText(StringUtils.isEmpty(msg) ? "" : msg);
                            tv_index_coupon_dialog_fail_reason.setVisibility(View.VISIBLE);
                            // Unlike onResponse, the wallet link stays hidden here, so only the
                            // server message remains visible.
                            btn_index_coupon_get.setVisibility(View.GONE);
                            tv_index_coupon_dialog_wallet.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.onReceived();
                            }
                        } else {
                            // Any other code, or a null response, falls back to the base
                            // callback's handling.
                            super.onFail(response);
                        }

                    }

                    @Override
                    public void onNetError(@Nullable Exception e) {
                        // Network errors report status 0 with the exception message, or null when
                        // no exception is passed.
                        super.onNetError(e);
                        trackReceiveResult(0, e != null ? e.getMessage() : null);
                    }

                    @Override
                    public void onResponse(@Nullable BaseEntity responseInfo) {
                        trackReceiveResult(1, null);
                        if (!isAdded()) {
                            return;
                        }
                        // On success the get button is replaced by the wallet link.
                        tv_index_coupon_dialog_wallet.setVisibility(View.VISIBLE);
                        btn_index_coupon_get.setVisibility(View.GONE);
                        tv_index_coupon_dialog_fail_reason.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onReceived();
                        }
                    }
                });
                break;

        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must run first, because every later step reads the @BindView fields.
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_index_coupon_dialog.setLayoutManager(linearLayoutManager);
        // The adapter reads the coupons field directly, so it shows whatever setCouponData stored
        // before this point.
        rv_index_coupon_dialog.setAdapter(new CouponAdapter());
        // The driver drawable becomes both the Glide placeholder and the fallback image when no
        // imageUrl was given.
        if (StringUtils.equalsText(appSide, "driver")) {
            defaultImageRes = R.drawable.head_popup_coupon_driver;
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            GlideImageUtil.loadPlaceholder(imageUrl, civ_index_coupon_dialog_title, defaultImageRes);
        } else {
            civ_index_coupon_dialog_title.setImageResource(defaultImageRes);
        }

        // Every way out of the dialog ends here. The close event carries the role and coupon=1.
        // After that, a selected carpool or taxi row leads to onCouponType(1 or 2), and anything
        // else, including a selected row of another type, leads to onDismiss.
        setOnDismissListener(new DismissListener() {
            @Override
            public void onDismissed() {
                if (trackClose) {
                    //关闭按钮点击埋点
                    Map<String, Object> properties = new HashMap<>();
                    String role = String.valueOf(UserManager.getUserRole());
                    properties.put("role", role);

                    properties.put("coupon", 1);
                    AdTrackUtil.onEvent(getContext(), "ckd_base_app_close_hongbao", properties);
                }

                if (listener != null) {
                    if (couponSelected) {
                        if (selectedType == 1 || selectedType == 2) {
                            listener.onCouponType(selectedType);
                        } else {
                            listener.onDismiss();
                        }

                    } else {
                        listener.onDismiss();
                    }

                }
            }
        });

        // The underline, click handler and white colour all cover index 5 to the end of the
        // string. The string resource must therefore be at least five characters long, or setSpan
        // throws.
        SpannableStringBuilder sb = new SpannableStringBuilder(ResourceUtil.getInstance().getStringById(R.string.common_index_coupon_dialog_go_to_wallet));
        UnderlineSpan us = new UnderlineSpan();//下划线

        sb.setSpan(us, 5, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CydeZaHelp.trackViewOnClick(widget);
                // This is the same exit as the more link: clear trackClose before dismissing, then
                // open the wallet matching appSide, or the login chooser.
                trackClose = false;
                dismiss();
                // 点击前往卡包

                if (UserManager.isLoggedIn()) {
                    if (StringUtils.equalsText(appSide, "driver")) {
                        CashCouponRouter.openDriverWallet(getContext());
                    } else {
                        CashCouponRouter.openPassengerWallet(getContext());
                    }
                } else {
                    SelectLoginTypeActivity.start3(getContext());
                }
            }
        };
        sb.setSpan(click, 5, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//把该字符设为可点击链接
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 5, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_index_coupon_dialog_wallet.setText(sb);
        // The transparent highlight hides the pressed background that LinkMovementMethod draws on
        // a tapped span. The movement method is what lets the ClickableSpan receive taps.
        tv_index_coupon_dialog_wallet.setHighlightColor(getResources().getColor(R.color.transparent));
        tv_index_coupon_dialog_wallet.setMovementMethod(LinkMovementMethod.getInstance());

        // 判断状态1:活动 2:查询优惠券列表
        if (couponType == 1) {
            // 活动
            tv_index_coupon_dialog_more.setVisibility(View.GONE);
            // Receive mode shows only the get button. The wallet link and the fail reason appear
            // later, from the request callbacks.
            btn_index_coupon_get.setVisibility(View.VISIBLE);
            tv_index_coupon_dialog_wallet.setVisibility(View.GONE);
            tv_index_coupon_dialog_fail_reason.setVisibility(View.GONE);
        } else {
            // Any other type shows only the more link, with no receive action.
            tv_index_coupon_dialog_more.setVisibility(View.VISIBLE);
            btn_index_coupon_get.setVisibility(View.GONE);
            tv_index_coupon_dialog_wallet.setVisibility(View.GONE);
            tv_index_coupon_dialog_fail_reason.setVisibility(View.GONE);
        }

    }


    public class CouponAdapter extends RecyclerView.Adapter<CouponViewHolder> {

        @Override
        public int getItemCount() {
            // The row count follows the coupons field, and is zero when that field is null.
            return coupons == null ? 0 : coupons.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
            // A null entry or an empty price leaves the row as inflated, with no text set and no
            // click listener attached.
            NewCouponEntity coupon = coupons.get(position);
            if (coupon == null) {
                return;
            }

            String price = coupon.getPrice();
            if (price == null || TextUtils.isEmpty(price)) {
                return;
            }

            // Whole prices show no decimals. Otherwise, one decimal is kept by cutting the string
            // one character after its last dot. For example, "12.50" gives 12.5 − 12 = 0.5, so the
            // float count is 1 and the text becomes "12.5". "12.00" gives 0, so the float count is
            // 0.
            float priceFloat = Float.valueOf(price);
            int priceInt = (int) priceFloat;
            if (((float) (priceFloat / 1.0f) - priceInt) != 0) {
                holder.priceView.setFloatNum(1);
                price = coupon.getPrice().substring(0, coupon.getPrice().lastIndexOf(".") + 2);
            } else {
                holder.priceView.setFloatNum(0);
            }

            holder.priceView.setPrice(Float.valueOf(price), 0);
            holder.priceView.setTitleTextViewVisible(true);
            // The label differs by appSide: driver rows read "up to instant return" and passenger
            // rows read "up to instant reduction".
            if (StringUtils.equalsText(appSide, "driver")) {
                holder.typeView.setText("最高立返");
            } else {
                holder.typeView.setText("最高立减");
            }
            holder.typeView.setVisibility(View.VISIBLE);

            // 标题
            if (!TextUtils.isEmpty(coupon.getTitle())) {
                holder.titleView.setText(coupon.getTitle());
            }


            // Taps are ignored unless couponType is 2. A tap maps the order type ("carpool" to 1,
            // "taxi" to 2, anything else to 0), clears trackClose and dismisses, leaving the
            // dismiss listener to pass the choice on.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (couponType == 2) { // 状态为查询优惠券列表时才点击
                        couponSelected = true;
                        if (coupon != null && !StringUtils.isEmpty(coupon.getOrder_type())) {
                            switch (coupon.getOrder_type()) {
                                case "carpool":
                                    selectedType = 1;
                                    break;
                                case "taxi":
                                    selectedType = 2;
                                    break;
                                default:
                                    selectedType = 0;
                                    break;
                            }
                        } else {
                            selectedType = 0;
                        }

                        trackClose = false;
                        dismiss();
                    }
                }
            });

            // 到期时间
            String endTimeStr = DateTimeUtils.formatChineseDateWithSplit(coupon.getEnd_time(), ".");
            // The end time is formatted with dots as separators. An empty result leaves the
            // description text as inflated.
            if (!TextUtils.isEmpty(endTimeStr)) {
                holder.descView.setText("有效期至" + endTimeStr);
            }
        }

        @NonNull
        @Override
        public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, because RecyclerView attaches
            // rows itself.
            return new CouponViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_new_coupon_dialog, parent, false));
        }
    }

    /**
     * Looks up each row's views once so that binding a row does not repeat findViewById.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public CommonPriceTextView priceView;

        public TextView titleView; // 红包标题

        public TextView typeView;

        public TextView descView;

        public ImageView iconView;

        public View itemView;

        public CouponViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            priceView = itemView.findViewById(R.id.commonPriceView);
            titleView = itemView.findViewById(R.id.tv_new_coupon_title);
            typeView = itemView.findViewById(R.id.tv_title_desc);
            descView = itemView.findViewById(R.id.tv_new_coupon_desc);
            iconView = itemView.findViewById(R.id.iv_new_coupon_btn);
        }
    }

    /**
     * 活动领取状态，优惠券领取状态
     */
    public interface CouponDialogListener {
        /**
         * Called after a successful receive and after the already-received response.
         */
        void onReceived();

        /**
         * Called on dismiss whenever no carpool or taxi row was picked.
         */
        void onDismiss();

        /**
         * Receives 1 for carpool or 2 for taxi, from a row tap in list mode.
         */
        void onCouponType(int type);
    }

    /**
     * Sends one receive event per request outcome. It includes msg (null on success), the
     * eventData from setCouponData, coupon=1 and the user role as a string.
     */
    public final void trackReceiveResult(int status, String reason) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("code", status);
        properties.put("msg", reason);
        properties.put("event_data", eventData);

        properties.put("coupon", 1);

        //打开领取成功或者失败, 0失败 1成功
        String role = String.valueOf(UserManager.getUserRole());
        properties.put("role", role);
        AdTrackUtil.onEvent(getContext(), "ckd_base_app_receive_hongbao", properties);
    }

}
