package com.belralor.booking.communal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.viewmodel.MapSelectPointViewModel;
import com.belralor.booking.driver.activity.QuickOrderNavigator;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.HomeDriverAddressItemV10;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.taxi.adapter.TaxiSelectPointAdapter;
import app.util2.ScreenUtil;

import abtest.flags.AbTestFeatures;
import java.util.HashMap;
import app.ui.SpannableTextBuilder;
import app.tracking.RideTrackEvents;

public class MapSelectPointActivity extends BaseActivity {
    public static String SELECT_ADDRESS_PAGE = "belralor://SelectAddressPage";
    public static final int BUSINESS_TYPE_107 = 107;
    public ProvinceCityEntity provinceCity;
    // 搜索框
    public LinearLayout searchBoxLayout;
    public MapSelectPointFragment mapFragment;
    public TaxiSelectPointAdapter startAdapter;
    public MapSelectPointViewModel viewModel;
    @BindView(R.id.et_select_end_address)
    CleanEditText editTextEnd; //选择终点
    @BindView(R.id.et_select_start_address)
    CleanEditText editTextStart; //选择起点
    public String orderLocId;
    @BindView(R.id.bottom_sheet_recyclerview)
    RecyclerView historyRecycle;
    public String lastKeyword;
    @BindView(R.id.iv_null_img)
    ImageView ivNullImg;
    public int jumpTag;
    public int cityId;
    @BindView(R.id.ll_select_point_info)
    LinearLayout llSelectPointInfo;
    public int businessType2;
    public int editingState;
    @BindView(R.id.rl_no_address_or_net)
    RelativeLayout rlNoAddressOrNet;
    @BindView(R.id.rl_select_point_on_map)
    LinearLayout rl_select_point_on_map;
    @BindView(R.id.root)
    CoordinatorLayout root;
    @BindView(R.id.tvCouponReward)
    TextView tvCouponReward;
    @BindView(R.id.tv_null_text)
    TextView tvNullText;
    @BindView(R.id.tv_select_end_address)
    TextView tv_select_end_address;
    @BindView(R.id.tv_select_start_address)
    TextView tv_select_start_address;
    public ShowRecommendPoiSelectEntity pendingRecommendEntity;
    public MapPointEntity startPoint;
    public boolean isStartSelected;
    public MapPointEntity endPoint2;
    public String cityCode2;
    public boolean talreVex;
    public boolean isHistoryShown;
    public boolean isEndFromMap;
    public boolean endPointEditing;
    public String startCityName;
    public String endCityName;

