/*
 * Bottom-sheet dialog where a driver sets auto-bid order preferences, in one of two modes chosen
 * by the factory method. In distance mode it shows pickup and drop-off distance bars whose range
 * comes from the route length, and in some configurations a match-degree bar. In simple mode it
 * shows a match-level bar and a highway-fee row that opens a second dialog. Both modes share order
 * type, cash coupon, multi-ride and comment choices. Arguments are unpacked in onCreate, views are
 * bound and filled in onCreateView, and user edits change fields only. The confirm tap reports
 * everything through PreferenceListener and dismisses.
 */
package com.belralor.booking.driver.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.widget.CustomBubbleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.didamap.util.GeoUtils;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.config.dynamic2.DynamicCmsConfig;
import app.ui.text.FontStyleSpan;
import app.util2.AdReporter;
import app.util2.ResourceHelper;
import app.util2.ScreenUtils;
import app.abtest2.ConfigGrayChecker;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * All user edits stay in the instance fields below until the confirm tap. Nothing is reported
 * while a bar is dragged or an option is tapped.
 */
public class DriverOrderPreferenceSettingDialog extends BaseBottomDialogFragment {
    /**
     * Order-type codes held in orderType and selectedOrderType. refreshOrderTypeSelection maps
     * each one to a button, and the confirm tap passes the chosen code on unchanged.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_EXCLUSIVE = 2;
    public static final int TYPE_ONE_PLUS_ONE = 3;
    /**
     * Set in onCreate from a cached preference. Only the value 1 shows the cash coupon section,
     * and in distance mode it also shows view_line.
     */
    public static int cashCouponState;
    /**
     * The mode is static. The two factory methods set it and also store it in the arguments,
     * and onCreate reads it back from there.
     */
    public static boolean interMode; // newDistanceInstance 为 true，newSimpleInstance 为 false
    /**
     * Read by every PatchProxy.proxy call in this class. Each method first asks the proxy, and
     * when the result is supported, that result (or nothing, for void methods) replaces the method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set through setListener. When it is still null, the confirm tap only dismisses and no choice
     * is reported.
     */
    public PreferenceListener listener;
    /**
     * Come from the "startDis" and "endDis" arguments. Only newDistanceInstance writes those keys,
     * so in simple mode Bundle.getInt leaves both at 0. They are used only to place the distance
     * bars at their first position.
     */
    public int initialStartDistance;
    public int initialEndDistance;
    /**
     * Live distance values in km. They start as the initial values and are then rewritten by the
     * distance bars' listeners. The confirm tap reports them in distance mode.
     */
    public int startDistance;
    public int endDistance;
    /**
     * These act as both the smallest distance and the km added per bar step, so progress p means 1
     * + p km. Progress 0 is 1 km and progress 7 is 8 km.
     */
    public final int minStartDistance = 1;
    public final int minEndDistance = 1;
    /**
     * 初始顺路比例
     */
    public final int minLevelPercent = 50;
    public final int maxLevelPercent = 100;
    /**
     * 顺路度精度，即拖动一格代表多少
     */
    public final int levelStepPercent = 5;
    /**
     * 顺路度百分比
     */
    public int inPassingLevelPercent = 0;
    /**
     * The level reported on confirm. It starts equal to inPassingLevelPercent, and either level
     * bar overwrites it with 50 + progress × 5.
     */
    public int currentLevelPercent = 0;
    /**
     * 订单类型，取值见 TYPE_ALL / TYPE_EXCLUSIVE / TYPE_ONE_PLUS_ONE
     */
    public int orderType = 0;
    /**
     * orderType keeps the value passed in and is used once by updateVisibility to draw the first
     * selection. selectedOrderType follows the user's taps and is the value reported on confirm.
     */
    public int selectedOrderType = 0;
    public int cashCouponChoice = 1;//现金券 1-不用现金券 2-必须用最大的券 3-必须在有效期内
    /**
     * Used only in distance mode to work out the distance bars' maximum. If either point is null,
     * the bars keep their layout defaults and get no label.
     */
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    /**
     * When true, the order preference block and view_line1 are hidden. When false, they are shown.
     */
    public boolean showPreference = true;
    /**
     * The multi-ride toggle can only appear when this is above 1. The field starts at -1, but
     * onCreate replaces it with the argument, or with 0 if that key is missing.
     */
    public int seatCount = -1;
    /**
     * Holds 0 or 1. It starts from the argument and is flipped by taps on ivMultiOrder.
     * refreshOrderTypeSelection reads it to set the toggle's selected state.
     */
    public int autoBidMultiRide = 0;//是否开启顺路拼单
    /**
     * initialHighSpeedFeesType sets the highway subtitle when the dialog opens. highSpeedFeesType
     * is changed by the child fee dialog and reported on confirm in simple mode only.
     */
    public int initialHighSpeedFeesType = 0;
    public int highSpeedFeesType = 0;
    /**
     * Comes from a rollout check in onCreate. When false, the comment block is hidden and the
     * confirm tap reports an empty comment preference.
     */
    public boolean commentEnabled;
    /**
     * A comma-separated list of codes. "1" matches tv_order_comment_lug and "2" matches
     * tv_order_comment_pet. updateVisibility reads it to set the chips, and the confirm tap
     * rebuilds it from them.
     */
    public String commentPreference = "";