    /**
     * jumpTag 1 fills the start side with plain text and wraps the end in 前往「…」. Every other tag
     * wraps the start in 从「…」出发 and shows the end in bold. Empty points fall back to the grey
     * hint.
     */
    public final void updateAddressDisplay() {
        if (1 == jumpTag) {
            if (endPoint2 != null) {
                SpannableTextBuilder spannableBuilder = new SpannableTextBuilder(getSafeContext());
                spannableBuilder.clear();
                if (talreVex) {
                    spannableBuilder.appendText("前往「");
                    if (!TextUtils.isEmpty(endCityName)) {
                        // Cross-city trips prefix the end city name, but only when it is
                        // non-empty.
                        spannableBuilder.appendBold(endCityName + " · " + endPoint2.getShort_address());
                    } else {
                        spannableBuilder.appendBold(endPoint2.getShort_address());
                    }
                    spannableBuilder.appendText("」");
                } else {
                    spannableBuilder.appendText("前往「");
                    spannableBuilder.appendBold(endPoint2.getShort_address());
                    spannableBuilder.appendText("」");
                }
                editTextEnd.setText(spannableBuilder.getText());
                tv_select_end_address.setTextColor(ContextCompat.getColor( this, R.color.color_1C1F21));
                tv_select_end_address.setText(spannableBuilder.getText());
            } else {
                editTextEnd.setText("");
                tv_select_end_address.setTextColor(Color.parseColor("#8D99A5"));
                if (businessType2 == 101 || businessType2 == BUSINESS_TYPE_107) {
                    tv_select_end_address.setText(getHintText());
                } else {
                    tv_select_end_address.setText(getHintText());
                }
            }
            // A known start point clears isEndFromMap and re-requests the POI at its position,
            // passing true where the end-point branch passes false.
            if (startPoint != null){
                isEndFromMap = false;
                if (talreVex) {
                    editTextStart.setText(startCityName + " · " + startPoint.getShort_address());
                    tv_select_start_address.setText(startCityName + " · " + startPoint.getShort_address());
                } else {
                    editTextStart.setText(startPoint.getShort_address());
                    tv_select_start_address.setText(startPoint.getShort_address());
                }
                // Keeps the caret after the newly set text.
                editTextStart.setSelection(editTextStart.getText().length());
                if (mapFragment != null && startPoint != null && startPoint.getLatLng() != null)
                    mapFragment.requestPoiSelect(false,startPoint.getLatLng(), startPoint.getRealUid(), orderLocId, false, true, false);
            }
            if (startPoint != null && startPoint.getCity() != null) {
                mapFragment.showMapLocation(startPoint,"从这里出发");
                mapFragment.setShowRecommend(true);
                cityId = startPoint.getCity().getBaidu_city_id();
                loadCityId();
            }
        } else {
            //设置输入框地址
            if (startPoint != null) {
                tv_select_start_address.setTextColor(ContextCompat.getColor( this, R.color.color_1C1F21));
                SpannableTextBuilder spannableBuilder = new SpannableTextBuilder(getSafeContext());
                spannableBuilder.clear();
                if (talreVex) {
                    spannableBuilder.appendText("从「");
                    spannableBuilder.appendBold(startCityName + " · " + startPoint.getShort_address());
                    spannableBuilder.appendText("」出发");
                } else {
                    spannableBuilder.appendText("从「");
                    spannableBuilder.appendBold(startPoint.getShort_address());
                    spannableBuilder.appendText("」出发");
                }
                editTextStart.setText(spannableBuilder.getText());
                tv_select_start_address.setText(spannableBuilder.getText());
            } else {
                editTextStart.setText("");
                tv_select_start_address.setTextColor(Color.parseColor("#8D99A5"));
                tv_select_start_address.setText(getHintText());
            }

            if (endPoint2 != null) {
                SpannableTextBuilder spannableBuilder = new SpannableTextBuilder(getSafeContext());
                // A filled end point ends end-point editing.
                endPointEditing = false;
                spannableBuilder.clear();
                if (talreVex) {
                    spannableBuilder.appendBold(endCityName + " · " + endPoint2.getShort_address());
                    editTextEnd.setText(spannableBuilder.getText());
                    tv_select_end_address.setText(spannableBuilder.getText());
                } else {
                    spannableBuilder.appendBold(endPoint2.getShort_address());
                    editTextEnd.setText(spannableBuilder.getText());
                    tv_select_end_address.setText(spannableBuilder.getText());
                }

                if (editTextEnd.getText() != null) {
                    editTextEnd.setSelection(editTextEnd.getText().length());
                    if (mapFragment != null && endPoint2 != null && endPoint2.getLatLng() != null)
                        mapFragment.requestPoiSelect(false,endPoint2.getLatLng(), endPoint2.getRealUid(), orderLocId, false, false, false);
                }
            } else {
                // Without an end point, the POI request centres on the current location with an
                // empty uid.
                if (mapFragment != null && LocationManager.getInstance().toMapPointEntity() != null)
                    mapFragment.requestPoiSelect(false,LocationManager.getInstance().toMapPointEntity().getLatLng(), "", orderLocId,  false, false, false);
            }
            mapFragment.setShowRecommend(true);
            if (endPoint2 != null && endPoint2.getCity() != null){
                    mapFragment.showMapLocation(endPoint2,"前往这里");
                    cityId = endPoint2.getCity().getBaidu_city_id();
                    loadCityId();
            } else if (businessType2 == 104 && provinceCity != null) {
                mapFragment.showMapLocation(null,"前往这里");
                cityId = provinceCity.getBaidu_city_id();
                loadCityId();
            } else if (startPoint != null && startPoint.getCity() != null) {
                // The once-only fragment flags are set only while the end box is empty, and before
                // showMapLocation is called. The station variant is used while history is shown.
                if (editTextEnd!=null && editTextEnd.getText()!=null&&
                        TextUtils.isEmpty(editTextEnd.getText().toString())){
                    if (mapFragment!=null) {
                        if (isHistoryShown) {
                            mapFragment.setNeedOnceNoShowStation(true);
                        } else {
                            mapFragment.setNeedOnceNoShow(true, false);
                        }
                    }
                }
                mapFragment.showMapLocation(null, "前往这里");
                cityId = startPoint.getCity().getBaidu_city_id();
                loadCityId();
            }
        }
    }