    /**
     * These views are null until ButterKnife.bind runs in onCreateView. Any method that touches
     * them must run after that.
     */
    @BindView(R.id.clOrderPreference)
    public ConstraintLayout clOrderPreference;
    @BindView(R.id.ll_rootView)
    public LinearLayout llRootView;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvSubtitle)
    public TextView tvSubtitle;
    @BindView(R.id.clGrabRange)
    public ConstraintLayout clGrabRange;
    @BindView(R.id.tvStartDistance)
    public TextView tvStartDistance;
    @BindView(R.id.seekbarStartDistance)
    public SeekBar seekbarStartDistance;
    @BindView(R.id.tvEndDistance)
    public TextView tvEndDistance;
    @BindView(R.id.seekbarEndDistance)
    public SeekBar seekbarEndDistance;
    @BindView(R.id.groupDistance)
    public Group groupDistance;
    @BindView(R.id.tvOrderAll)
    public TextView tvOrderAll;
    @BindView(R.id.tvOrderExclusive)
    public TextView tvOrderExclusive;
    @BindView(R.id.tvOrderOnePlusOne)
    public TextView tvOrderOnePlusOne;
    @BindView(R.id.ivMultiOrder)
    public ImageView ivMultiOrder;
    @BindView(R.id.groupMultiOrder)
    public Group groupMultiOrder;
    @BindView(R.id.ll_inPassingLevel)
    public LinearLayout llInPassingLevel;
    @BindView(R.id.groupDegree)
    public Group groupDegree;
    @BindView(R.id.seekbarInterDegree)
    public SeekBar seekbarInterDegree;
    @BindView(R.id.seekbar_level)
    public SeekBar seekbarLevel;
    @BindView(R.id.tvInterDegree)
    public TextView tvInterDegree;
    @BindView(R.id.tvInterStart)
    public TextView tvInterStart;
    @BindView(R.id.tvInterEnd)
    public TextView tvInterEnd;
    @BindView(R.id.tv_left)
    public TextView tvLeft;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.tv_level)
    public TextView tvLevel;
    @BindView(R.id.tv_later)
    public TextView tvLater;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.tv_cash_coupon_no)
    public TextView tv_cash_coupon_no;
    @BindView(R.id.tv_cash_coupon_max)
    public TextView tv_cash_coupon_max;
    @BindView(R.id.tv_cash_coupon_time)
    public TextView tv_cash_coupon_time;
    @BindView(R.id.cl_cash_coupon)
    public ConstraintLayout cl_cash_coupon;
    @BindView(R.id.bubble_cash_coupon_guide)
    public CustomBubbleView bubble_cash_coupon_guide;
    @BindView(R.id.rl_road_toll_road)
    public RelativeLayout rl_road_toll_road;
    @BindView(R.id.view_line)
    public View view_line;
    @BindView(R.id.view_line1)
    public View view_line1;
    @BindView(R.id.tv_road_toll_road_subTitle)
    public TextView tv_road_toll_road_subTitle;
    @BindView(R.id.divider_cash_coupon)
    public View divider_cash_coupon;
    @BindView(R.id.cl_order_comment)
    public ConstraintLayout cl_order_comment;
    @BindView(R.id.tv_order_comment_lug)
    public TextView tv_order_comment_lug;
    @BindView(R.id.tv_order_comment_pet)
    public TextView tv_order_comment_pet;
    @BindView(R.id.bubbleOrderPreference)
    public CustomBubbleView bubbleOrderPreference;
    /**
     * Both are read from stored values in onCreate. For bidMultiInter, 1 or 3 shows the degree
     * bar, 3 hides the titles and distance bars, and 1 or 2 allows the multi-ride toggle and
     * bubble in distance mode. For bidMultiInner, only 1 allows them in simple mode.
     */
    public int bidMultiInter = 0;//顺路城际接单方式
    public int bidMultiInner = 0;//非顺路拼单开关：1=开启


    /**
     * Builds the simple-mode dialog: level bar, highway fee row, no distance bars. All values
     * travel in the arguments bundle, and the mode also goes into the static interMode.
     */
    public static DriverOrderPreferenceSettingDialog newSimpleInstance(int percentage, int orderType, int highSpeedFeesOrderType, int cashCouponChoose,
                                                                       MapPointEntity startPoint, MapPointEntity endPoint, boolean showPreference, int autoBidMultiRideSetting, int seatCount, String commentPreference) {
        // Static methods pass null as the target and true as the static flag. A boolean argument
        // is boxed as a byte (1 or 0) before the proxy gets it.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{percentage, orderType, highSpeedFeesOrderType, cashCouponChoose, startPoint, endPoint,
                                                                Byte.valueOf(showPreference ? (byte) 1 : (byte) 0), autoBidMultiRideSetting, seatCount, commentPreference}, null, changeQuickRedirect, true, 9586,
                new Class[]{int.class, int.class, int.class, int.class, MapPointEntity.class, MapPointEntity.class,
                            boolean.class, int.class, int.class, String.class}, DriverOrderPreferenceSettingDialog.class);
        if (result.isSupported) {
            return (DriverOrderPreferenceSettingDialog) result.result;
        }
        // Every value goes into the arguments bundle, so the fragment can be rebuilt from it.
        // onCreate reads these keys back by the same names.
        DriverOrderPreferenceSettingDialog fragment = new DriverOrderPreferenceSettingDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("inPassingLevelPercent", percentage);
        arguments.putInt("orderType", orderType);
        arguments.putInt("highSpeedFeesOrderType", highSpeedFeesOrderType);
        arguments.putInt("cashCouponChoose", cashCouponChoose);
        arguments.putSerializable("startPoint", startPoint);
        arguments.putSerializable("endPoint", endPoint);
        arguments.putBoolean("showPreference", showPreference);
        arguments.putInt("autoBidMultiRideSetting", autoBidMultiRideSetting);
        arguments.putInt("seatCount", seatCount);
        arguments.putString("commentPreference", commentPreference);
        arguments.putBoolean("interMode", false);
        fragment.setArguments(arguments);
        interMode = false;
        return fragment;
    }

    /**
     * Builds the distance-mode dialog. No "highSpeedFeesOrderType" key is written, so
     * initialHighSpeedFeesType and highSpeedFeesType read back as 0.
     */
    public static DriverOrderPreferenceSettingDialog newDistanceInstance(int startDistance, int endDistance, MapPointEntity startPoint, MapPointEntity endPoint,
                                                                         int orderType, int cashCouponChoose, int inPassingLevelPercentage, int autoBidMultiRideSetting, boolean showPreference, int seatCount, String commentPreference) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{startDistance, endDistance, startPoint, endPoint, orderType, cashCouponChoose, inPassingLevelPercentage, autoBidMultiRideSetting,
                                                                Byte.valueOf(showPreference ? (byte) 1 : (byte) 0), seatCount, commentPreference}, null, changeQuickRedirect, true, 9587,
                new Class[]{int.class, int.class, MapPointEntity.class, MapPointEntity.class, int.class, int.class, int.class,
                            int.class, boolean.class, int.class, String.class}, DriverOrderPreferenceSettingDialog.class);
        if (result.isSupported) {
            return (DriverOrderPreferenceSettingDialog) result.result;
        }
        DriverOrderPreferenceSettingDialog fragment = new DriverOrderPreferenceSettingDialog();
        Bundle arguments = new Bundle();
        // These keys, "startDis" and "endDis", are the only ones this factory adds beyond the
        // simple variant. onCreate reads them into initialStartDistance and initialEndDistance.
        arguments.putInt("startDis", startDistance);
        arguments.putInt("endDis", endDistance);
        arguments.putSerializable("startPoint", startPoint);
        arguments.putSerializable("endPoint", endPoint);
        arguments.putInt("orderType", orderType);
        arguments.putInt("cashCouponChoose", cashCouponChoose);
        arguments.putInt("inPassingLevelPercent", inPassingLevelPercentage);
        arguments.putInt("autoBidMultiRideSetting", autoBidMultiRideSetting);
        arguments.putBoolean("showPreference", showPreference);
        arguments.putInt("seatCount", seatCount);
        arguments.putString("commentPreference", commentPreference);
        arguments.putBoolean("interMode", true);
        fragment.setArguments(arguments);
        interMode = true;
        return fragment;
    }

    /**
     * Copies the arguments into fields and then reads the rollout switches. It has to finish
     * before onCreateView, because updateVisibility depends on every field set here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9588, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their declared defaults. For example, orderType stays
        // 0, so no order type button gets selected.
        if (getArguments() != null) {
            initialStartDistance = getArguments().getInt("startDis");
            initialEndDistance = getArguments().getInt("endDis");
            startPoint = (MapPointEntity) getArguments().getSerializable("startPoint");
            endPoint = (MapPointEntity) getArguments().getSerializable("endPoint");
            showPreference = getArguments().getBoolean("showPreference");
            seatCount = getArguments().getInt("seatCount");
            // The live values start equal to the initial ones, so a confirm with no edits reports
            // exactly what was passed in.
            startDistance = initialStartDistance;
            endDistance = initialEndDistance;
            inPassingLevelPercent = getArguments().getInt("inPassingLevelPercent");
            currentLevelPercent = inPassingLevelPercent;
            orderType = getArguments().getInt("orderType");
            selectedOrderType = orderType;
            autoBidMultiRide = getArguments().getInt("autoBidMultiRideSetting");
            initialHighSpeedFeesType = getArguments().getInt("highSpeedFeesOrderType");
            highSpeedFeesType = initialHighSpeedFeesType;
            cashCouponChoice = getArguments().getInt("cashCouponChoose");
            commentPreference = getArguments().getString("commentPreference");
            // The static value serves as the default, so a bundle without "interMode" keeps
            // whichever mode the last factory call set.
            interMode = getArguments().getBoolean("interMode", interMode);
        }
        // These are read on every creation instead of being passed in, so changes to the stored
        // switches show up the next time the dialog opens.
        cashCouponState = AppPreferences.getInstance().readCachedInt("sp_carpool_cash_coupon_auto_bidding_gray", 0);
        bidMultiInter = MKUtils.INSTANCE.getInt("sp_dvr_autobid_bid_multi_ride_inter", 0);
        bidMultiInner = MKUtils.INSTANCE.getInt("sp_dvr_autobid_bid_multi_ride_inner", 0);
        commentEnabled = ConfigGrayChecker.INSTANCE.isAutoBidOrderCommentGray();
    }

    /**
     * updateVisibility calls setProgress on the bars before setupListeners attaches their
     * listeners. This keeps those first programmatic changes from rewriting currentLevelPercent or
     * the distance values. Swapping the two calls would overwrite the passed-in values with
     * rounded bar positions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9589, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View detailContentView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before updateVisibility, because every view field is null until this
        // point.
        ButterKnife.bind(this, detailContentView);
        updateVisibility();
        setupListeners();
        trackPageView();
        return detailContentView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jo;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }


    /**
     * Attaches a height cap to the root layout and one listener to each of the four bars. Each bar
     * listener only updates a field and a label. Nothing is reported until the confirm tap.
     */
    private void setupListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9596, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 监听根布局高度变化，动态设置最大高度
        llRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9610, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (getActivity() == null || llRootView == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            // The cap is 82% of the display height. On a 2000 px display it is 1640 px, and a
            // taller root gets a fixed height of 1640. Once capped, the height equals the limit,
            // so later passes change nothing.
            final int dialogMaxHeight = (int) (ScreenUtils.getDisplayHeight(getActivity()) * 0.82f);
            if (llRootView.getHeight() > dialogMaxHeight) {
                ViewGroup.LayoutParams params = llRootView.getLayoutParams();
                params.height = dialogMaxHeight;
                llRootView.setLayoutParams(params);
            }
        });
        // The distance-mode degree bar, shown by refreshDistanceSection when bidMultiInter is 1 or
        // 3.
        seekbarInterDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9612, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // With step 5 and base 50, progress 3 gives 50 + 15 = 65%. The bar maximum of 10
                // gives 100%.
                DriverOrderPreferenceSettingDialog.this.currentLevelPercent = minLevelPercent + (progress * levelStepPercent);
                refreshInterDegreeText(DriverOrderPreferenceSettingDialog.this.currentLevelPercent);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekbarStartDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9613, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Progress 0 gives 1 km. Progress 11 gives 12 km and the label "<12km", the same
                // format setupDistanceSeekBar writes.
                startDistance = minStartDistance + (progress * minStartDistance);
                tvStartDistance.setText(String.format("<%dkm", startDistance));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekbarEndDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9614, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Uses the same 1 km base and step as the start bar, so both bars map progress to
                // km the same way.
                endDistance = minEndDistance + (progress * minEndDistance);
                tvEndDistance.setText(String.format("<%dkm", endDistance));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The simple-mode level bar uses the same formula as the degree bar and writes the same
        // field. Only one of the two is visible in a given mode.
        seekbarLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, Integer.valueOf(progress), Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9615, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                DriverOrderPreferenceSettingDialog.this.currentLevelPercent = minLevelPercent + (progress * levelStepPercent);
                refreshLevelText(DriverOrderPreferenceSettingDialog.this.currentLevelPercent);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    public void setListener(PreferenceListener listener) {
        this.listener = listener;
    }

    /**
     * Handles every tappable option. Selection taps only update fields and view state, tv_confirm
     * reports the result, and tv_later closes without reporting.
     */
    @OnClick({R.id.tvOrderAll, R.id.tvOrderExclusive, R.id.tvOrderOnePlusOne, R.id.ivMultiOrder, R.id.tv_cash_coupon_no, R.id.tv_cash_coupon_max, R.id.tv_cash_coupon_time, R.id.tv_later, R.id.tv_confirm, R.id.rl_road_toll_road, R.id.tv_order_comment_lug, R.id.tv_order_comment_pet})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9597, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvOrderAll:
                selectedOrderType = TYPE_ALL;
                refreshOrderTypeSelection(selectedOrderType);
                break;
            case R.id.tvOrderExclusive:
                selectedOrderType = TYPE_EXCLUSIVE;
                refreshOrderTypeSelection(selectedOrderType);
                break;
            // Choosing this type also dismisses the multi-ride bubble for good, by saving the flag
            // that refreshOrderPreferenceBubble checks.
            case R.id.tvOrderOnePlusOne:
                selectedOrderType = TYPE_ONE_PLUS_ONE;
                refreshOrderTypeSelection(selectedOrderType);
                // 用户点击顺路拼单后，关闭气泡提示
                if (bubbleOrderPreference.getVisibility() == View.VISIBLE) {
                    MKUtils.INSTANCE.putValue("sp_auto_biding_multi_ride_bubble_prefrence", true);
                    bubbleOrderPreference.setVisibility(View.GONE);
                }

                break;
            // Coupon choices are 1, 2 and 3, matching the cases in refreshCashCouponSelection. Any
            // choice also marks the coupon guide as seen and hides its bubble.
            case R.id.tv_cash_coupon_no:
                cashCouponChoice = 1;
                refreshCashCouponSelection(cashCouponChoice);
                markCashCouponGuideSeen();
                break;
            case R.id.tv_cash_coupon_max:
                cashCouponChoice = 2;
                refreshCashCouponSelection(cashCouponChoice);
                markCashCouponGuideSeen();
                break;
            case R.id.tv_cash_coupon_time:
                cashCouponChoice = 3;
                refreshCashCouponSelection(cashCouponChoice);
                markCashCouponGuideSeen();
                break;
            // Toggles the view first and then derives 0 or 1 from its new state, so the field
            // always matches what is shown.
            case R.id.ivMultiOrder:
                ivMultiOrder.setSelected(!ivMultiOrder.isSelected());
                autoBidMultiRide = ivMultiOrder.isSelected() ? 1 : 0;

                trackBidMultiClick();
                break;
            // Report order is: distance (distance mode) or highway fee type (simple mode), then
            // level, then order preference. The dialog is dismissed even when no listener is set.
            case R.id.tv_confirm:
                if (listener != null) {
                    if (interMode) {
                        listener.onDistanceChanged(startDistance, endDistance);
                    } else {
                        listener.onHighSpeedFeesTypeChanged(highSpeedFeesType);
                    }
                    listener.onLevelPercentChanged(currentLevelPercent);
                    if (commentEnabled) {
                        // Each selected chip appends its code and a comma. With both chips
                        // selected the builder holds "1,2,", which the trim below turns into
                        // "1,2".
                        StringBuilder commentPreferenceBuilder = new StringBuilder();
                        if (tv_order_comment_lug.isSelected()) {
                            commentPreferenceBuilder.append("1");
                            commentPreferenceBuilder.append(",");
                        }
                        if (tv_order_comment_pet.isSelected()) {
                            commentPreferenceBuilder.append("2");
                            commentPreferenceBuilder.append(",");
                        }
                        // Removes the trailing comma. When no chip is selected the builder is
                        // empty, and the result is an empty string rather than a bare separator.
                        if (commentPreferenceBuilder.length() > 0) {
                            commentPreference = commentPreferenceBuilder.substring(0, commentPreferenceBuilder.length() - 1);
                        } else {
                            commentPreference = "";
                        }
                    } else {
                        commentPreference = "";
                    }
                    listener.onOrderPreferenceChanged(selectedOrderType, cashCouponChoice, autoBidMultiRide, commentPreference);
                }
                dismiss();
                break;
            case R.id.tv_later:
                dismiss();
                break;
            // Opens the fee-type dialog. Its choice only changes highSpeedFeesType and the
            // subtitle here, and is reported on confirm.
            case R.id.rl_road_toll_road:
                trackSettingHighwayEntry();
                showHighSpeedFeesDialog();
                break;
            // These taps only flip the chip's selected state. The confirm tap reads that state
            // back into commentPreference.
            case R.id.tv_order_comment_lug:
                tv_order_comment_lug.setSelected(!tv_order_comment_lug.isSelected());
                break;
            case R.id.tv_order_comment_pet:
                tv_order_comment_pet.setSelected(!tv_order_comment_pet.isSelected());
                break;
        }
    }

    /**
     * Clears all three buttons to unselected, normal weight, and hides the multi-ride group. Then
     * it selects and bolds the one for type. A type outside 1 to 3, such as 0, leaves everything
     * cleared.
     */
    private void refreshOrderTypeSelection(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 9601, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        tvOrderAll.setSelected(false);
        tvOrderExclusive.setSelected(false);
        tvOrderOnePlusOne.setSelected(false);
        groupMultiOrder.setVisibility(View.GONE);
        tvOrderAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvOrderExclusive.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvOrderOnePlusOne.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (type) {
            case TYPE_ALL:
                tvOrderAll.setSelected(true);
                tvOrderAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case TYPE_EXCLUSIVE:
                tvOrderExclusive.setSelected(true);
                tvOrderExclusive.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case TYPE_ONE_PLUS_ONE:
                tvOrderOnePlusOne.setSelected(true);
                tvOrderOnePlusOne.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The multi-ride toggle shows only for this type when seatCount is above 1.
                // Distance mode also needs bidMultiInter to be 1 or 2, and simple mode needs
                // bidMultiInner to be 1. Otherwise the group stays hidden from the reset above.
                if (interMode) {
                    if ((bidMultiInter == 1 || bidMultiInter == 2) && seatCount > 1) {
                        groupMultiOrder.setVisibility(View.VISIBLE);
                        ivMultiOrder.setSelected(autoBidMultiRide == 1);
                    }
                } else {
                    if (bidMultiInner == 1 && seatCount > 1) {
                        groupMultiOrder.setVisibility(View.VISIBLE);
                        ivMultiOrder.setSelected(autoBidMultiRide == 1);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Selects and bolds exactly one of the three coupon options. A value outside 1 to 3 falls
     * through every case and leaves the options as they were.
     */
    private void refreshCashCouponSelection(int selected) {
        if (PatchProxy.proxy(new Object[]{selected}, this, changeQuickRedirect, false, 9594, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (selected) {
            case 1:
                tv_cash_coupon_no.setSelected(true);
                tv_cash_coupon_max.setSelected(false);
                tv_cash_coupon_time.setSelected(false);
                tv_cash_coupon_no.setTypeface(Typeface.DEFAULT_BOLD);
                tv_cash_coupon_max.setTypeface(Typeface.DEFAULT);
                tv_cash_coupon_time.setTypeface(Typeface.DEFAULT);
                break;
            case 2:
                tv_cash_coupon_no.setSelected(false);
                tv_cash_coupon_max.setSelected(true);
                tv_cash_coupon_time.setSelected(false);
                tv_cash_coupon_no.setTypeface(Typeface.DEFAULT);
                tv_cash_coupon_max.setTypeface(Typeface.DEFAULT_BOLD);
                tv_cash_coupon_time.setTypeface(Typeface.DEFAULT);
                break;
            case 3:
                tv_cash_coupon_no.setSelected(false);
                tv_cash_coupon_max.setSelected(false);
                tv_cash_coupon_time.setSelected(true);
                tv_cash_coupon_no.setTypeface(Typeface.DEFAULT);
                tv_cash_coupon_max.setTypeface(Typeface.DEFAULT);
                tv_cash_coupon_time.setTypeface(Typeface.DEFAULT_BOLD);
                break;
        }
    }

    /**
     * Writes 1 under the key that updateVisibility reads, so the coupon guide bubble is not
     * offered again.
     */
    private void markCashCouponGuideSeen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppPreferences.getInstance().cacheUserInt("sp_carpool_cash_coupon_auto_bidding_place_order", 1);
        bubble_cash_coupon_guide.setVisibility(View.GONE);
    }

    /**
     * Fills the whole view from the fields set in onCreate. It runs once from onCreateView, after
     * binding and before the bar listeners are attached.
     */
    private void updateVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9590, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The coupon section and its view event appear only when cashCouponState is 1. The guide
        // bubble shows only while the seen flag is still 0.
        cl_cash_coupon.setVisibility(cashCouponState == 1 ? View.VISIBLE : View.GONE);
        if (cashCouponState == 1) {
            AdReporter.onEvent(getActivity(), "ckd_autobid_set_page_coupon_set_view", null);
            int showBubble = AppPreferences
                .getInstance()
                //司机是否点击过现金券设置
                .readCachedInt("sp_carpool_cash_coupon_auto_bidding_place_order", 0);
            bubble_cash_coupon_guide.setVisibility(showBubble == 0 ? View.VISIBLE : View.GONE);
            refreshCashCouponSelection(cashCouponChoice);
        }

        // Chips are restored by a substring test, so "1,2" selects both and "2" selects only the
        // pet chip. This block runs only when the comment feature is on.
        if (commentEnabled) {
            if (!TextHelper.isEmpty(commentPreference)) {
                if (commentPreference.contains("1")) {
                    tv_order_comment_lug.setSelected(true);
                }
                if (commentPreference.contains("2")) {
                    tv_order_comment_pet.setSelected(true);
                }
            } else {
                tv_order_comment_lug.setSelected(false);
                tv_order_comment_pet.setSelected(false);
            }
        }
        cl_order_comment.setVisibility(commentEnabled ? View.VISIBLE : View.GONE);

        // Distance mode hides the level row and the highway row, and fills the distance section.
        // It keeps the title only when bidMultiInter is not 3.
        if (interMode) {
            if (bidMultiInter == 3) {
                tvTitle.setVisibility(View.GONE);
                tvSubtitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(R.string.e4);
                tvSubtitle.setText(R.string.e5);
                tvTitle.setVisibility(View.VISIBLE);
                tvSubtitle.setVisibility(View.VISIBLE);
            }

            clGrabRange.setVisibility(View.VISIBLE);
            llInPassingLevel.setVisibility(View.GONE);
            rl_road_toll_road.setVisibility(View.GONE);
            view_line.setVisibility(cashCouponState == 1 ? View.VISIBLE : View.GONE);
            divider_cash_coupon.setVisibility(View.GONE);
            refreshDistanceSection();
        } else {
            // Simple mode shows the level bar and the highway row. The subtitle comes from the fee
            // type passed in, not from any later child-dialog choice.
            tvTitle.setText(R.string.e1);
            tvSubtitle.setText(R.string.e2);
            clGrabRange.setVisibility(View.GONE);
            llInPassingLevel.setVisibility(View.VISIBLE);
            rl_road_toll_road.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            divider_cash_coupon.setVisibility(View.VISIBLE);
            refreshDegreeSeekBar();
            refreshRoadTollSubtitle(initialHighSpeedFeesType);
        }
        // Closing the guide bubble sets the same seen flag as choosing a coupon option.
        bubble_cash_coupon_guide.setOnDismissListener(() -> {
            if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9611, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            AppPreferences.getInstance().cacheUserInt("sp_carpool_cash_coupon_auto_bidding_place_order", 1);
        });
        // This is the reverse of what the name might suggest: true hides the order preference
        // block, and false shows it.
        if (showPreference) {
            view_line1.setVisibility(View.GONE);
            clOrderPreference.setVisibility(View.GONE);
        } else {
            view_line1.setVisibility(View.VISIBLE);
            clOrderPreference.setVisibility(View.VISIBLE);
        }
        // Order type goes first, because refreshOrderPreferenceBubble checks whether the
        // one-plus-one button is already selected.
        refreshOrderTypeSelection(orderType);
        refreshOrderPreferenceBubble();

    }


    /**
     * Sets the degree label and the hint text in distance mode. For 100 it shows "100% ". Below
     * 100 it adds the suffix, for example "65% 以上".
     */
    private void refreshInterDegreeText(int levelPercent) {
        if (PatchProxy.proxy(new Object[]{levelPercent}, this, changeQuickRedirect, false, 9606, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String matchPercentText = levelPercent == 100 ? String.format("%d%% ", levelPercent) : String.format("%d%% 以上", levelPercent);
        tvInterDegree.setText(matchPercentText);
        String text = ResourceHelper.getInstance().getString(R.string.acy);
        // A non-empty text from the dynamic config replaces the resource string before it is put
        // into the hint format.
        if (!TextUtils.isEmpty(DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text())) {
            text = DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text();
        }
        tvInterEnd.setText(ResourceHelper.getInstance().getFormattedString(R.string.ad0, text));
    }

    /**
     * Sets the level label and the hint text in simple mode, then restyles the number part of the
     * label.
     */
    private void refreshLevelText(int levelPercent) {
        if (PatchProxy.proxy(new Object[]{levelPercent}, this, changeQuickRedirect, false, 9599, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        String text = ResourceHelper.getInstance().getString(R.string.acy);


        // Both branches build the same label text. They differ only in whether the hint uses the
        // dynamic config text or the resource string.
        if (!TextUtils.isEmpty(DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text())) {

            if (levelPercent == 100) {
                tvLevel.setText("顺路度 " + levelPercent + "% ");
            } else {
                tvLevel.setText("顺路度 " + levelPercent + "% 以上");
            }

            tvRight.setText(ResourceHelper.getInstance().getFormattedString(R.string.ad0, DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text()));
        } else {

            if (levelPercent == 100) {
                tvLevel.setText("顺路度 " + levelPercent + "% ");
            } else {
                tvLevel.setText("顺路度 " + levelPercent + "% 以上");
            }

            tvRight.setText(ResourceHelper.getInstance().getFormattedString(R.string.ad0, text));
        }


        // The span starts at index 4, which skips the three-character prefix and its space. For
        // "顺路度 65% 以上", the styling covers "65% 以上": bold, 16 dp and orange.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tvLevel.getText().toString());
        int length = tvLevel.getText().toString().length();
        spannableString.setSpan(new FontStyleSpan(ResourceHelper.getInstance().getBoldTypeface()), 4, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 4, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7700")), 4, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvLevel.setText(spannableString);
    }

    /**
     * Styles everything from index 3 to the end in bold, orange and 15 dp. The text must have at
     * least 3 characters, or setSpan gets a start past its end.
     */
    public SpannableString buildHighlightedText(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 9600, new Class[]{String.class}, SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new FontStyleSpan(ResourceHelper.getInstance().getBoldTypeface()), 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7700")), 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Maps fee type 0, 1 or 2 to a subtitle and colour. Types 1 and 2 share a colour and end with
     * a full stop. Any other value leaves the subtitle as it was.
     */
    private void refreshRoadTollSubtitle(int orderType) {
        if (PatchProxy.proxy(new Object[]{orderType}, this, changeQuickRedirect, false, 9595, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // getString and getResources need the fragment to be attached. The child dialog's callback
        // can arrive after it has detached, and this guard stops that case.
        if (!isAdded()) {
            return;
        }
        switch (orderType) {
            case 0:
                tv_road_toll_road_subTitle.setText(getString(R.string.ar9));
                tv_road_toll_road_subTitle.setTextColor(getResources().getColor(R.color.dn));
                break;
            case 1:
                tv_road_toll_road_subTitle.setText(getString(R.string.aor) + "。");
                tv_road_toll_road_subTitle.setTextColor(getResources().getColor(R.color.oj));
                break;
            case 2:
                tv_road_toll_road_subTitle.setText(getString(R.string.f3) + "。");
                tv_road_toll_road_subTitle.setTextColor(getResources().getColor(R.color.oj));
                break;
        }
    }

    /**
     * 设置默认起点距离与终点距离
     */
    private void refreshDistanceSection() {
        // Shows the degree bar when bidMultiInter is 1 or 3. Shows the distance bars unless it is
        // 3. Both distance bars get the same maximum, worked out from the straight-line distance
        // between the two points.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (bidMultiInter == 1 || bidMultiInter == 3) {
            groupDegree.setVisibility(View.VISIBLE);
            refreshDegreeSeekBar();
        } else {
            groupDegree.setVisibility(View.GONE);
        }

        if (bidMultiInter != 3) {
            groupDistance.setVisibility(View.VISIBLE);
            // Without both points there is no route length. The distance group stays visible, but
            // its bars keep the layout's maximum and have no label.
            if (startPoint == null || endPoint == null) {
                return;
            }
            // 起终点距离（米）换算为公里并取整后的一半
            int distKm = (int) Math.round(BigDecimal.valueOf((double) Math.round(BigDecimal.valueOf(GeoUtils.getDistance(startPoint.getLatLng(), endPoint.getLatLng())).divide(new BigDecimal(1000)).doubleValue())).multiply(BigDecimal.valueOf(0.5)).doubleValue());
            setupDistanceSeekBar(seekbarStartDistance, tvStartDistance, distKm, initialStartDistance);
            setupDistanceSeekBar(seekbarEndDistance, tvEndDistance, distKm, initialEndDistance);
        } else {
            groupDistance.setVisibility(View.GONE);
        }
    }


    /**
     * 刷新顺路度
     */
    private void refreshDegreeSeekBar() {
        // Clamps inPassingLevelPercent to at most 100 and converts it to a bar position. Only the
        // bar for the current mode gets its range, position and text.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9593, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int levelPercent = minLevelPercent;
        int seekbarProgress = 0;
        // Values at or below 50, including the default 0, keep position 0 and show 50%. For 120,
        // the field is clamped to 100 and the position is 10. For 73, the position is 23 / 5 = 4,
        // while the label still shows 73.
        if (inPassingLevelPercent > minLevelPercent) {
            if (inPassingLevelPercent >= maxLevelPercent) {
                inPassingLevelPercent = maxLevelPercent;
            }
            levelPercent = inPassingLevelPercent;
            seekbarProgress = (levelPercent - minLevelPercent) / levelStepPercent;
        }

        if (interMode) {
            // The range is (100 - 50) / 5 = 10 steps, so positions 0 to 10 match 50% to 100%.
            seekbarInterDegree.setMax((maxLevelPercent - minLevelPercent) / levelStepPercent);
            seekbarInterDegree.setProgress(seekbarProgress);
            refreshInterDegreeText(levelPercent);
        } else {
            seekbarLevel.setMax((maxLevelPercent - minLevelPercent) / levelStepPercent);
            seekbarLevel.setProgress(seekbarProgress);
            refreshLevelText(levelPercent);
        }
    }

    /**
     * 设置距离滑块的最大值、进度与文案
     *
     * @param seekBar
     * @param max            最大刻度
     * @param initialDinstKm 默认距离
     */
    private void setupDistanceSeekBar(SeekBar seekBar, TextView tvDistance, int max, int initialDinstKm) {
        if (PatchProxy.proxy(new Object[]{seekBar, tvDistance, Integer.valueOf(max), Integer.valueOf(initialDinstKm)}, this, changeQuickRedirect, false, 9607, new Class[]{SeekBar.class, TextView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The maximum is a step count above the 1 km base, so max 12 lets the bar reach 13 km.
        seekBar.setMax(max);
        StringBuilder strDistance = new StringBuilder("<");
        // The initial distance is turned into a progress with minStartDistance as the offset. For
        // example, 5 km gives progress 4 and the label "<5km". Any value of 1 km or less leaves
        // progress at 0 and the label reads "<1km", while startDistance or endDistance still holds
        // the value from the arguments.
        int cache = (initialDinstKm - minStartDistance) / 1;
        if (cache > 0) {
            seekBar.setProgress(cache);
            strDistance.append(initialDinstKm);
        } else {
            seekBar.setProgress(0);
            strDistance.append(1);
        }
        strDistance.append("km");
        tvDistance.setText(strDistance);
    }

    /**
     * Shows the multi-ride hint bubble only if all of these hold: one-plus-one is not selected,
     * the bubble has not been dismissed before, and the current mode's switch allows multi-ride.
     * The switch is bidMultiInter 1 or 2 in distance mode, or bidMultiInner 1 in simple mode.
     */
    private void refreshOrderPreferenceBubble() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9608, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (tvOrderOnePlusOne.isSelected() || MKUtils.INSTANCE.getBoolean("sp_auto_biding_multi_ride_bubble_prefrence", false)) {
            bubbleOrderPreference.setVisibility(View.GONE);
            return;
        }

        boolean interms = false;
        boolean innerms = false;
        if (interMode) {
            if (bidMultiInter == 1 || bidMultiInter == 2) {
                interms = true;
            }
        }

        if (!interMode && bidMultiInner == 1) {
            innerms = true;
        }

        if (!interms && !innerms) {
            bubbleOrderPreference.setVisibility(View.GONE);
            return;
        }

        bubbleOrderPreference.setVisibility(View.VISIBLE);
        // Dismissing the bubble saves the same flag as tapping one-plus-one, so the bubble stays
        // hidden on later openings.
        bubbleOrderPreference.setOnDismissListener(() -> {
            if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9609, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            MKUtils.INSTANCE.putValue("sp_auto_biding_multi_ride_bubble_prefrence", true);
        });
    }

    /**
     * Opens the fee-type dialog with the current highSpeedFeesType preselected. Its callback logs
     * the choice, stores it and refreshes the subtitle.
     */
    private void showHighSpeedFeesDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9598, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HighSppedFeesOrderTypeSettingDialog dialog = HighSppedFeesOrderTypeSettingDialog.newInstance(highSpeedFeesType);
        dialog.setOnOrderTypeSelectedListener(new HighSppedFeesOrderTypeSettingDialog.OnOrderTypeSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOrderTypeSelected(int orderType) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(orderType)}, this, changeQuickRedirect, false, 9616, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                trackHighwayEntryChoice(orderType);
                highSpeedFeesType = orderType;
                refreshRoadTollSubtitle(highSpeedFeesType);
            }
        });
        // The child dialog is shown with the activity's fragment manager, so it is not nested
        // inside this fragment.
        dialog.show(getActivity().getSupportFragmentManager(), "HighSppedFeesOrderTypeSettingDialog");
    }

    /**
     * Logs a tap on the multi-ride toggle with source 13. It runs after autoBidMultiRide has
     * already been flipped.
     */
    private void trackBidMultiClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9604, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("source", 13);
        AdReporter.onEvent(getContext(), "ckd_autobid_set_page_bid_multi_click", param);
    }

    /**
     * Logs that the page was shown, with source 13. It is called once per view creation, from
     * onCreateView.
     */
    private void trackPageView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9603, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("source", 13);
        AdReporter.onEvent(getContext(), "ckd_autobid_set_page_view", param);
    }

    /**
     * Logs the tap on the highway-fee row, with type 0, before the child dialog opens.
     */
    private void trackSettingHighwayEntry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9602, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_click_setting_highway_entry", params);

    }

    /**
     * Logs the fee type chosen in the child dialog as "tab", before that choice is stored.
     */
    private void trackHighwayEntryChoice(int tab) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(tab)}, this, changeQuickRedirect, false, 9605, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        params.put("tab", tab);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_click_highway_entry_choice", params);

    }


    /**
     * Receives the results of a confirm tap. onOrderPreferenceChanged and onLevelPercentChanged
     * are called every time. Only one of onDistanceChanged and onHighSpeedFeesTypeChanged is
     * called, depending on the mode.
     */
    public interface PreferenceListener {
        void onLevelPercentChanged(int levelPercent);

        void onDistanceChanged(int startkm, int endkm);

        void onOrderPreferenceChanged(int orderType, int cashCouponChoose, int multiRideSetting, String commentPreference);

        void onHighSpeedFeesTypeChanged(int type);
    }


}