    /**
     * Tags other than 1, 2, 4 and 5 get the plain "确认".
     */
    public String getConfirmText() {
        String answer = "确认";
        if (jumpTag == 1) {
            return "确认从这里出发";
        } else if (jumpTag == 2) {
            return "确认目的地";
        } else if (jumpTag == 4) {
            return "设置家的地址";
        } else if (jumpTag == 5) {
            return "设置公司地址";
        }
        return answer;
    }

    /**
     * 隐藏和显示搜索框
     */
    public final void setSelectPointVisibility(int isVislble) {
        // For tags 4 and 5 the search box is always hidden, and the on-map row takes the given
        // visibility. For other tags it is the reverse.
        if (jumpTag == 4 || jumpTag == 5) {
            //编辑家、公司地址时隐藏搜索框
            searchBoxLayout.setVisibility(View.GONE);
            rl_select_point_on_map.setVisibility(isVislble);

        } else {
            searchBoxLayout.setVisibility(isVislble);
            rl_select_point_on_map.setVisibility(View.GONE);
        }
    }

    /**
     * Unmatched tags use the destination hint, the same as tag 2.
     */
    public final String getHintText() {
        if (jumpTag == 1) {
            return "从哪儿出发？";
        } else if (jumpTag == 2) {
            return "想要去哪儿？";
        } else if (jumpTag == 4) {
            return "设置家的地址";
        } else if (jumpTag == 5) {
            return "设置公司地址";
        }
        return "想要去哪儿？";
    }

    public final void updateFragmentState() {
        if (mapFragment != null) {
            // Editing states 1 to 3 set the station flag. Other states leave the fragment's flag
            // untouched.
            if (editingState == 3 || editingState == 2 || editingState == 1) {
                mapFragment.setNeedOnceNoShowStation(true);
            }
        }
        if (mapFragment != null && editingState == 3 &&
                UserManager.getUserRole() == 2){
            mapFragment.setNeedOnceNoShowStation(true);
        }
    }

    public final int getPointType(MapPointEntity point) {
        if (point == null) return 0;
        
        // 1: 猜你要去 2: 历史搜索 3: 热门地点 4: 推荐
        if (point.getIs_guess() == 1) {
            return 1;
        }
        if (point.getIs_history() == 1) {
            return 2;
        }
        if (point.isHotPoi()) {
            return 3;
        }
        if (point.isRecommend()) {
            return 4;
        }
        
        return 0;
    }

    /**
     * Nothing is shown when the data, its coupon info or the toast text is missing or empty.
     */
    public final void showCouponReward(DriverIndexDriverCouponData data){
        if (data!=null && data.getCoupon_info()!=null && !StringUtils.isEmpty(data.getCoupon_info().getWhole_toast())) {
            String wholeToast = data.getCoupon_info().getWhole_toast();
            try {
                int start = -1;
                int end = -1;
                for (int i = 0; i < wholeToast.length(); i++) {
                    char start_test = wholeToast.charAt(i);
                    if (start_test >= '0' && start_test <= '9') {
                        start = i;
                        break;
                    }
                }
                // Scans backwards only down to the first digit's index, so the last digit found is
                // never before the first one.
                for (int i = wholeToast.length() - 1; i >= start; i--) {
                    char end_test = wholeToast.charAt(i);
                    if (end_test >= '0' && end_test <= '9') {
                        end = i;
                        break;
                    }
                }
                if (start != -1 && end != -1) {
                    SpannableString spannableString = new SpannableString(wholeToast);
                    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#FFFFDD02"));
                    // Span end is end + 1 because the end index is exclusive. For "满20减5" the
                    // first digit is at 1 and the last at 4, so [1, 5) is coloured, enlarged and
                    // bolded, including the non-digit "减" between them.
                    spannableString.setSpan(span2, start, end + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    int textSizePx = ScreenUtil.spToPx(context,15);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSizePx);
                    spannableString.setSpan(sizeSpan, start, end + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                    spannableString.setSpan(boldSpan, start, end + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvCouponReward.setText(spannableString);
                    tvCouponReward.setVisibility(View.GONE);
                } else {
                    tvCouponReward.setText(wholeToast);
                }
            } catch (Exception e) {
                tvCouponReward.setVisibility(View.GONE);
            }
        } else {
            tvCouponReward.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to the application context when the activity's context field is null.
     */
    public final Context getSafeContext() {
        Context safeContext = context;
        if (safeContext == null) {
            safeContext = DiDaApplicationLike.context;
        }
        return safeContext;
    }

    /**
     * While the keyboard shows, the info panel fills its parent, otherwise it wraps its content.
     * Nothing changes if the view has no layout params yet.
     */
    public void setInfoLayoutHeight(boolean isShowKeyboard) {
        int height = isShowKeyboard ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams layoutParams = llSelectPointInfo.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            llSelectPointInfo.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns 0 while no view model is set.
     */
    public int getViewModelMode() {
        int searchMode = 0;
        if (viewModel != null) {
            searchMode = viewModel.getSearchMode();
        }
        return searchMode;
    }

    public void handleRecommendPoi(ShowRecommendPoiSelectEntity entity) {
        if (entity == null)
            return;
        // A finish request closes the page before any other handling.
        if (entity.isFinish) {
            finish();
            return;
        }
        // A recommendation is handled at once if it is marked immediate or no start point is
        // selected yet. Otherwise only the latest one is kept in pendingRecommendEntity, replacing
        // any earlier one.
        if (entity.isImmediately || !isStartSelected) {
            handleRecommendPoi2(entity);
        } else {
            pendingRecommendEntity = entity;
        }
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    public final void updateEmptyView(int visibility) {
        // 0 is View.VISIBLE. The header is inflated against root for its layout params but not
        // attached to it.
        if (visibility == 0) {
            if (startAdapter != null) {
                View headerView = LayoutInflater.from(this).inflate(R.layout.head_search_empty, root, false);
                startAdapter.m(headerView);
            }
        } else {
            startAdapter.B();
        }
    }

    /**
     * Both points are normalised before being put into the result. An empty short address becomes
     * "当前位置", and null points are still put as extras.
     */
    public final void finishWithResult() {
        Intent data = new Intent();
        if (startPoint != null) {
            startPoint.setRealKindType();
            startPoint.setPointSceneType();
            startPoint.setRealIsFromAI();
            if (TextUtils.isEmpty(startPoint.getShort_address()))
                startPoint.setShort_address("当前位置");
        }
        if (endPoint2 != null) {
            endPoint2.setRealKindType();
            endPoint2.setPointSceneType();
            endPoint2.setRealIsFromAI();
            if (TextUtils.isEmpty(endPoint2.getShort_address()))
                endPoint2.setShort_address("当前位置");
        }
        data.putExtra("select_start", startPoint);
        data.putExtra("select_end", endPoint2);
        // Tracking params are added only when both points exist.
        if (startPoint != null && endPoint2 != null) {
            data.putExtra("eventParams", buildTrackJson(startPoint,endPoint2));
        }
        data.putExtra("order_loc_id", orderLocId);
        if (startPoint != null) {
            // The two tracking calls differ only by the trailing 起点/终点 label.
            RideTrackEvents.trackSelectedPoint(this,startPoint.getShort_address(), startPoint.getLongitude(),
                    startPoint.getLatitude(), startPoint.getPoint_type(),
                    startPoint.getRealUid(), "selectAddressFinished->" + "jumpTag == EDIT_TEXT_START->" + "起点");
        }
        if (endPoint2 != null) {

            RideTrackEvents.trackSelectedPoint(this,endPoint2.getShort_address(), endPoint2.getLongitude(),
                    endPoint2.getLatitude(), endPoint2.getPoint_type(),
                    endPoint2.getRealUid(), "selectAddressFinished->" + "jumpTag == EDIT_TEXT_START->" + "终点");
        }
        // For "homeDriver" with both points set, a quick order is started instead of returning a
        // result, and this method does not finish the page. If either point is missing, it falls
        // back to the normal result.
        if (cityCode2 != null && cityCode2.equals("homeDriver")) {
            QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
            quickOrderInfo.setStartAddress(startPoint);
            quickOrderInfo.setEndAddress(endPoint2);
            if (quickOrderInfo.getStartAddress() != null && quickOrderInfo.getEndAddress() != null) {
                QuickOrderNavigator.startQuickOrderWithoutCity(this, quickOrderInfo,
                        HomeDriverAddressItemV10.isDifferentCity(startPoint, endPoint2),
                        1,
                        1);
            } else {
                setResult( RESULT_OK, data);
                finish();
            }
        } else {
            setResult( RESULT_OK, data);
            finish();
        }
    }

    public final void requestSelectPoints() {
        boolean isEndType = isEndPointType(jumpTag);
        if (isEndType) {
            // Only jumpTag 1 asks for start recommendations. Every other tag passes the end point
            // and its uid, or null when there is none.
            boolean isStart = jumpTag == 1;
            MapPointEntity point = isStart ? startPoint : endPoint2;
            String originalPoiUid = point != null ? point.getRealUid() : null;
            // An empty cityCode2 is sent as "100". cityId is sent as text, so an unset id goes as
            // "0".
            String cityCode = TextUtils.isEmpty(cityCode2) ? "100" : cityCode2;
            viewModel.requestRecommendPoints(cityId + "", isStart,
                    businessType2, cityCode, point, originalPoiUid);
        }
    }

    public final void jumpToSelectAddress(int jumpTag) {
        // The A/B flag picks the router or the direct start. Both use the jump tag as the request
        // code and pass business type 105, source 3 and page source 5. The router gets empty
        // location strings where the direct start gets nulls.
        if (AbTestFeatures.INSTANCE.isThreshRouterEnabled()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("startLocation", "");
            params.put("endLocation", "");
            params.put("jump_tag", jumpTag);
            params.put("business_type", 105);
            params.put("source", 3);
            params.put("pageSource", 5);
            ThreshPageRouter.INSTANCE.openPageForResult(activity, SELECT_ADDRESS_PAGE, jumpTag, params, 0);
        } else {
            startForResult(activity, null, null, jumpTag, jumpTag, 105, 3, 5);
        }
    }

    /**
     * The list is always hidden and the empty container always shown. Only 1001 adds a click
     * listener and arrow, and unknown types keep the previous image and text.
     */
    public final void showNullState(int type){
        historyRecycle.setVisibility(View.GONE); // 隐藏地址
        if (type == 1001) {
            ivNullImg.setImageResource(R.drawable.img_empty_choose_address);
            tvNullText.setText("查看更多搜索结果");
            tvNullText.setOnClickListener(this);
            tvNullText.setCompoundDrawablesWithIntrinsicBounds(
                    0,0,R.drawable.public_arrow_right_gray1_10,0
            );
            tvNullText.setCompoundDrawablePadding(4);

        }
        //搜索时不存在该地址
        else if (type == 1003) {
            ivNullImg.setImageResource(R.drawable.img_empty_choose_address);
            tvNullText.setText(R.string.no_address);

        }
        //网络问题
        else if (type == 1002) {
            ivNullImg.setImageResource(R.drawable.img_place_the_orde_retry);
            tvNullText.setText(R.string.net_unavailable);
        }
        rlNoAddressOrNet.setVisibility(View.VISIBLE);
    }
}
